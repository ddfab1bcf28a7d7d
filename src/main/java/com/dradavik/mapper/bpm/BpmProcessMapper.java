/*
 * MyBatis mapper for BpmProcess, and every operation comes from MyMapper.
 */
package com.dradavik.mapper.bpm;

import com.dradavik.bean.bpm.BpmProcess;

import org.apache.ibatis.annotations.Mapper;
import org.core136.common.dbutils.MyMapper;

@Mapper
public interface BpmProcessMapper extends MyMapper<BpmProcess> {
}
