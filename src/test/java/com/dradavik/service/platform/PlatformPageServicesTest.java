/*
 * Tests the page designer services: page rows, the physical tables a page's HTML produces, and the
 * form records kept in them. Each instance gets a short random orgId from which the table names
 * follow. designed() inserts a page and saves HTML with an input, a select and an xlist, which
 * creates the main table and the xlist's child table. Record and list tests run on that design,
 * and teardown drops both tables and the raw-SQL table, then deletes the org's pages.
 */
package com.dradavik.service.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradavik.bean.account.Account;
import com.dradavik.bean.platform.PlatformBuinessRule;
import com.dradavik.bean.platform.PlatformPage;
import com.dradavik.bean.sys.PageParam;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

import tk.mybatis.mapper.entity.Example;

@SpringBootTest
@AutoConfigureMockMvc
class PlatformPageServicesTest {
    /**
     * Field snippets reused across tests; LIST's childName GOODS becomes a child-table column.
     */
    static final String SELECT = "<select xtype='xselect' name='userSex' title='性别' dataType='varchar' model='[{\"vals\":\"1\",\"option\":\"男\"}]'></select>";
    static final String LIST = "<img xtype='xlist' name='detailList' title='明细' model='[{\"childName\":\"GOODS\",\"childTitle\":\"物品\"}]'/>";
    static final String HTML = "<input xtype='xinput' name='userName' title='姓名' dataType='varchar'/>" + SELECT + LIST;
    /**
     * Show-field JSON that picks userName and userSex for list results.
     */
    static final String SHOW = "[{\"field\":\"userName\"},{\"field\":\"userSex\"}]";

    @Autowired
    PlatformPageService pageService;
    @Autowired
    PlatformPageTableService tableService;
    @Autowired
    PlatformPageFormDataService dataService;
    @Autowired
    JdbcTemplate jdbc;

    final String orgId = "o" + UUID.randomUUID().toString().substring(0, 8);
    /**
     * The page's tableName is this value without its P_ prefix, and saving adds the prefix back:
     * orgId o1a2b3c4 gives tableName t1a2b3c4 and table P_t1a2b3c4.
     */
    final String table = "P_t" + orgId.substring(1);
    /**
     * Child table of the detailList field, named after it in upper snake-case, e.g.
     * P_C_t1a2b3c4_DETAIL_LIST.
     */
    final String child = "P_C_" + table.substring(2) + "_DETAIL_LIST";

    @AfterEach
    void dropAll() {
        for (String t : new String[]{table, child, table + "_x"}) {
            jdbc.execute("DROP TABLE IF EXISTS " + t);
        }
        jdbc.update("DELETE FROM platform_page WHERE ORG_ID = ?", orgId);
    }

    PlatformPage page(String id, String name, String type, String user, String processFlag) {
        PlatformPage p = key(id);
        p.setPageName(name);
        p.setPageType(type);
        p.setTableName(table.substring(2));
        p.setCreateUser(user);
        p.setProcessFlag(processFlag);
        pageService.insertPlatformPage(p);
        return p;
    }

    PlatformPage key(String id) {
        PlatformPage p = new PlatformPage();
        p.setPageId(orgId + id);
        p.setOrgId(orgId);
        return p;
    }

    /**
     * An empty id leaves pageId empty, which the save rejects with 500; a blank Account is enough
     * for the other cases.
     */
    String save(String id, String html) {
        PlatformPage p = key(id);
        p.setPageId(id.isEmpty() ? "" : p.getPageId());
        p.setPageHtml(html);
        return pageService.updatePlatformPageHtmlCode(new Account(), p).getStatus();
    }

    PlatformPage designed() {
        page("1", "请假单", "1", "u1", "0");
        save("1", HTML);
        return pageService.selectOnePlatformPage(key("1"));
    }

    /**
     * Columns keyed by name in a TreeMap, so key sets print sorted and can be compared as strings;
     * a duplicate name keeps the first entry.
     */
    Map<String, Map<String, String>> columns(String t) {
        return tableService.getTableColumn(t).stream().collect(Collectors.toMap(m -> m.get("columnName"), m -> m, (a, b) -> a, TreeMap::new));
    }

    PageParam param(String search) {
        PageParam pp = new PageParam();
        pp.setPageNumber(1);
        pp.setPageSize(10);
        pp.setOrgId(orgId);
        pp.setSearch(search);
        return pp;
    }

    /**
     * Its account id is what an insert writes into CREATE_USER.
     */
    Account account() {
        Account a = new Account();
        a.setAccountId("a" + orgId);
        a.setOrgId(orgId);
        return a;
    }

    @Test
    void insertSelectUpdateDeletePage() {
        page("1", "请假单", "1", "u1", "0");
        PlatformPage p = new PlatformPage();
        p.setPageName("出差单");
        Example example = new Example(PlatformPage.class);
        example.createCriteria().andEqualTo("orgId", orgId).andEqualTo("pageId", orgId + "1");
        assertEquals(1, pageService.updatePlatformPage(example, p));
        assertEquals("出差单", pageService.selectOnePlatformPage(key("1")).getPageName());
        assertEquals(1, pageService.deletePlatformPage(key("1")));
        assertNull(pageService.selectOnePlatformPage(key("1")));
    }

