/*
 * Tests how page units turn a page design, a menu and a business rule into the create, edit,
 * manage, query and details views, along with SQL placeholder filling and table column options.
 * Setup registers a data source that points back at the test database and logs in as admin through
 * MockMvc, so accountService can read the account from the session. It then saves a page whose
 * HTML has an input, a select, checkboxes, a radio, a child list and two SQL selects, and inserts
 * one record. menu() adds a menu and a rule for a given opt type. Teardown removes everything by
 * org and by source id.
 */
package com.dradavik.service.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.dradavik.bean.account.Account;
import com.dradavik.bean.platform.PlatformBuinessRule;
import com.dradavik.bean.platform.PlatformMenu;
import com.dradavik.bean.platform.PlatformPage;
import com.dradavik.bean.platform.PlatformPageBean;
import com.dradavik.bean.platform.PlatformPageDetailsBean;
import com.dradavik.bean.platform.PlatformPageManageBean;
import com.dradavik.bean.platform.PlatformPageQueryBean;
import com.dradavik.bean.platform.PlatformProcess;
import com.dradavik.bean.sys.SysDbSource;
import com.dradavik.service.account.AccountService;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.core136.platfiorm.PlatformPageHtmlConvert;
import org.core136.platfiorm.bean.PlatformPageTableFieldBean;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.servlet.ModelAndView;

@SpringBootTest
@AutoConfigureMockMvc
class PlatformPageUnitsTest {
    /**
     * Two options, with vals 1 and 2.
     */
    static final String OPTS = "[{\"vals\":\"1\",\"option\":\"男\"},{\"vals\":\"2\",\"option\":\"女\"}]";
    /**
     * The #{accountId} placeholder is filled from the logged-in user, so the query returns only
     * the admin row.
     */
    static final String SQL = "SELECT ACCOUNT_ID,USER_NAME FROM user_info WHERE ACCOUNT_ID='#{accountId}'";
    /**
     * The expected end of a query-bar select: the empty 全部 option, followed by the admin row from
     * SQL.
     */
    static final String ADMIN = "<option value=''>全部</option><option value='admin'>系统管理员</option></select>";

    @Autowired MockMvc mvc;
    @Autowired PlatformPageUnits units;
    @Autowired PlatformPageService pageService;
    @Autowired PlatformPageFormDataService dataService;
    @Autowired PlatformBuinessRuleService ruleService;
    @Autowired PlatformBootstrapTableUnits tableUnits;
    @Autowired PlatformUnitsService unitsService;
    @Autowired AccountService accountService;
    @Autowired JdbcTemplate jdbc;
    /**
     * The registered data source reuses these settings, so the seller select reads the same
     * database.
     */
    @Value("${spring.datasource.url}") String url;
    @Value("${spring.datasource.username}") String dbUser;
    @Value("${spring.datasource.password:}") String dbPass;

    final String id = UUID.randomUUID().toString().substring(0, 8);
    final String orgId = "o" + id;
    final String src = "s" + id;
    /**
     * A shared request; setUp attaches the logged-in session to it.
     */
    final MockHttpServletRequest request = new MockHttpServletRequest();
    Account account;
    PlatformPage page;
    String recordId;

    /**
     * xlist renders as img and everything else as input; the title repeats the name.
     */
    String field(String xtype, String name, String extra) {
        return "<" + (xtype.equals("xlist") ? "img" : "input") + " xtype='" + xtype + "' name='" + name + "' title='" + name + "' " + extra + "/>";
    }

    String html() {
        // Single quotes are escaped as &#39; because the SQL sits inside a single-quoted model
        // attribute.
        String sql = SQL.replace("'", "&#39;");
        // The two hobby checkboxes share one name; buyer queries the system source and seller the
        // registered one.
        return field("xinput", "userName", "defaultvalue='无名'")
                + "<select xtype='xselect' name='userSex' title='性别' model='" + OPTS + "'><option value='1'>男</option><option value='2'>女</option></select>"
                + field("xcheckbox", "hobby", "type='checkbox' value='1' model='" + OPTS + "'")
                + field("xcheckbox", "hobby", "type='checkbox' value='2' model='" + OPTS + "'")
                + field("xradio", "isOk", "type='radio' value='1' model='" + OPTS + "'")
                + field("xlist", "detailList", "model='[{\"childName\":\"GOODS\",\"childTitle\":\"物品\"},{\"childName\":\"PRICE\",\"childTitle\":\"价格\"}]'")
                + field("xsqlselect", "buyer", "model='{\"dbSource\":\"SYS_DB\",\"sql\":\"" + sql + "\"}'")
                + field("xsqlselect", "seller", "model='{\"dbSource\":\"" + src + "\",\"sql\":\"" + sql + "\"}'");
    }

