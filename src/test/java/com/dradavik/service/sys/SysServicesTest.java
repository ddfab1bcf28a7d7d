/*
 * Integration tests for the system services (log, desk config, menu, org config) and a few account
 * services, run against the real database. Rows are added through the services or directly with
 * JdbcTemplate, and the tests then check what the query, paging and count methods return. Every
 * row carries the random `org` id and every query filters by it, so tests only see their own data.
 * JUnit Jupiter makes a new instance for each test method, so each test gets a fresh id.
 */
package com.dradavik.service.sys;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dradavik.bean.account.Account;
import com.dradavik.bean.account.Unit;
import com.dradavik.bean.account.UserInfo;
import com.dradavik.bean.account.UserPriv;
import com.dradavik.bean.sys.PageParam;
import com.dradavik.bean.sys.SysDeskConfig;
import com.dradavik.bean.sys.SysMenu;
import com.dradavik.bean.sys.SysOrgConfig;
import com.dradavik.service.account.AccountService;
import com.dradavik.service.account.UnitService;
import com.dradavik.service.account.UserInfoService;
import com.dradavik.service.account.UserPrivService;
import com.github.pagehelper.PageInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;

import tk.mybatis.mapper.entity.Example;

@SpringBootTest
@AutoConfigureMockMvc
class SysServicesTest {
    @Autowired
    private SysLogService logs;
    @Autowired
    private SysDeskConfigService desks;
    @Autowired
    private SysMenuService menus;
    @Autowired
    private SysOrgConfigService orgs;
    @Autowired
    private AccountService accounts;
    @Autowired
    private UserPrivService privs;
    @Autowired
    private UserInfoService userInfos;
    @Autowired
    private UnitService units;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * "t" plus the first 12 characters of a UUID gives a 13-character id (8 hex digits, a hyphen,
     * 3 hex digits), unique enough to keep runs apart.
     */
    private final String org = "t" + UUID.randomUUID().toString().substring(0, 12);

    /**
     * Counts the rows from the six-argument getSysLogList; the calls below pass empty strings to
     * mean "no filter" for that argument.
     */
    private int logCount(String type, String accountId, String begin, String end, String search) {
        return logs.getSysLogList(org, type, accountId, begin, end, search).size();
    }

    @Test
    void createLogIsListed() {
        Account account = new Account();
        account.setOrgId(org);
        logs.createLog(new MockHttpServletRequest(), account, "1", "账户登录");
        assertEquals("127.0.0.1", logs.getSysLogList(org, "", "", "", "", "").get(0).get("ip"));
    }

    @Test
    void logFiltersApplyOnlyWhenGivenNewestFirstAndPaged() {
        // LOG_ID is CONCAT(org, n), so the ids are org+1..org+3 and can be asserted directly;
        // CREATE_TIME rises with n.
        String sql = "INSERT INTO sys_log (LOG_ID,ACCOUNT_ID,EVENT_TYPE,CREATE_TIME,REMARK,ORG_ID) VALUES (CONCAT(?,?),?,?,?,?,?)";
        jdbc.update(sql, org, 1, "a", "1", "2024-01-01 10:00", "登录 alpha", org);
        jdbc.update(sql, org, 2, "b", "2", "2024-01-02 10:00", "注销 beta", org);
        jdbc.update(sql, org, 3, "a", "2", "2024-01-03 10:00", "注销 alpha", org);
        // Newest first by create time gives 3, 2, 1; passing null filters must behave the same as
        // empty ones.
        assertEquals(Arrays.asList(org + 3, org + 2, org + 1), logs.getSysLogList(org, null, null, null, null, "").stream().map(m -> m.get("logId")).collect(Collectors.toList()));
        assertEquals(2, logCount("2", "", "", "", ""));
        assertEquals(2, logCount("", "a", "", "", ""));
        // A begin of 2024-01-02 keeps the rows at Jan 2 10:00 and Jan 3, so the lower bound is
        // inclusive.
        assertEquals(2, logCount("", "", "2024-01-02", "", ""));
        // An end of 2024-01-02 23:59 keeps rows 1 and 2.
        assertEquals(2, logCount("", "", "", "2024-01-02 23:59", ""));
        assertEquals(2, logCount("", "", "", "", "alpha"));
        // All filters combined (type 2, account a, Jan 2 to Jan 4, "alpha") leave only row 3.
        assertEquals(1, logCount("2", "a", "2024-01-02", "2024-01-04", "alpha"));
        PageParam p = new PageParam();
        p.setOrgId(org);
        p.setPageNumber(2);
        p.setPageSize(2);
        p.setSearch("");
        // Page 2 of size 2 over three newest-first rows holds just the oldest row, org+1.
        assertEquals(org + 1, logs.getSysLogList(p, "", "", "").getList().get(0).get("logId"));
        // The account filter comes from the PageParam, not the arguments; it matches rows 1 and 3,
        // so the total is 2.
        p.setAccountId("a");
        assertEquals(2, logs.getSysLogList(p, null, null, null).getTotal());
    }

