/*
 * Creates a login account together with its person record. The plain password on the Account is
 * replaced by its hash, then the account row and the UserInfo row are written through their
 * mappers, account first.
 */
package com.dradavik.service.account;

import com.dradavik.bean.account.Account;
import com.dradavik.bean.account.UserInfo;
import com.dradavik.mapper.account.AccountMapper;
import com.dradavik.mapper.account.UserInfoMapper;

import org.core136.common.utils.Md5CaculateUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserInfoService {
    @Autowired
    private AccountMapper accountMapper;
    @Autowired
    private UserInfoMapper userInfoMapper;

    /**
     * 创建账户及人员信息;收到的是明文密码,按登录的比对方式存为 MD5(账号+密码)
     */
    public int insertAccountAndUserInfo(Account account, UserInfo userInfo) {
        // Overwrites the caller's Account object in place, so afterwards it holds the hash, not
        // the plain text. accountId must already be set, because it is part of the hashed input.
        account.setPassWord(Md5CaculateUtil.MD5(account.getAccountId() + account.getPassWord()));
        accountMapper.insert(account);
        // The row count from the account insert is discarded; only the UserInfo insert's count is
        // returned.
        return userInfoMapper.insert(userInfo);
    }
}
