/*
 * Maps a row of the unit_dept table keyed by deptId. deptName and orgId are ordinary columns, read
 * and written only through the plain accessors below.
 */
package com.dradavik.bean.account;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "unit_dept")
public class UnitDept {
    @Id
    private String deptId;
    private String deptName;
    private String orgId;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
