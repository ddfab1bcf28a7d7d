/*
 * Pairs an account with its user profile in one Serializable object, so a login can be cached and
 * read back whole. AccountControllerTest reads it back and expects organization 1001 and a
 * non-null profile for admin.
 */
package org.core136.common.auth;

import com.dradavik.bean.account.Account;
import com.dradavik.bean.account.UserInfo;

import java.io.Serializable;

/**
 * 登录账户信息,保存在Redis的 account_+sessionId 键下
 */
public class LoginAccountInfo implements Serializable {
    /**
     * A fixed serial version keeps stored copies readable after recompiling, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private Account account;
    private UserInfo userInfo;

    public LoginAccountInfo() {
    }

    public LoginAccountInfo(Account account, UserInfo userInfo) {
        this.account = account;
        this.userInfo = userInfo;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
