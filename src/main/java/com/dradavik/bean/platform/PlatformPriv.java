/*
 * Maps a row of the platform_priv table keyed by privId. It pairs a name with privStr and
 * accountStr, two opaque strings whose formats the readers define, plus a sortNo and an orgId.
 */
package com.dradavik.bean.platform;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "platform_priv")
public class PlatformPriv {
    @Id
    private String privId;
    private String privName;
    private String privStr;
    /**
     * accountStr holds any number of accounts in one string. This class never splits or validates
     * it.
     */
    private String accountStr;
    /**
     * An Integer, so the sort position can be null. Selective inserts and updates leave a null out
     * instead of writing 0.
     */
    private Integer sortNo;
    private String orgId;

    public String getPrivId() {
        return privId;
    }

    public void setPrivId(String privId) {
        this.privId = privId;
    }

    public String getPrivName() {
        return privName;
    }

    public void setPrivName(String privName) {
        this.privName = privName;
    }

    public String getPrivStr() {
        return privStr;
    }

    public void setPrivStr(String privStr) {
        this.privStr = privStr;
    }

    public String getAccountStr() {
        return accountStr;
    }

    public void setAccountStr(String accountStr) {
        this.accountStr = accountStr;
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
