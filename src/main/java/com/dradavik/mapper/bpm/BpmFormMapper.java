/*
 * MyBatis mapper for BpmForm, and every operation comes from MyMapper.
 */
package com.dradavik.mapper.bpm;

import com.dradavik.bean.bpm.BpmForm;

import org.apache.ibatis.annotations.Mapper;
import org.core136.common.dbutils.MyMapper;

@Mapper
public interface BpmFormMapper extends MyMapper<BpmForm> {
}