    /**
     * Show-field JSON for two columns; only buyer's formatter differs between the manage and query
     * rules.
     */
    static String show(String formatter) {
        return "[{\"field\":\"userName\",\"text\":\"姓名\",\"align\":\"left\",\"width\":\"120\",\"formatter\":\"\"},"
                + "{\"field\":\"buyer\",\"text\":\"采购人\",\"align\":\"right\",\"width\":\"90\",\"formatter\":\"" + formatter + "\"}]";
    }

    @BeforeEach
    void setUp() throws Exception {
        // The source connects to the test database itself.
        jdbc.update("INSERT INTO sys_db_source (DB_SOURCE_ID,DB_SOURCE_TYPE,URL,USER_NAME,PASS_WORD,ORG_ID) VALUES (?,'mysql',?,?,?,'1001')", src, url, dbUser, dbPass);
        MockHttpSession session = new MockHttpSession(null, "i7" + UUID.randomUUID());
        session.setMaxInactiveInterval(600);
        // Login must happen first so the session holds an account for getRedisAccount.
        mvc.perform(post("/account/login").session(session).param("accountId", "admin").param("passWord", "admin123"));
        request.setSession(session);
        account = accountService.getRedisAccount(request);
        page = new PlatformPage();
        page.setPageId("pg" + id);
        page.setOrgId(orgId);
        page.setTableName("t" + id);
        pageService.insertPlatformPage(page);
        page.setPageHtml(html());
        // A null account still saves with status 200 and creates the tables.
        assertEquals("200", pageService.updatePlatformPageHtmlCode(null, page).getStatus());
        // buyer is posted as a JSON object naming the selected value, and hobby has only option 2
        // set.
        dataService.insertPageFormData(account, page, Map.of("userName", "张三", "userSex", "2", "hobby", "2", "buyer", "{\"value\":\"admin\"}"));
        // Exactly one row exists, so queryForObject succeeds.
        recordId = jdbc.queryForObject("SELECT RECORD_ID FROM P_t" + id, String.class);
    }

    @AfterEach
    void tearDown() {
        jdbc.execute("DROP TABLE IF EXISTS P_t" + id + ", P_C_t" + id + "_DETAIL_LIST");
        for (String t : new String[]{"platform_page", "platform_menu", "platform_buiness_rule"}) {
            jdbc.update("DELETE FROM " + t + " WHERE ORG_ID=?", orgId);
        }
        jdbc.update("DELETE FROM sys_db_source WHERE DB_SOURCE_ID=?", src);
    }

    /**
     * The menu id embeds the opt type, so each call adds its own menu and rule. The rule gives the
     * manage view six query fields, options 1 and 3 and a JS formatter, and gives the query view
     * two query fields, option 2 and an empty formatter; selectall is 1 and userName is required.
     */
    PlatformMenu menu(String optType) {
        String menuId = "m" + optType + id;
        jdbc.update("INSERT INTO platform_menu (MENU_ID,PAGE_ID,OPT_TYPE,ORG_ID) VALUES (?,?,?,?)", menuId, page.getPageId(), optType, orgId);
        jdbc.update("INSERT INTO platform_buiness_rule (RULE_ID,MENU_ID,PAGE_ID,MANAGE_SHOW_FIELDS,MANAGE_QUERY_FIELDS,MANAGE_OPTION,OPT3_SHOW_FIELDS,"
                + "OPT3_QUERY_FIELDS,OPT3_OPTION,SELECTALL,MUST_FIELDS,ORG_ID) VALUES (?,?,?,?,'userName,userSex,hobby,isOk,buyer,seller','1,3',?,'seller,userName','2','1','userName',?)",
                "r" + menuId, menuId, page.getPageId(), show("function(v){return v;}"), show(""), orgId);
        PlatformMenu key = new PlatformMenu();
        key.setMenuId(menuId);
        key.setOrgId(orgId);
        return key;
    }

    <T> T bean(ModelAndView mv, String view, String key) {
        assertEquals("app/core/platform/page/" + view, mv.getViewName());
        return (T) mv.getModel().get(key);
    }

    /**
     * Value attributes followed by texts, e.g. [2, 2, admin][女, 系统管理员].
     */
    String sel(Document doc, String css) {
        return doc.select(css).eachAttr("value") + "" + doc.select(css).eachText();
    }

