/*
 * Maps a row of the user_info table, keyed by accountId, the same field name that keys Account. It
 * is Serializable so a whole user record can be stored or sent as one object.
 */
package com.dradavik.bean.account;

import java.io.Serializable;
import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "user_info")
public class UserInfo implements Serializable {
    /**
     * A fixed version id keeps earlier serialized copies readable. Changing it makes those copies
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    @Id
    private String accountId;
    private String userName;
    private String deptId;
    private String leaveId;
    /**
     * This is an Integer, not an int, so an unset sort position stays null instead of becoming 0.
     * tk.mybatis selective inserts and updates leave null fields out of the SQL.
     */
    private Integer sortNo;
    private String orgId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getLeaveId() {
        return leaveId;
    }

    public void setLeaveId(String leaveId) {
        this.leaveId = leaveId;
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
