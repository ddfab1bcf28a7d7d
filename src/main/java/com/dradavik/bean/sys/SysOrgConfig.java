/*
 * Entity for sys_org_config keyed by orgId, so each organisation has at most one row, holding its
 * admin and a creation time kept as a string.
 */
package com.dradavik.bean.sys;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "sys_org_config")
public class SysOrgConfig {
    @Id
    private String orgId;
    private String orgAdmin;
    private String createTime;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgAdmin() {
        return orgAdmin;
    }

    public void setOrgAdmin(String orgAdmin) {
        this.orgAdmin = orgAdmin;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