    @Test
    void createPage() throws Exception {
        PlatformPageBean bean = bean(units.getPageModelAndView(request, menu("1"), "", null), "index", "platformPageBean");
        assertEquals("1 userName", bean.getOptType() + " " + bean.getMustFields());
        Document doc = Jsoup.parse(bean.getHtmlCode());
        // The create view fills defaults, builds child headers from the model and fills both SQL
        // selects, with nothing preselected.
        assertEquals("无名", doc.select("input[name=userName]").val());
        assertEquals("[物品, 价格]", doc.select("table[name=detailList] th").eachText().toString());
        assertEquals("[admin, admin][系统管理员, 系统管理员]", sel(doc, "select[name=buyer] option, select[name=seller] option"));
        assertEquals(0, doc.select("[checked],[selected]").size());
    }

    @Test
    void editPage() throws Exception {
        PlatformPageBean bean = bean(units.getPageModelAndView(request, menu("1"), "edit", recordId), "edit", "platformPageBean");
        // Opening for edit from menu 1 and with a null type from menu 2 give the same HTML; the
        // view reports opt type 2 with the update button.
        assertEquals(bean.getHtmlCode(), this.<PlatformPageBean>bean(units.getPageModelAndView(request, menu("2"), null, recordId), "edit", "platformPageBean").getHtmlCode());
        assertTrue(bean.getOptType().equals("2") && bean.getOptBtn().contains("updatebtn"));
        Document doc = Jsoup.parse(bean.getHtmlCode());
        assertEquals("张三", doc.select("input[name=userName]").val());
        // The stored record preselects userSex 2, checks hobby 2 and selects admin in buyer.
        assertEquals("[2, 2, admin][女, 系统管理员]", sel(doc, "select[name=userSex] [selected], input[name=hobby][checked], select[name=buyer] [selected]"));
    }

    @Test
    void managePage() throws Exception {
        PlatformPageManageBean bean = bean(units.getPageModelAndView(request, menu("1"), "manage", null), "manage", "platformPageManageBean");
        String cols = bean.getColumns();
        // selectall 1 adds a leading checkbox column and an operation column closes the list;
        // formatters are written as raw JS rather than strings.
        assertTrue(cols.startsWith("[{\"checkbox\":true},{") && cols.endsWith(",\"formatter\":function(value,row,index){return getOptBtnList(row);}}]"), cols);
        // A width of 90 gets a px suffix.
        assertTrue(cols.contains("\"width\":\"90px\",\"align\":\"right\",\"formatter\":function(v){return v;}},"), cols);
        String btn = bean.getGetOptBtnList();
        // Manage options 1 and 3 yield edit and details buttons but no delete.
        assertTrue(bean.getOpType().equals("1") && btn.contains("编辑") && btn.contains("详情") && !btn.contains("删除"), btn);
        String bar = bean.getQueryFieldsList();
        // userName becomes an xquery text input, while the option fields become selects led by 全部.
        assertTrue(bar.contains("<input xtype='xquery' class='form-control' style='width:150px;' id='USER_NAME' /></span>"), bar);
        for (String f : new String[]{"USER_SEX", "HOBBY", "IS_OK"}) {
            assertTrue(bar.contains("id='" + f + "' /><option value=''>全部</option><option value='1'>男</option>"), f);
        }
        assertTrue(bar.contains("id='BUYER'>" + ADMIN) && bar.contains("id='SELLER'>" + ADMIN), bar);
        // two spans for each of the six fields, then the query button
        assertEquals(13, Jsoup.parseBodyFragment(bar.replace(" />", ">")).select("body > span").size());
    }

    @Test
    void queryPage() throws Exception {
        PlatformPageQueryBean bean = bean(units.getPageModelAndView(request, menu("3"), null, null), "query", "platformPageQueryBean");
        // An empty formatter is replaced by the default returnval call.
        assertTrue(bean.getColumns().contains("\"align\":\"right\",\"formatter\":function(value,row,index){return returnval(value);}}"));
        String btn = bean.getGetOptBtnList();
        // Query option 2 yields a delete button but no edit.
        assertTrue(bean.getOpType().equals("3") && btn.contains("删除") && !btn.contains("编辑"), btn);
        String bar = bean.getQueryFieldsList();
        // The bar follows the opt3 field order, with seller before userName, and leaves buyer out.
        assertTrue(bar.indexOf("id='SELLER'>" + ADMIN) < bar.indexOf("id='USER_NAME'") && !bar.contains("BUYER"), bar);
    }

