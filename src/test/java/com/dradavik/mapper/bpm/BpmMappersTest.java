/*
 * Integration tests for the BPM form-table mapper and run-list mapper, run against the real
 * database of the application context. Each instance draws a random org value and derives from it
 * the form table, its child table, the flow ids and the run ids, so its rows and tables never
 * clash with other data. clean drops the two tables and deletes the org's bpm_list and bpm_flow
 * rows after each test. seed writes two flows and twelve runs for the query tests to filter, and
 * col turns one result column into a comma-separated string for compact assertions.
 */
package com.dradavik.mapper.bpm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dradavik.bean.bpm.BpmForm;
import com.dradavik.bean.bpm.BpmProcess;
import com.dradavik.unit.bpm.BpmTemplateUnit;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
@AutoConfigureMockMvc
class BpmMappersTest {
    @Autowired
    BpmTableMapper tables;
    @Autowired
    BpmListMapper runs;
    @Autowired
    JdbcTemplate jdbc;

    /**
     * The first eight UUID characters are hex digits, so org looks like b1f2a3c4d, t like
     * B_TB1F2A3C4D, and c is t plus _C; all are valid table names.
     */
    final String org = "b" + UUID.randomUUID().toString().substring(0, 8), t = "B_T" + org.toUpperCase(), c = t + "_C";
    /**
     * fa is flow A's id; flow B's id, org plus B, is written inline where it is needed.
     */
    final String fa = org + "A", a1 = org + "a1", a2 = org + "a2";

    @AfterEach
    void clean() {
        // IF EXISTS keeps the cleanup from failing in tests that never create the tables.
        jdbc.execute("DROP TABLE IF EXISTS " + t + ", " + c);
        jdbc.update("DELETE FROM bpm_list WHERE ORG_ID = ?", org);
        jdbc.update("DELETE FROM bpm_flow WHERE ORG_ID = ?", org);
    }

    /** Flow A: manager m, cross-query q and x; flow B: nobody. a1 by u, ended; a2 by v, handled by u; b0..b9 by p. */
    void seed() {
        // No column list is given, so bpm_flow must have exactly five columns in the order id,
        // name, manager, cross-query users, org.
        jdbc.update("INSERT INTO bpm_flow VALUES (?, '流程A', 'm', 'q,x', ?), (?, '流程B', '', '', ?)", fa, org, org + "B", org);
        run("a1", "A", "u", "2024-01-01 08:00", "2024-01-02", "", "7");
        run("a2", "A", "v", "2024-02-01 08:00", null, "u", "8");
        for (int i = 0; i < 10; i++) {
            // Ten running flow B runs, one minute apart, with doc numbers 10 to 19, bring the
            // total to twelve runs.
            run("b" + i, "B", "p", "2024-03-01 08:0" + i, null, "", "1" + i);
        }
    }

    void run(String id, String flow, String user, String time, String end, String ops, String docnum) {
        jdbc.update("INSERT INTO bpm_list (RUN_ID, FLOW_ID, CREATE_USER, CREATE_TIME, END_TIME, STATUS, OP_USER_STR, DOCNUM, ORG_ID)"
                + " VALUES (?,?,?,?,?,?,?,?,?)", org + id, org + flow, user, time, end, end == null ? "1" : "2", ops, docnum, org);
    }

    static String col(List<? extends Map<String, ?>> rows, String key) {
        // String.valueOf turns a missing or null value into the text null, and rows keep their
        // query order.
        return rows.stream().map(r -> String.valueOf(r.get(key))).collect(Collectors.joining(","));
    }

