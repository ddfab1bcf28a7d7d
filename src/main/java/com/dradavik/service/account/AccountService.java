/*
 * Logs an account in and reads the logged-in user back. doLogin matches the credentials, caches
 * the account and user info in Redis under "account_" plus the HTTP session id, and writes a log
 * entry. The getters rebuild that key from the current session, so they return null unless this
 * session went through doLogin and its entry has not expired.
 */
package com.dradavik.service.account;

import com.dradavik.bean.account.Account;
import com.dradavik.bean.account.UserInfo;
import com.dradavik.mapper.account.AccountMapper;
import com.dradavik.mapper.account.UserInfoMapper;
import com.dradavik.service.sys.OnLineUser;
import com.dradavik.service.sys.SysLogService;
import com.dradavik.unit.RedisUtil;

import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.core136.common.auth.LoginAccountInfo;
import org.core136.common.retdataunit.RetDataBean;
import org.core136.common.retdataunit.RetDataTools;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountService {
    @Autowired
    private AccountMapper accountMapper;
    @Autowired
    private UserInfoMapper userInfoMapper;
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private SysLogService sysLogService;

    /**
     * 登录: 按账号和MD5(账号+密码)查找账户,登录信息存入Redis的 account_+sessionId
     */
    public RetDataBean doLogin(HttpServletRequest request, String accountId, String passWord) {
        // Both values are matched exactly as given, with no hashing in this method, so callers
        // must pass the password in its stored form.
        Account account = new Account();
        account.setAccountId(accountId);
        account.setPassWord(passWord);
        account = accountMapper.selectOne(account);
        if (account == null) {
            return RetDataTools.NotOk("账号或密码错误！");
        }
        // Checked after the credential match, so a wrong password always gets the generic message.
        if ("1".equals(account.getNotLogin())) {
            return RetDataTools.NotOk("该账号已被禁止登录,请与管理员联系！");
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setAccountId(accountId);
        // May be null when no user info row matches.
        userInfo = userInfoMapper.selectOne(userInfo);
        HttpSession session = request.getSession();
        // The TTL is the session timeout in seconds, for example 1800 for 30 minutes, and it is
        // set once here, not refreshed.
        redisUtil.set("account_" + session.getId(), new LoginAccountInfo(account, userInfo), session.getMaxInactiveInterval(), TimeUnit.SECONDS);
        session.setAttribute("onLineUser", new OnLineUser(accountId));
        sysLogService.createLog(request, account, "1", "账户登录");
        return RetDataTools.Ok("登录成功！");
    }

    public Account getRedisAccount(HttpServletRequest request) {
        LoginAccountInfo loginAccountInfo = getLoginAccountInfo(request);
        return loginAccountInfo == null ? null : loginAccountInfo.getAccount();
    }

    public UserInfo getRedisUserInfo(HttpServletRequest request) {
        LoginAccountInfo loginAccountInfo = getLoginAccountInfo(request);
        return loginAccountInfo == null ? null : loginAccountInfo.getUserInfo();
    }

    /**
     * getSession() creates a session if none exists, so an anonymous request finds no entry and
     * yields null.
     */
    private LoginAccountInfo getLoginAccountInfo(HttpServletRequest request) {
        return (LoginAccountInfo) redisUtil.get("account_" + request.getSession().getId());
    }

    public int isExistAccount(String accountId) {
        Account account = new Account();
        account.setAccountId(accountId);
        return accountMapper.selectCount(account);
    }
}
