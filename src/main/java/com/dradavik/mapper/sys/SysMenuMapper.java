/*
 * MyBatis mapper for SysMenu that adds lookups by menu id lists, by sysMenuLeave and by user
 * privilege, along with existence checks and a counter read.
 */
package com.dradavik.mapper.sys;

import com.dradavik.bean.sys.SysMenu;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.core136.common.dbutils.MyMapper;

@Mapper
public interface SysMenuMapper extends MyMapper<SysMenu> {
    /**
     * Takes separate id lists for system menus and platform menus, together with orgId.
     */
    public List<SysMenu> getSysMenuByAccount(@Param(value = "sysMenuIdList") List<String> sysMenuIdList, @Param(value = "platformMenuIdList") List<String> platformMenuIdList, @Param(value = "orgId") String orgId);

    public List<SysMenu> getSysMenuInPriv(@Param(value = "sysMenuIdList") List<String> sysMenuIdList, @Param(value = "orgId") String orgId);

    public List<Map<String, Object>> getSysMenuByLeave(@Param(value = "sysMenuLeave") String sysMenuLeave, @Param(value = "orgId") String orgId);

    /**
     * Both existence checks return an int rather than a boolean.
     */
    public int isExistChild(@Param(value = "sysMenuLeave") String sysMenuLeave, @Param(value = "orgId") String orgId);

    public List<Map<String, Object>> getUserPrivTree(@Param(value = "userPrivId") String userPrivId, @Param(value = "orgId") String orgId);

    public int sysMenuIsExist(@Param(value = "orgId") String orgId);

    /**
     * Takes no orgId, unlike the other queries here.
     */
    public int getIncrementIdValue();
}
