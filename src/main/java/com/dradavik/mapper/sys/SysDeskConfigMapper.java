/*
 * MyBatis mapper for SysDeskConfig with an org-wide search list and a per-user list.
 */
package com.dradavik.mapper.sys;

import com.dradavik.bean.sys.SysDeskConfig;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.core136.common.dbutils.MyMapper;

@Mapper
public interface SysDeskConfigMapper extends MyMapper<SysDeskConfig> {
    public List<Map<String, String>> getAllSysDeskConfig(@Param(value = "orgId") String orgId, @Param(value = "search") String search);

    /**
     * Takes the user's account, dept and leave ids as separate strings, while the entity stores
     * its audience as accountStr, deptStr and leaveStr.
     */
    public List<Map<String, String>> getDeskConfigList(@Param(value = "orgId") String orgId, @Param(value = "accountId") String accountId, @Param(value = "deptId") String deptId, @Param(value = "leaveId") String leaveId);
}
