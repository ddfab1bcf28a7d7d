/*
 * Maps a row of the unit table. Here orgId is the @Id key, while in the other beans orgId is only
 * a plain column.
 */
package com.dradavik.bean.account;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "unit")
public class Unit {
    @Id
    private String orgId;
    private String orgName;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
