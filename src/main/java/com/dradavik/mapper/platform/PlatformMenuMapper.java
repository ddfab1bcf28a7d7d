/*
 * MyBatis mapper for PlatformMenu, and every operation comes from MyMapper.
 */
package com.dradavik.mapper.platform;

import com.dradavik.bean.platform.PlatformMenu;

import org.apache.ibatis.annotations.Mapper;
import org.core136.common.dbutils.MyMapper;

@Mapper
public interface PlatformMenuMapper extends MyMapper<PlatformMenu> {
}
