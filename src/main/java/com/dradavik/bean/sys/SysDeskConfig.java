/*
 * JPA-annotated entity mapped to the sys_desk_config table, with configId as its primary key.
 * SysDeskConfigMapper reads and writes it through MyMapper, but its two list queries return rows
 * as string maps rather than these objects.
 */
package com.dradavik.bean.sys;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "sys_desk_config")
public class SysDeskConfig {
    @Id
    private String configId;
    private String configName;
    private String configValue;
    /**
     * The audience fields are held as single strings, not collections, and nothing in this class
     * splits or checks them.
     */
    private String accountStr;
    private String deptStr;
    private String leaveStr;
    /**
     * Boxed Integer, so it is null when unset rather than 0.
     */
    private Integer sortNo;
    /**
     * The same org column the desk-config queries take as their orgId filter.
     */
    private String orgId;

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public String getAccountStr() {
        return accountStr;
    }

    public void setAccountStr(String accountStr) {
        this.accountStr = accountStr;
    }

    public String getDeptStr() {
        return deptStr;
    }

    public void setDeptStr(String deptStr) {
        this.deptStr = deptStr;
    }

    public String getLeaveStr() {
        return leaveStr;
    }

    public void setLeaveStr(String leaveStr) {
        this.leaveStr = leaveStr;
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
