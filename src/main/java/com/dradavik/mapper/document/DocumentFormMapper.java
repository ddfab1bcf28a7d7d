/*
 * MyBatis mapper for DocumentForm, and every operation comes from MyMapper.
 */
package com.dradavik.mapper.document;

import com.dradavik.bean.document.DocumentForm;

import org.apache.ibatis.annotations.Mapper;
import org.core136.common.dbutils.MyMapper;

@Mapper
public interface DocumentFormMapper extends MyMapper<DocumentForm> {
}