    @Test
    void formHtmlBecomesTableThatTakesAndReturnsData() {
        BpmTemplateUnit unit = new BpmTemplateUnit();
        BpmForm form = new BpmForm();
        // The form's table name leaves out the B_ prefix, yet the create and alter maps are read
        // with the full name t, as the get(t) calls show.
        form.setTableName(t.substring(2));
        form.setHtmlCode("<input xtype='xinput' name='userName' title='姓名' dataType='varchar'/><img xtype='xlist' name='goods' title='物品' model='[{childName:\"GOODS\"}]'/>");
        var beans = unit.getBpmElement(form);
        tables.createBpmTableMysql(t, unit.getCreateTableSql(form, beans).get(t));
        assertEquals(t, tables.isExistTable(t));
        form.setHtmlCode(form.getHtmlCode() + "<input xtype='xinput' name='age' title='年龄' dataType='int'/>");
        var more = unit.getBpmElement(form);
        // The ALTER step receives the existing columns, so only AGE is added, and it lands after
        // ORG_ID.
        tables.alterBpmTable(t, unit.getAlterTableColumn(form, more, Map.of(t, tables.getTableColumnMysql(t))).get(t));
        assertEquals("ID,RUN_ID,USER_NAME,GOODS,ORG_ID,AGE", col(tables.getTableColumnMysql(t), "columnName"));
        assertEquals("主键,BPM流水标识,姓名,物品,组织机构识别码,年龄", col(tables.getTableColumnMysql(t), "remark"));

        seed();
        // Only a1 gets attachments, so the %f2% filter below matches a1 alone.
        jdbc.update("UPDATE bpm_list SET PUBLIC_ATTACH = 'f1,f2' WHERE RUN_ID = ?", a1);
        tables.insertFormData(t, a1, org);
        tables.insertFormData(t, a2, org);
        // The SET fragment ends with a comma and updates exactly one row, a1's.
        assertEquals(1, tables.saveFormData(t, "USER_NAME='张三',AGE=30,", org, a1));
        Map<String, Object> data = tables.getTableData(unit.getFormDataProcess(new BpmProcess(), form), t, org, a1);
        // The loaded map has two entries keyed in camel case, userName and age, so the underscore
        // column names are converted on the way back.
        assertEquals("张三 30 2", data.get("userName") + " " + data.get("age") + " " + data.size());
        assertEquals("张三", col(tables.queryBpmFormData(org, "B.DOCNUM AS 文号,USER_NAME AS 姓名", t, "AND TMP.AGE=30", fa, "%%"), "姓名"));
        assertEquals(a1, col(tables.queryBpmFormData(org, "B.RUN_ID", t, "", fa, "%f2%"), "RUN_ID"));
        // Both flow A runs are listed, with a2, created later, before a1; the %8% filter then
        // matches only a2's doc number 8.
        assertEquals(a2 + "," + a1, col(tables.queryBpmListByFormData(org, t, "", "%%", fa, "%%"), "runId"));
        assertEquals(a2, col(tables.queryBpmListByFormData(org, t, "", "%8%", fa, "%%"), "runId"));

        // beans.get(1) is the xlist element goods. Its child table gets ID, RUN_ID, UNIQUE_ID, the
        // child column GOODS and ORG_ID.
        tables.createBpmTableMysql(c, unit.getCreateChildTableSql(beans.get(1)));
        assertEquals("ID,RUN_ID,UNIQUE_ID,GOODS,ORG_ID", col(tables.getTableColumnMysql(c), "columnName"));
        List.of("u1", "u2", "u3").forEach(u -> tables.insertChildTable(c, "RUN_ID,UNIQUE_ID,GOODS,ORG_ID", "'" + a1 + "','" + u + "','笔','" + org + "'"));
        assertEquals(1, tables.updateChildTable(c, "GOODS='纸',", org, a1, "u2"));
        assertEquals("{GOODS=纸}", tables.getOneChildTable("GOODS", c, org, a1, "u2").toString());
        assertEquals(1, tables.isExistChildTable(c, org, a1, "u1"));
        assertEquals("u1,u2,u3", col(tables.getChildTable("UNIQUE_ID", c, org, a1), "UNIQUE_ID"));
        assertEquals(1, tables.deleteChildTable(c, org, a1, "u1"));
        // After u1 is deleted, deleting all of a1's rows removes the remaining two.
        assertEquals(2, tables.deleteAllChildTable(c, org, a1));
    }