    @Test
    void pageListsByOrgCreatorTypeAndProcessFlag() {
        // Page 1 is by u1 with type 1 and flag 1, page 2 by u2 with type 1 and flag 0, and page 3
        // by u2 with type 2 and flag 1; the list calls below filter on these.
        page("1", "请假单", "1", "u1", "1");
        page("2", "报销单", "1", "u2", "0");
        page("3", "请假记录", "2", "u2", "1");
        assertEquals(3, pageService.getPlatformPageList(orgId).size());
        // Returns two pages; with "0" as the second argument the first entry is u1's page 1, and
        // the search 报销 leaves one page.
        assertEquals(2, pageService.getManagePlatformPageList(orgId, "1", "u1", "1", "").size());
        assertEquals(orgId + "1", pageService.getManagePlatformPageList(orgId, "0", "u1", "1", "").get(0).get("pageId"));
        assertEquals(1, pageService.getManagePlatformPageList(orgId, "1", "u1", "1", "报销").size());
        PageParam pp = param("");
        pp.setOpFlag("0");
        pp.setAccountId("u2");
        assertEquals(1, pageService.getManagePlatformPageList(pp, "1").getTotal());
        // Only one page is listed for "1"; the search 记录 then finds page 3 under "2" and nothing
        // under "1".
        assertEquals(1, pageService.getNeedProcessPlatformPageList(orgId, "1", "").size());
        pp.setSearch("记录");
        assertEquals(orgId + "3", pageService.getNeedProcessPlatformPageList(pp, "2").getList().get(0).get("pageId"));
        assertEquals(0, pageService.getNeedProcessPlatformPageList(pp, "1").getTotal());
    }

    @Test
    void fieldBeansCountRadioOnce() {
        PlatformPage p = new PlatformPage();
        p.setPageHtml(HTML + "<input xtype='xradio' name='isOk' type='radio'/><input xtype='xradio' name='isOk' type='radio'/>");
        // The repeated radio is listed once, after the xlist, and every name is in upper
        // snake-case.
        assertEquals("[USER_NAME xinput, USER_SEX xselect, DETAIL_LIST xlist, IS_OK xradio]", pageService.getPageTableFieldBeansList(p).stream().map(b -> b.getFieldName() + " " + b.getxType()).collect(Collectors.toList()).toString());
    }

    @Test
    void firstSaveCreatesMainAndChildTables() {
        page("1", "请假单", "1", "u1", "0");
        assertEquals("200", save("1", HTML));
        Map<String, Map<String, String>> cols = columns(table);
        // Besides the three fields, the main table gets RECORD_ID, ORG_ID, CREATE_USER and
        // CREATE_TIME; the xlist itself is also a column.
        assertEquals("[CREATE_TIME, CREATE_USER, DETAIL_LIST, ORG_ID, RECORD_ID, USER_NAME, USER_SEX]", cols.keySet().toString());
        // Varchar fields become varchar(255) with the title as the column comment.
        assertEquals("varchar(255) 姓名", cols.get("USER_NAME").get("dataType") + " " + cols.get("USER_NAME").get("remark"));
        assertEquals("[GOODS, ORG_ID, RECORD_ID, UNIQUE_ID]", columns(child).keySet().toString());
        // The HTML is stored unchanged.
        assertEquals(HTML, pageService.selectOnePlatformPage(key("1")).getPageHtml());
    }

    @Test
    void secondSaveAddsOnlyNewColumnAndChangedComment() {
        designed();
        Map<String, Map<String, String>> before = columns(table);
        assertEquals("200", save("1", "<input xtype='xinput' name='userName' title='名字' dataType='varchar'/><input xtype='xinput' name='age' title='年龄' dataType='int'/>" + SELECT + LIST));
        Map<String, Map<String, String>> after = columns(table);
        // Only AGE is added; USER_NAME keeps its type and gets the new title as its comment, and
        // USER_SEX is untouched.
        assertEquals(before.size() + 1, after.size());
        assertTrue(after.get("AGE").get("dataType").startsWith("int"));
        assertEquals("varchar(255) 名字", after.get("USER_NAME").get("dataType") + " " + after.get("USER_NAME").get("remark"));
        assertEquals(before.get("USER_SEX"), after.get("USER_SEX"));
    }

    @Test
    void secondSaveAltersChildTable() {
        designed();
        // Retitles GOODS and adds PRICE in the xlist model.
        assertEquals("200", save("1", HTML.replace(LIST, "<img xtype='xlist' name='detailList' model='[{\"childName\":\"GOODS\",\"childTitle\":\"货物\"},{\"childName\":\"PRICE\",\"childTitle\":\"价格\"}]'/>")));
        Map<String, Map<String, String>> cols = columns(child);
        assertEquals("[GOODS, ORG_ID, PRICE, RECORD_ID, UNIQUE_ID]", cols.keySet().toString());
        assertEquals("货物 价格", cols.get("GOODS").get("remark") + " " + cols.get("PRICE").get("remark"));
    }

