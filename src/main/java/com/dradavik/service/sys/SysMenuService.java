/*
 * Spring service over SysMenuMapper for menu records; most methods forward their arguments to the
 * mapper unchanged. insertSysMenu always assigns a new GUID as the menu id before inserting, so
 * callers cannot choose the id. sysMenuIsExist and getIncrementIdValue supply the values
 * SysOrgConfigService.addOrg uses when it copies one organisation's menus to another.
 */
package com.dradavik.service.sys;

import com.dradavik.bean.sys.SysMenu;
import com.dradavik.mapper.sys.SysMenuMapper;

import java.util.List;
import java.util.Map;

import org.core136.common.utils.SysTools;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import tk.mybatis.mapper.entity.Example;

@Service
public class SysMenuService {
    @Autowired
    private SysMenuMapper sysMenuMapper;

    public List<SysMenu> getSysMenuByAccount(List<String> sysMenuIdList, List<String> platformMenuIdList, String orgId) {
        return sysMenuMapper.getSysMenuByAccount(sysMenuIdList, platformMenuIdList, orgId);
    }

    public List<SysMenu> getSysMenuInPriv(List<String> sysMenuIdList, String orgId) {
        return sysMenuMapper.getSysMenuInPriv(sysMenuIdList, orgId);
    }

    public List<Map<String, Object>> getSysMenuByLeave(String sysMenuLeave, String orgId) {
        return sysMenuMapper.getSysMenuByLeave(sysMenuLeave, orgId);
    }

    public SysMenu selectOne(SysMenu sysMenu) {
        return sysMenuMapper.selectOne(sysMenu);
    }

    /**
     * Overwrites any id already set on sysMenu, so callers read the new id back from the same
     * object after the call; with Spring's default propagation it joins a generalTM transaction
     * that a caller such as addOrg already has open.
     */
    @Transactional("generalTM")
    public int insertSysMenu(SysMenu sysMenu) {
        sysMenu.setSysMenuId(SysTools.getGUID());
        return sysMenuMapper.insert(sysMenu);
    }

    public int isExistChild(String sysMenuLeave, String orgId) {
        return sysMenuMapper.isExistChild(sysMenuLeave, orgId);
    }

    public int delSysMenu(SysMenu sysMenu) {
        return sysMenuMapper.delete(sysMenu);
    }

    /**
     * Only the non-null fields of sysMenu are written, and only to rows matching example.
     */
    public int updateSysMenu(SysMenu sysMenu, Example example) {
        return sysMenuMapper.updateByExampleSelective(sysMenu, example);
    }

    public List<Map<String, Object>> getUserPrivTree(String userPrivId, String orgId) {
        return sysMenuMapper.getUserPrivTree(userPrivId, orgId);
    }

    public int sysMenuIsExist(String orgId) {
        return sysMenuMapper.sysMenuIsExist(orgId);
    }

    /**
     * The non-null fields of sysMenu act as equality filters.
     */
    public List<SysMenu> getMenuList(SysMenu sysMenu) {
        return sysMenuMapper.select(sysMenu);
    }

    public List<SysMenu> getMenuList(Example example) {
        return sysMenuMapper.selectByExample(example);
    }

    public int getIncrementIdValue() {
        return sysMenuMapper.getIncrementIdValue();
    }


}
