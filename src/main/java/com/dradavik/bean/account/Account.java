/*
 * Maps one row of the account table to a mutable bean through tk.mybatis. accountId is the primary
 * key that key-based selects, updates and deletes use, and the other fields are plain columns.
 * Instances are Serializable, so an account can be stored or sent as a whole.
 */
package com.dradavik.bean.account;

import java.io.Serializable;
import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "account")
public class Account implements Serializable {
    /**
     * Keeping this fixed lets serialized copies still be read after a recompile. Changing it makes
     * copies written earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    @Id
    private String accountId;
    /**
     * The value is held and returned exactly as set, and this class does nothing else with it.
     */
    private String passWord;
    private String userPriv;
    private String notLogin;
    private String opFlag;
    private String orgId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getUserPriv() {
        return userPriv;
    }

    public void setUserPriv(String userPriv) {
        this.userPriv = userPriv;
    }

    public String getNotLogin() {
        return notLogin;
    }

    public void setNotLogin(String notLogin) {
        this.notLogin = notLogin;
    }

    public String getOpFlag() {
        return opFlag;
    }

    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
