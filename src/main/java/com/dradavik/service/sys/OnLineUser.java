/*
 * Tracks which accounts are online: the account id is added to the shared SessionMap when this
 * object is bound to an HTTP session and removed when it is unbound.
 */
package com.dradavik.service.sys;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.core136.common.SessionMap;

/**
 * 在线用户类
 */
public class OnLineUser implements HttpSessionBindingListener {
    String accountId;

    public OnLineUser(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public void valueBound(HttpSessionBindingEvent event) {
        SessionMap.addOnLineAccountId(accountId);
    }

    /**
     * session 解绑时移除在线账号
     */
    @Override
    public void valueUnbound(HttpSessionBindingEvent event) {
        SessionMap.removeOnLineAccountId(accountId);
    }

}