    @Test
    void tableServiceSql() {
        String t = table + "_x";
        // These calls take raw SQL fragments: a column list for create, comma-joined definitions
        // for alter, quoted value lists for insert, and a set-list ending in a comma for update.
        tableService.createPlatformPageTable(t, "RECORD_ID varchar(50) NOT NULL PRIMARY KEY, A text COMMENT 'a', ORG_ID varchar(50)");
        tableService.alterPlatformPageTable(t, "B varchar(255) DEFAULT NULL COMMENT 'b',C text COMMENT 'c'");
        tableService.alterPlatformPageTableFieldComment(t, "A", "text", "aa");
        assertTrue(tableService.isExistTableFlag(t));
        assertFalse(tableService.isExistTableFlag(t + "_none"));
        assertEquals("text aa", columns(t).get("A").get("dataType") + " " + columns(t).get("A").get("remark"));
        assertEquals(1, tableService.insertFormData(t, "RECORD_ID,A,B,ORG_ID", "'r1','x','y','" + orgId + "'"));
        assertEquals(1, tableService.updateFormData(t, "A='z',C='w',", orgId, "r1"));
        // The fourth argument is an extra AND condition and the fifth is a search clause; both
        // hold for r1.
        assertEquals(1, tableService.getPlatformDataList("A", t, orgId, " AND B='y'", "AND (A LIKE '%z%')").size());
        assertEquals(0, tableService.getPlatformDataList(param(""), "A", t, " AND B='n'", "").getTotal());
        assertEquals("w", tableService.getTableData("*", t, orgId, "r1").get("C"));
        assertEquals(1, tableService.deletePlatformRecord(t, orgId, "r1"));
        // A deleted record reads back as null.
        assertNull(tableService.getTableData("*", t, orgId, "r1"));
    }

    @Test
    void insertUpdateDeleteRecord() {
        PlatformPage page = designed();
        // Keys are camelCase field names; the insert maps them to columns and adds RECORD_ID,
        // ORG_ID and CREATE_USER.
        Map<String, String> row = new TreeMap<String, String>(Map.of("userName", "张三", "userSex", "1"));
        assertEquals(1, dataService.insertPageFormData(account(), page, row).getData());
        Map<String, Object> r = jdbc.queryForMap("SELECT * FROM " + table);
        assertEquals("a" + orgId + " " + orgId + " 张三", r.get("CREATE_USER") + " " + r.get("ORG_ID") + " " + r.get("USER_NAME"));
        String recordId = (String) r.get("RECORD_ID");
        // Backslashes in a value survive the update unchanged.
        assertEquals(1, dataService.updatePageFormData(account(), page, Map.of("userName", "D:\\文件\\"), recordId).getData());
        assertEquals("D:\\文件\\", tableService.getTableData("USER_NAME", table, orgId, recordId).get("USER_NAME"));
        assertEquals(1, dataService.deletePlatformRecord(recordId, key("1")).getData());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM " + table, Integer.class));
    }

    @Test
    void manageAndQueryListsWithSearchAndWhereMap() {
        PlatformPage page = designed();
        // Two of the names start with 张, and two rows have sex 2.
        for (String[] v : new String[][]{{"张三", "1"}, {"李四", "2"}, {"张五", "2"}}) {
            dataService.insertPageFormData(account(), page, new TreeMap<String, String>(Map.of("userName", v[0], "userSex", v[1])));
        }
        Map<String, Object> sex2 = Collections.singletonMap("USER_SEX", "2");
        // The same assertions must hold for both the manage and the query list; each row carries
        // recordId plus the two shown fields.
        for (boolean manage : new boolean[]{true, false}) {
            List<Map<String, String>> all = list(manage, page, "", null);
            assertEquals(3, all.size());
            assertEquals("[recordId, userName, userSex]", new TreeMap<String, String>(all.get(0)).keySet().toString());
            assertEquals(2, list(manage, page, "张", null).size());
            assertEquals(2, list(manage, page, "", sex2).size());
            assertEquals("[张五]", list(manage, page, "张", sex2).stream().map(m -> m.get("userName")).collect(Collectors.toList()).toString());
        }
    }

    /**
     * Puts SHOW on the manage or the opt3 show fields, matching the list being called.
     */
    List<Map<String, String>> list(boolean manage, PlatformPage page, String search, Map<String, Object> whereMap) {
        PlatformBuinessRule rule = new PlatformBuinessRule();
        rule.setManageShowFields(manage ? SHOW : null);
        rule.setOpt3ShowFields(manage ? null : SHOW);
        return (manage ? dataService.getManagePlatformDataList(param(search), page, rule, whereMap) : dataService.getQueryPlatformDataList(param(search), page, rule, whereMap)).getList();
    }

    @Test
    void notOkBranches() {
        // Saving with an empty page id returns 500 and creates no table; deleting with an empty
        // record id or an unknown page also returns 500.
        assertEquals("500", save("", HTML));
        assertFalse(tableService.isExistTableFlag(table));
        assertEquals("500", dataService.deletePlatformRecord("", key("1")).getStatus());
        assertEquals("500", dataService.deletePlatformRecord("r1", key("none")).getStatus());
    }
}