    @Test
    void deskConfigInsertUpdateSelectDelete() {
        SysDeskConfig c = new SysDeskConfig();
        c.setConfigId(org);
        desks.insertSysDeskConfig(c);
        Example example = new Example(SysDeskConfig.class);
        // The update matches on configId, so exactly one row, the one just inserted, is changed.
        example.createCriteria().andEqualTo("configId", org);
        c.setConfigValue("v");
        assertEquals(1, desks.updateSysDeskConfig(c, example));
        assertEquals("v", desks.selectOneSysDeskConfig(c).getConfigValue());
        assertEquals(1, desks.delSysDeskConfig(c));
    }

    @Test
    void deskConfigSearchPagingAndApplyTo() {
        // ACCOUNT_STR, DEPT_STR and LEAVE_STR hold comma lists of the accounts, depts and levels
        // each config applies to.
        String sql = "INSERT INTO sys_desk_config (CONFIG_ID,CONFIG_NAME,ACCOUNT_STR,DEPT_STR,LEAVE_STR,ORG_ID) VALUES (CONCAT(?,?),?,?,?,?,?)";
        jdbc.update(sql, org, 1, "首页布局", "u1,u2", "", "", org);
        jdbc.update(sql, org, 2, "待办", "", "d1", "", org);
        jdbc.update(sql, org, 3, "首页新闻", "", "", "v1", org);
        assertEquals(3, desks.getAllSysDeskConfig(org, "").size());
        // The search matches by name substring: rows 1 and 3 contain the term, row 2 does not.
        assertEquals(2, desks.getAllSysDeskConfig(org, "首页").size());
        PageInfo<Map<String, String>> page = desks.getAllSysDeskConfig(1, 2, null, org, null);
        // Three rows in the org and a page size of 2 give a total of 3 with 2 rows on page 1.
        assertEquals("3/2", page.getTotal() + "/" + page.getSize());
        // u2 appears in row 1's "u1,u2", so row 1 matches even though the dept and level don't.
        assertEquals(org + 1, desks.getDeskConfigList(org, "u2", "dx", "vx").get(0).get("configId"));
        // A match on any one of account, dept or level is enough: d1 selects row 2 and v1 selects
        // row 3.
        assertEquals(2, desks.getDeskConfigList(org, "ux", "d1", "v1").size());
        assertEquals(0, desks.getDeskConfigList(org, "ux", "dx", "vx").size());
    }

    /**
     * Inserts a menu in this org; the callers rely on insertSysMenu filling sysMenuId on the
     * passed object.
     */
    private SysMenu menu(String name, String leave) {
        SysMenu m = new SysMenu();
        m.setSysMenuName(name);
        m.setSysMenuLeave(leave);
        m.setOrgId(org);
        menus.insertSysMenu(m);
        return m;
    }

    @Test
    void menuInsertSelectUpdateListDeleteAndNextId() {
        SysMenu m = menu("系统", "0");
        // Right after an insert, the next id the service reports is the new row's ID plus one.
        assertEquals(jdbc.queryForObject("SELECT ID+1 FROM sys_menu WHERE SYS_MENU_ID=?", Integer.class, m.getSysMenuId()), menus.getIncrementIdValue());
        Example example = new Example(SysMenu.class);
        example.createCriteria().andEqualTo("orgId", org);
        m.setSysMenuUrl("/log");
        assertEquals(1, menus.updateSysMenu(m, example));
        assertEquals("/log", menus.selectOne(m).getSysMenuUrl());
        assertEquals(1, menus.getMenuList(m).size());
        // getMenuList accepts either an entity probe or an Example and gives the same single row.
        assertEquals(1, menus.getMenuList(example).size());
        assertEquals(1, menus.delSysMenu(m));
        // The value read before the insert must become the ID of the next menu inserted.
        int next = menus.getIncrementIdValue();
        SysMenu n = menu("系统", "0");
        assertEquals(next, jdbc.queryForObject("SELECT ID FROM sys_menu WHERE SYS_MENU_ID=?", Integer.class, n.getSysMenuId()));
        assertEquals(1, menus.delSysMenu(n));
    }

