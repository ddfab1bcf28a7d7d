/*
 * MyBatis mapper for PlatformPluginsRegister with two org-scoped list queries that return string
 * maps and take only orgId.
 */
package com.dradavik.mapper.platform;

import com.dradavik.bean.platform.PlatformPluginsRegister;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.core136.common.dbutils.MyMapper;

@Mapper
public interface PlatformPluginsRegisterMapper extends MyMapper<PlatformPluginsRegister> {
    public List<Map<String, String>> getPlatformPluginsList(@Param(value = "orgId") String orgId);

    /**
     * Has the same signature as the general list, so any difference in the rows comes from its
     * mapped SQL.
     */
    public List<Map<String, String>> getPlatformPluginsListForProcess(@Param(value = "orgId") String orgId);
}