    @Test
    void runListQueriesFollowTheirFilters() {
        seed();
        // getFlowListId returns a run's numeric row id, which later filters take in place of
        // RUN_ID.
        int id1 = runs.getFlowListId(org, a1), id2 = runs.getFlowListId(org, a2);
        assertEquals(7, runs.getDocnum(org, fa, id1));
        // Before a2 ends, only the ended a1 appears in q's ended cross-query list.
        assertEquals(a1, col(runs.getMyEndCrossBpmFlowList(org, "q", "", "", "", "", "%%"), "runId"));
        // Ends a2 with handlers u and z; after that, x sees both runs inside the date range.
        assertEquals(1, runs.updateFlowListBpmEnd(org, a2, "u,z", "2024-02-02"));
        assertEquals(a2 + "," + a1, col(runs.getMyEndCrossBpmFlowList(org, "x", fa, "2024-01-01", "2024-12-31", "", "%%"), "runId"));
        // The later start date and the v,w filter leave only a2, created by v.
        assertEquals(a2, col(runs.getMyEndCrossBpmFlowList(org, "q", "", "2024-01-15", "", "v,w", "%%"), "runId"));
        assertEquals(1, runs.updateFlowListByRunId(org, a1, "z"));
        assertEquals(2, runs.getMyBpmCount(org, "z"));
        assertEquals(a2 + "," + a1, col(runs.getProcessBpmFlowList(org, "z", null, fa, "", "", "%%"), "runId"));
        assertEquals("" + id2, col(runs.getProcessBpmFlowList(org, "z", id2, "", "", "2024-12-31", "%%"), "id"));
        assertEquals(a1, col(runs.getBpmMaintainList(org, null, "u", fa, "2024-01-01", "2024-01-31", "%%"), "runId"));
        // The unknown id none is ignored, and the order again puts a2 first.
        assertEquals(a2 + "," + a1, col(runs.getXBpmList(org, List.of(a1, a2, "none")), "runId"));
        // The title is the flow name, a hyphen, and the run's numeric id.
        assertEquals("流程A-" + id1, col(runs.getBpmSelectMyCreateList(org, "u", "%%"), "title"));
        assertEquals(a2 + "," + a1, col(runs.getBpmSelectMyCorssList(org, "x", "%%"), "runId"));
        assertEquals(10, runs.getBpmSelectInFlowIdList(org, org + "B", "%%").size());
        assertEquals(a1, col(runs.searchBpmList(org, "z", fa, id1, "u", "2", "", "%%"), "runId"));
        assertEquals(0, runs.searchBpmList(org, "p", fa, null, "", "", "", "%%").size());
        assertEquals(2, runs.searchBpmList(org, "p", fa, null, "", "", "1", "%%").size());
        assertEquals(10, runs.searchBpmListForMobile(org, "", "", null, "", "", "1", "%%", 1).size());
        // Twelve runs match and page 1 holds ten, so page 2 holds the last two, a2 and a1.
        assertEquals(a2 + "," + a1, col(runs.searchBpmListForMobile(org, "", "", null, "", "", "1", "%%", 2), "runId"));
    }

    @Test
    void runWithNoFlowRowIsListedWithABlankFlowName() {
        // No flows are seeded here, so the run's flow id matches no bpm_flow row.
        run("n", "N", "n", "2024-04-01 08:00", null, "", "9");
        assertEquals(1, runs.getMyBpmCount(org, "n"));
        assertEquals("", runs.searchBpmList(org, "n", "", null, "", "", "", "%%").get(0).get("flowName"));
        // With no flow name, the title is just the hyphen and the numeric id.
        assertEquals("-" + runs.getFlowListId(org, org + "n"), col(runs.getBpmSelectMyCreateList(org, "n", "%%"), "title"));
    }

    @Test
    void blankSearchMeansAllAndSearchMatchesFlowNameOrDocnum() {
        seed();
        // Nulls everywhere, or blank strings, apply no filter, so all twelve seeded runs come
        // back.
        assertEquals(12, runs.getBpmMaintainList(org, null, null, null, null, null, null).size());
        assertEquals(12, runs.searchBpmList(org, "", "", null, "", "", "1", "").size());
        // %流程A% matches the flow name, so flow A's two runs are found.
        assertEquals(2, runs.getBpmMaintainList(org, null, "", "", "", "", "%流程A%").size());
        // m manages flow A, and %8% narrows the list to a2.
        assertEquals(a2, col(runs.getBpmSelectInManageList(org, "m", "%8%"), "runId"));
    }
}
