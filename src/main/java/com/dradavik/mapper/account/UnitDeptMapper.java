/*
 * MyBatis mapper for UnitDept, and every operation comes from MyMapper.
 */
package com.dradavik.mapper.account;

import com.dradavik.bean.account.UnitDept;

import org.apache.ibatis.annotations.Mapper;
import org.core136.common.dbutils.MyMapper;

@Mapper
public interface UnitDeptMapper extends MyMapper<UnitDept> {
}
