/*
 * MyBatis mapper for SysDbSource, and every operation comes from MyMapper.
 */
package com.dradavik.mapper.sys;

import com.dradavik.bean.sys.SysDbSource;

import org.apache.ibatis.annotations.Mapper;
import org.core136.common.dbutils.MyMapper;

@Mapper
public interface SysDbSourceMapper extends MyMapper<SysDbSource> {
}
