/*
 * Writes privilege groups through UserPrivMapper. It also counts an organisation's groups by
 * passing the mapper a UserPriv probe that has only orgId filled in.
 */
package com.dradavik.service.account;

import com.dradavik.bean.account.UserPriv;
import com.dradavik.mapper.account.UserPrivMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserPrivService {
    @Autowired
    private UserPrivMapper userPrivMapper;

    public int insertUserPriv(UserPriv userPriv) {
        return userPrivMapper.insert(userPriv);
    }

    /**
     * 机构已有的权限组数量
     */
    public int userPrivIsExist(String orgId) {
        // The probe carries only orgId and nothing else. A result of 0 means no group was counted
        // for that organisation.
        UserPriv userPriv = new UserPriv();
        userPriv.setOrgId(orgId);
        return userPrivMapper.selectCount(userPriv);
    }
}