    @Test
    void detailsPage() throws Exception {
        // Markup in the stored name must show as text in the details view.
        jdbc.update("UPDATE P_t" + id + " SET USER_NAME='张三<b>'");
        PlatformPageDetailsBean bean = bean(units.getPageDetailsModelAndView(request, account, menu("1"), recordId), "details", "platformPageDetailsBean");
        Document doc = Jsoup.parse(bean.getHtmlCode());
        // The details view has opt type 0 and prints the select's option text, with the value in
        // value-data.
        assertEquals("0 张三<b> 女 2", bean.getOpType() + " " + doc.select("span[name=userName], span[name=userSex]").text() + " " + doc.select("span[name=userSex]").attr("value-data"));
        // Checked checkboxes stay visible but disabled.
        assertEquals("[2][]", sel(doc, "input[name=hobby][checked][disabled]"));
        assertEquals(1, doc.select("table[name=detailList]").size());
        // The SQL selects are replaced by their resolved text, so no buyer or seller element
        // remains.
        assertTrue(doc.body().text().contains("admin") && doc.select("[name=buyer],[name=seller]").isEmpty());
    }

    @Test
    void fieldsTakeValueOrDefaultAndOnlyWriterFieldsStayWritable() throws Exception {
        PlatformProcess process = new PlatformProcess();
        // Only writer fields stay editable; every other field is readonly or disabled.
        process.setWriterField("userSex,hobby");
        Document doc = Jsoup.parse(dataService.createFormDataHtml(request, account, Map.<String, Object>of("userSex", "1", "hobby", "1,2"), page, process).getHtmlCode());
        // With no value given, userName falls back to its default.
        assertEquals("无名", doc.select("input[name=userName][readonly]").val());
        // The value 1,2 checks both hobby boxes.
        assertEquals("[1, 1, 2][男]", sel(doc, "select[name=userSex]:not([disabled]) [selected], input[name=hobby][checked]:not([disabled])"));
        assertEquals(3, doc.select("input[name=isOk][disabled], select[name=buyer][disabled], select[name=seller][disabled]").size());
    }

    @Test
    void sqlPlaceholdersAndSelectOptionsFromSystemDb() {
        String sql = unitsService.getSql(accountService.getRedisUserInfo(request), null, SQL + " AND DEPT_ID='#{deptId}' AND ORG_ID='#{orgId}'");
        // Placeholders are filled from the admin's user info in the test data: account admin, dept
        // 2001 and org 1001.
        assertEquals("SELECT ACCOUNT_ID,USER_NAME FROM user_info WHERE ACCOUNT_ID='admin' AND DEPT_ID='2001' AND ORG_ID='1001'", sql);
        SysDbSource sys = new SysDbSource();
        sys.setDbSourceType("sys");
        // Source type sys runs the SQL on the system database and wraps the rows in a query
        // select.
        assertEquals("<select xtype='xquery' class='form-control' style='width:150px;' id='BUYER'>" + ADMIN, unitsService.getXsqlByPlatformSelectHtmlForQuery("BUYER", sys, sql));
    }

    @Test
    void manageColumnsFollowSelectallAndManageOption() {
        PlatformBuinessRule rule = new PlatformBuinessRule();
        rule.setManageShowFields(show(""));
        rule.setSelectall("1");
        rule.setManageOption("2");
        List<PlatformPageTableFieldBean> eList = new PlatformPageHtmlConvert().convertPageHtmlToFieldBean(page);
        // selectall 1 and a non-empty manage option frame the columns with checkbox and xopt
        // entries.
        String on = tableUnits.getTableOption(rule, eList, ruleService.getTableOptionFieldsList(rule)).toJSONString();
        assertTrue(on.startsWith("[{\"checkbox\":true},") && on.endsWith("\"xtype\":\"xopt\"}]"), on);
        rule.setSelectall("0");
        rule.setManageOption("");
        String off = tableUnits.getTableOption(rule, eList, ruleService.getTableOptionFieldsList(rule)).toJSONString();
        // Without them, the first column is userName with checkbox false, there is no xopt column,
        // and no buttons are built.
        assertTrue(off.startsWith("[{\"align\":\"left\",\"checkbox\":false,\"field\":\"userName\"") && !off.contains("xopt"), off);
        assertEquals("", tableUnits.geOptBtnList(rule));
    }
}
