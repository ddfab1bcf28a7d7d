/*
 * Maps a row of the user_priv table keyed by userPrivId. Name, userPrivStr, remark and orgId are
 * stored as text, and sortNo is a nullable number. Nothing in the class parses or checks
 * userPrivStr, so its format is fixed only by the code that writes and reads it.
 */
package com.dradavik.bean.account;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "user_priv")
public class UserPriv {
    @Id
    private String userPrivId;
    private String userPrivName;
    private String userPrivStr;
    /**
     * A null sortNo is possible, and it is left out of selective inserts and updates instead of
     * being written as 0.
     */
    private Integer sortNo;
    private String remark;
    private String orgId;

    public String getUserPrivId() {
        return userPrivId;
    }

    public void setUserPrivId(String userPrivId) {
        this.userPrivId = userPrivId;
    }

    public String getUserPrivName() {
        return userPrivName;
    }

    public void setUserPrivName(String userPrivName) {
        this.userPrivName = userPrivName;
    }

    public String getUserPrivStr() {
        return userPrivStr;
    }

    public void setUserPrivStr(String userPrivStr) {
        this.userPrivStr = userPrivStr;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
