/*
 * Manages organisation configuration records and creates new organisations. addOrg checks the
 * licence state in SysRunConfig. It then copies an existing organisation's menus and creates an
 * admin privilege, a department, the admin account with its user info and a unit, and inserts the
 * SysOrgConfig row last. The other methods forward to SysOrgConfigMapper, with a paged listing
 * built on PageHelper.
 */
package com.dradavik.service.sys;

import com.dradavik.bean.account.Account;
import com.dradavik.bean.account.Unit;
import com.dradavik.bean.account.UnitDept;
import com.dradavik.bean.account.UserInfo;
import com.dradavik.bean.account.UserPriv;
import com.dradavik.bean.sys.PageParam;
import com.dradavik.bean.sys.SysMenu;
import com.dradavik.bean.sys.SysOrgConfig;
import com.dradavik.mapper.sys.SysOrgConfigMapper;
import com.dradavik.service.account.AccountService;
import com.dradavik.service.account.UnitDeptService;
import com.dradavik.service.account.UnitService;
import com.dradavik.service.account.UserInfoService;
import com.dradavik.service.account.UserPrivService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.core136.common.SysRunConfig;
import org.core136.common.retdataunit.RetDataBean;
import org.core136.common.retdataunit.RetDataTools;
import org.core136.common.utils.SysTools;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import tk.mybatis.mapper.entity.Example;

@Service
public class SysOrgConfigService {
    @Value("${app.attachpath}")
    private String attachpath;
    @Autowired
    private AccountService accountService;
    @Autowired
    private SysMenuService sysMenuService;
    @Autowired
    private UserPrivService userPrivService;
    @Autowired
    private UnitDeptService unitDeptService;
    @Autowired
    private UserInfoService userInfoService;
    @Autowired
    private UnitService unitService;
    @Autowired
    private SysOrgConfigMapper sysOrgConfigMapper;

    public int insertSysOrgConfig(SysOrgConfig sysOrgConfig) {
        return sysOrgConfigMapper.insert(sysOrgConfig);
    }

    public int deleteSysOrgConfig(SysOrgConfig sysOrgConfig) {
        return sysOrgConfigMapper.delete(sysOrgConfig);
    }

    public int updateSysOrgConfig(Example example, SysOrgConfig sysOrgConfig) {
        return sysOrgConfigMapper.updateByExampleSelective(sysOrgConfig, example);
    }

    public SysOrgConfig selectOneSysOrgConfig(SysOrgConfig sysOrgConfig) {
        return sysOrgConfigMapper.selectOne(sysOrgConfig);
    }

    public List<SysOrgConfig> getAllOrgConfig() {
        return sysOrgConfigMapper.selectAll();
    }

    public List<Map<String, String>> getOrgConfigLsit() {
        return sysOrgConfigMapper.getOrgConfigLsit();
    }

    public PageInfo<Map<String, String>> getOrgConfigLsit(PageParam pageParam) {
        // PageHelper applies these page settings to the next query on this thread, which is the
        // list query just below.
        PageHelper.startPage(pageParam.getPageNumber(), pageParam.getPageSize(), pageParam.getOrderBy());
        List<Map<String, String>> datalist = getOrgConfigLsit();
        PageInfo<Map<String, String>> pageInfo = new PageInfo<Map<String, String>>(datalist);
        return pageInfo;
    }

