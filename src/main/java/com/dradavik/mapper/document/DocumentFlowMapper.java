/*
 * MyBatis mapper for DocumentFlow, and every operation comes from MyMapper.
 */
package com.dradavik.mapper.document;

import com.dradavik.bean.document.DocumentFlow;

import org.apache.ibatis.annotations.Mapper;
import org.core136.common.dbutils.MyMapper;

@Mapper
public interface DocumentFlowMapper extends MyMapper<DocumentFlow> {
}
