/*
 * Entity for a sys_menu row keyed by sysMenuId. SysMenuMapper looks menus up by id lists, by
 * sysMenuLeave and by org, and checks for child menus through sysMenuLeave.
 */
package com.dradavik.bean.sys;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "sys_menu")
public class SysMenu {
    @Id
    private String sysMenuId;
    private String sysMenuName;
    /**
     * A plain string used by SysMenuMapper both to list menus and to test for children, and this
     * class puts no rule on its format.
     */
    private String sysMenuLeave;
    private String sysMenuUrl;
    /**
     * Boxed, so it is null when unset.
     */
    private Integer sortNo;
    private String orgId;

    public String getSysMenuId() {
        return sysMenuId;
    }

    public void setSysMenuId(String sysMenuId) {
        this.sysMenuId = sysMenuId;
    }

    public String getSysMenuName() {
        return sysMenuName;
    }

    public void setSysMenuName(String sysMenuName) {
        this.sysMenuName = sysMenuName;
    }

    public String getSysMenuLeave() {
        return sysMenuLeave;
    }

    public void setSysMenuLeave(String sysMenuLeave) {
        this.sysMenuLeave = sysMenuLeave;
    }

    public String getSysMenuUrl() {
        return sysMenuUrl;
    }

    public void setSysMenuUrl(String sysMenuUrl) {
        this.sysMenuUrl = sysMenuUrl;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
