/*
 * MyBatis mapper for UserPriv, and every operation comes from MyMapper.
 */
package com.dradavik.mapper.account;

import com.dradavik.bean.account.UserPriv;

import org.apache.ibatis.annotations.Mapper;
import org.core136.common.dbutils.MyMapper;

@Mapper
public interface UserPrivMapper extends MyMapper<UserPriv> {
}
