/*
 * MyBatis mapper for PlatformPage that adds three list queries returning rows as string maps. Each
 * @Param name is the one the mapped SQL must use.
 */
package com.dradavik.mapper.platform;

import com.dradavik.bean.platform.PlatformPage;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.core136.common.dbutils.MyMapper;

@Mapper
public interface PlatformPageMapper extends MyMapper<PlatformPage> {
    public List<Map<String, String>> getPlatformPageList(@Param(value = "orgId") String orgId);

    /**
     * Filters by orgId plus opFlag, accountId, pageType and search. The need-process list below
     * takes the same filters without opFlag and accountId.
     */
    public List<Map<String, String>> getManagePlatformPageList(@Param(value = "orgId") String orgId, @Param(value = "opFlag") String opFlag, @Param(value = "accountId") String accountId, @Param(value = "pageType") String pageType, @Param(value = "search") String search);

    public List<Map<String, String>> getNeedProcessPlatformPageList(@Param(value = "orgId") String orgId, @Param(value = "pageType") String pageType, @Param(value = "search") String search);
}
