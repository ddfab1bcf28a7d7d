/*
 * MyBatis mapper for SysLog with one filtered list query that returns rows as string maps.
 */
package com.dradavik.mapper.sys;

import com.dradavik.bean.sys.SysLog;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.core136.common.dbutils.MyMapper;

@Mapper
public interface SysLogMapper extends MyMapper<SysLog> {
    /**
     * beginTime and endTime are plain strings, in the same way that SysLog keeps createTime as a
     * String.
     */
    public List<Map<String, String>> getSysLogList(@Param(value = "orgId") String orgId, @Param(value = "eventType") String eventType, @Param(value = "accountId") String accountId, @Param(value = "beginTime") String beginTime, @Param(value = "endTime") String endTime, @Param(value = "search") String search);
}
