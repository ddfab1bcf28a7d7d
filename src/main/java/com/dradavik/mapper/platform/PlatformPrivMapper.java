/*
 * MyBatis mapper for PlatformPriv whose two queries return entity objects rather than maps. One
 * lists the privileges of a single account, and the other covers the whole org with a search
 * string.
 */
package com.dradavik.mapper.platform;

import com.dradavik.bean.platform.PlatformPriv;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.core136.common.dbutils.MyMapper;

@Mapper
public interface PlatformPrivMapper extends MyMapper<PlatformPriv> {
    public List<PlatformPriv> getMyPlatformPrivList(@Param(value = "orgId") String orgId, @Param(value = "accountId") String accountId);

    public List<PlatformPriv> getAllPlatformPriv(@Param(value = "orgId") String orgId, @Param(value = "search") String search);
}