    /**
     * Runs in a generalTM transaction; under Spring's default rules a runtime exception rolls it
     * back, while a checked exception such as IOException does not.
     */
    @Transactional("generalTM")
    public RetDataBean addOrg(String orgId, SysOrgConfig sysOrgConfig, String orgName, String password) throws IOException {
        // orgId names the organisation whose menus are copied, while sysOrgConfig.getOrgId() is
        // the organisation being created; nothing is written unless the software is registered.
        if (!SysRunConfig.getIsRegist()) {
            return RetDataTools.NotOk("软件未授权,请与管理员联系!");
        }
        int orgCount = SysRunConfig.getIsRegistOrgCount();
        int nowOrgCount = this.getOrgCount();
        // Proceeds only while the licensed count exceeds the existing count: a licence for 3 with
        // 2 organisations allows one more, while 3 existing organisations are rejected.
        if (orgCount > nowOrgCount) {
            if (accountService.isExistAccount(sysOrgConfig.getOrgAdmin()) > 0) {
                return RetDataTools.NotOk("新机构的设置的系统管理员账户已存在,请重新设置!");
            }
            int increment = sysMenuService.getIncrementIdValue();
            List<String> userPrivList = new ArrayList<>();
            String sysMenuId;
            // Menus are copied only when the new organisation has none, so userPrivList collects
            // only the ids of menus copied in this call.
            if (sysMenuService.sysMenuIsExist(sysOrgConfig.getOrgId()) == 0) {
                SysMenu sysMenu = new SysMenu();
                sysMenu.setOrgId(orgId);
                List<SysMenu> menuList = sysMenuService.getMenuList(sysMenu);
                for (int i = 0; i < menuList.size(); i++) {
                    SysMenu newSysMenu = menuList.get(i);
                    // A sysMenuLeave of "0" is kept, and any other value is shifted by increment -
                    // 1, so leave 5 with increment 100 becomes 104.
                    if (!newSysMenu.getSysMenuLeave().equals("0")) {
                        int tempValue = Integer.parseInt(newSysMenu.getSysMenuLeave()) + increment - 1;
                        newSysMenu.setSysMenuLeave(tempValue + "");
                    }
                    // The loaded SysMenu objects are reused as the new rows, so changing orgId and
                    // the id here is what makes them new records for the new organisation.
                    newSysMenu.setOrgId(sysOrgConfig.getOrgId());
                    sysMenuId = SysTools.getGUID();
                    newSysMenu.setSysMenuId(sysMenuId);
                    sysMenuService.insertSysMenu(newSysMenu);
                    // insertSysMenu 会重新生成菜单ID
                    sysMenuId = newSysMenu.getSysMenuId();
                    newSysMenu = sysMenuService.selectOne(newSysMenu);
                    userPrivList.add(sysMenuId);
                }
            }
            String userPrivId = SysTools.getGUID();
            // The privilege is created only if the new organisation has none yet.
            if (userPrivService.userPrivIsExist(sysOrgConfig.getOrgId()) == 0) {
                // The privilege string is the comma-separated list of copied menu ids, so ids a
                // and b give a,b.
                String userPrivStr = String.join(",", userPrivList);
                UserPriv userPriv = new UserPriv();
                userPriv.setUserPrivId(userPrivId);
                userPriv.setUserPrivStr(userPrivStr);
                userPriv.setUserPrivName("子公司管理员");
                userPriv.setSortNo(1);
                userPriv.setRemark("总公司创建的管理员");
                userPriv.setOrgId(sysOrgConfig.getOrgId());
                userPrivService.insertUserPriv(userPriv);
            }
            String deptId = SysTools.getGUID();
            UnitDept unitDept = new UnitDept();
            unitDept.setDeptId(deptId);
            unitDept.setDeptName("信息中心");
            unitDept.setOrgId(sysOrgConfig.getOrgId());
            unitDeptService.insertUnitDept(unitDept);
            // The admin account is built with the password passed in, notLogin 0, opFlag 1 and the
            // privilege id generated above.
            Account account = new Account();
            account.setAccountId(sysOrgConfig.getOrgAdmin());
            account.setPassWord(password);
            account.setNotLogin("0");
            account.setOpFlag("1");
            account.setUserPriv(userPrivId);
            account.setOrgId(sysOrgConfig.getOrgId());
            UserInfo userInfo = new UserInfo();
            userInfo.setAccountId(sysOrgConfig.getOrgAdmin());
            userInfo.setDeptId(deptId);
            userInfo.setSortNo(1);
            userInfo.setOrgId(sysOrgConfig.getOrgId());
            userInfoService.insertAccountAndUserInfo(account, userInfo);
            Unit unit = new Unit();
            unit.setOrgName(orgName);
            unit.setOrgId(sysOrgConfig.getOrgId());
            unitService.insertUnit(unit);
            // The SysOrgConfig row is inserted last, and its insert count is returned as the
            // result data.
            return RetDataTools.Ok("添加机构成功", this.insertSysOrgConfig(sysOrgConfig));
        } else {
            return RetDataTools.NotOk("您已超过授权的机构数量!请与开发商联系!");
        }
    }

    public int getOrgCount() {
        return sysOrgConfigMapper.getOrgCount();
    }
}
