/*
 * MyBatis mapper for SysOrgConfig that adds a list of all org configs and an org count, neither of
 * them scoped by orgId.
 */
package com.dradavik.mapper.sys;

import com.dradavik.bean.sys.SysOrgConfig;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.core136.common.dbutils.MyMapper;

@Mapper
public interface SysOrgConfigMapper extends MyMapper<SysOrgConfig> {
    public List<Map<String, String>> getOrgConfigLsit();

    public int getOrgCount();
}
