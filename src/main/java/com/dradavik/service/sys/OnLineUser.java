package com.dradavik.service.sys;

import com.dradavik.unit.RedisUtil;
import com.dradavik.unit.SpringUtils;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.core136.common.SessionMap;
import org.core136.common.auth.LoginAccountInfo;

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
        HttpSession session = event.getSession();
        RedisUtil redisUtil = (RedisUtil) SpringUtils.getApplicationContext().getBean(RedisUtil.class);
        LoginAccountInfo loginAccountInfo = (LoginAccountInfo) redisUtil.get("account_" + session.getId());
        SessionMap.removeOnLineAccountId(loginAccountInfo.getAccount().getAccountId());
    }

}