    @Test
    void menuListsLevelsAndPrivTree() {
        SysMenu top = menu("系统", "0");
        // Top-level menus have leave "0"; a child stores its parent's numeric id, not its
        // sysMenuId, as its leave.
        String topId = menus.getSysMenuByLeave("0", org).get(0).get("id").toString();
        SysMenu child = menu("日志", topId);
        assertEquals(child.getSysMenuId(), menus.getSysMenuByLeave(topId, org).get(0).get("sysMenuId"));
        assertEquals(1, menus.isExistChild(topId, org));
        assertEquals(2, menus.sysMenuIsExist(org));
        List<String> none = Arrays.asList();
        List<String> tops = Arrays.asList(top.getSysMenuId());
        // getSysMenuByAccount returns menus matching either id list: top through the first, child
        // through the second.
        assertEquals(2, menus.getSysMenuByAccount(tops, Arrays.asList(child.getSysMenuId()), org).size());
        assertEquals("系统", menus.getSysMenuByAccount(none, tops, org).get(0).getSysMenuName());
        // With both lists empty, nothing matches rather than everything.
        assertEquals(0, menus.getSysMenuByAccount(none, none, org).size());
        assertEquals(1, menus.getSysMenuInPriv(tops, org).size());
        assertEquals(0, menus.getSysMenuInPriv(none, org).size());
        // USER_PRIV_STR is a comma list mixing an id with no menu ("x") and the top menu's id.
        jdbc.update("INSERT INTO user_priv (USER_PRIV_ID,USER_PRIV_STR,ORG_ID) VALUES (?,?,?)", org, "x," + top.getSysMenuId(), org);
        // Each tree node's checked value must be the string "true" only for menus listed in the
        // priv string, and "false" otherwise.
        menus.getUserPrivTree(org, org).forEach(r -> assertEquals(r.get("sysMenuId").equals(top.getSysMenuId()) + "", r.get("checked")));
    }

    @Test
    void orgConfigCrudListsAndCount() {
        // Counts are compared against this starting value, because other rows may already exist.
        int before = orgs.getOrgCount();
        SysOrgConfig c = new SysOrgConfig();
        c.setOrgId(org);
        orgs.insertSysOrgConfig(c);
        Unit unit = new Unit();
        unit.setOrgId(org);
        unit.setOrgName("分公司");
        // The unit row provides the orgName that the joined list is checked for below.
        units.insertUnit(unit);
        Example example = new Example(SysOrgConfig.class);
        example.createCriteria().andEqualTo("orgId", org);
        c.setOrgAdmin("boss");
        assertEquals(1, orgs.updateSysOrgConfig(example, c));
        assertEquals("boss", orgs.selectOneSysOrgConfig(c).getOrgAdmin());
        assertEquals(before + 1, orgs.getAllOrgConfig().size());
        assertEquals("分公司", orgs.getOrgConfigLsit().stream().filter(m -> org.equals(m.get("orgId"))).findFirst().get().get("orgName"));
        PageParam p = new PageParam();
        p.setPageNumber(1);
        p.setPageSize(1);
        PageInfo<Map<String, String>> page = orgs.getOrgConfigLsit(p);
        // A page size of 1 gives the full total with a single row on the page.
        assertEquals((before + 1) + "/1", page.getTotal() + "/" + page.getSize());
        assertEquals(1, orgs.deleteSysOrgConfig(c));
        assertEquals(before, orgs.getOrgCount());
    }

    @Test
    void addOrgAnswersNotOkAndTheStepsPastTheCheckWork() throws Exception {
        SysOrgConfig c = new SysOrgConfig();
        c.setOrgId(org);
        c.setOrgAdmin(org);
        // addOrg returns this message for these arguments and, as the next line shows, creates no
        // menu, priv or account for the org. The later steps are therefore called directly.
        assertEquals("软件未授权,请与管理员联系!", orgs.addOrg("1001", c, "分公司", "pw").getMsg());
        assertEquals(0, menus.sysMenuIsExist(org) + privs.userPrivIsExist(org) + accounts.isExistAccount(org));
        UserPriv priv = new UserPriv();
        priv.setUserPrivId(org);
        priv.setOrgId(org);
        assertEquals(1, privs.insertUserPriv(priv));
        assertEquals(1, privs.userPrivIsExist(org));
        Account account = new Account();
        account.setAccountId(org);
        UserInfo info = new UserInfo();
        info.setAccountId(org);
        // Inserting the account and its user info together is what makes isExistAccount count one
        // for this id.
        userInfos.insertAccountAndUserInfo(account, info);
        assertEquals(1, accounts.isExistAccount(org));
    }
}
