/*
 * Exercises the document table service against a live Spring context and database, with one
 * isolated flow per test. Setup inserts a form and a flow under a nanoTime-based org and turns the
 * form HTML into create-table SQL through DocumentTemplateUnit. It then creates the b_ table and
 * fills two runs, each with form data and a document_list row. Teardown drops the tables and
 * deletes the org's rows. The tests cover field listing, column alteration and comments, row reads
 * and deletes, child tables keyed by unique id, and the advanced query paths that return pages,
 * title-keyed rows and an Excel sheet.
 */
package com.dradavik.service.document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.dradavik.bean.document.DocumentAdvTableQueryParam;
import com.dradavik.bean.document.DocumentFlow;
import com.dradavik.bean.document.DocumentForm;
import com.dradavik.bean.document.DocumentProcess;
import com.dradavik.bean.sys.PageParam;
import com.dradavik.mapper.document.DocumentFlowMapper;
import com.dradavik.mapper.document.DocumentFormMapper;
import com.dradavik.unit.document.DocumentTemplateUnit;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;

@SpringBootTest
@AutoConfigureMockMvc
class DocumentTableServiceTest {
	/**
	 * Five elements but four names: the checkbox is repeated so field listing can be checked to
	 * keep one entry per name, and pageCount's int datatype is what later yields an int(11)
	 * column.
	 */
	private static final String HTML = "<p><input xtype='xinput' name='docTitle' title='标题' datatype='varchar'>"
			+ "<input xtype='xinput' name='pageCount' title='页数' datatype='int'>"
			+ "<textarea xtype='xtextarea' name='remark' title='备注'></textarea>"
			+ "<input xtype='xcheckbox' name='urgent' title='缓急' model='[{\"vals\":\"1\",\"option\":\"急\",\"checked\":true}]'>".repeat(2);
	@Autowired
	private DocumentTableService service;
	@Autowired
	private DocumentFlowMapper flowMapper;
	@Autowired
	private DocumentFormMapper formMapper;
	@Autowired
	private JdbcTemplate jdbc;
	/**
	 * Built directly rather than injected; it only turns form HTML into elements and SQL text,
	 * while the service runs that SQL.
	 */
	private final DocumentTemplateUnit unit = new DocumentTemplateUnit();
	private DocumentForm form;
	/**
	 * org doubles as form id, flow id and ORG_ID, so every row a test writes can be found and
	 * deleted by it.
	 */
	private String org, table, runA, runB;

	@BeforeEach
	void createFlowWithTwoRuns() {
		// A fresh prefix per test keeps tables and rows apart, e.g. org t123 gives table doct123
		// and runs t123a and t123b.
		org = "t" + System.nanoTime();
		table = "doc" + org;
		runA = org + "a";
		runB = org + "b";
		form = new DocumentForm();
		form.setFormId(org);
		form.setTableName(table);
		form.setHtmlCode(HTML);
		form.setOrgId(org);
		formMapper.insert(form);
		DocumentFlow flow = new DocumentFlow();
		flow.setFlowId(org);
		flow.setFlowName("发文流程");
		flow.setFormId(org);
		flow.setOrgId(org);
		flowMapper.insert(flow);
		// The generated statements come back keyed by "D_" plus the upper-cased table name, while
		// the table itself is created under the "b_" prefix.
		String sql = unit.getCreateTableSql(form, unit.getDocumentElement(form)).get("D_" + table.toUpperCase());
		service.createDocumentTable("b_" + table, sql);
		// runA has 3 pages and a REMARK, runB has 12 pages and no REMARK; the query tests depend
		// on these values and on the two PUBLIC_ATTACH values.
		addRun(runA, "DOC_TITLE='关于放假的通知',PAGE_COUNT='3',REMARK='无',", "公开");
		addRun(runB, "DOC_TITLE='会议纪要',PAGE_COUNT='12',", "内部");
	}

	/**
	 * insertFormData creates the run's row that saveFormData then fills, and each must affect
	 * exactly one row; the document_list row ties the run to the flow id and public-attach value
	 * the queries filter on.
	 */
	private void addRun(String runId, String vk, String publicAttach) {
		assertEquals(1, service.insertFormData("b_" + table, runId, org));
		assertEquals(1, service.saveFormData("b_" + table, vk, org, runId));
		jdbc.update("INSERT INTO document_list (RUN_ID, FLOW_ID, STATUS, CREATE_TIME, PUBLIC_ATTACH, ORG_ID) VALUES (?, ?, '1', '2024-01-01', ?, ?)",
				runId, org, publicAttach, org);
	}

	@AfterEach
	void dropAll() {
		// IF EXISTS is needed because only one test creates the _list table.
		jdbc.execute("DROP TABLE IF EXISTS b_" + table + ", b_" + table + "_list");
		for (String t : new String[]{"document_list", "document_flow", "document_form"}) {
			jdbc.update("DELETE FROM " + t + " WHERE ORG_ID = ?", org);
		}
	}

	@Test
	void formFieldsAreListedOncePerName() {
		List<Map<String, String>> fields = service.getAllFormField(form);
		// The two urgent checkboxes collapse into one entry, and names come out in upper
		// snake-case in HTML order.
		assertEquals(4, fields.size());
		assertEquals(Map.of("name", "DOC_TITLE", "title", "标题", "xType", "xinput"), fields.get(0));
		assertEquals(Map.of("name", "URGENT", "title", "缓急", "xType", "xcheckbox"), fields.get(3));
		form.setMobileHtmlCode(unit.getDocumentMobileHtmlCode(unit.getDocumentElement(form)));
		assertEquals("xcheckbox", unit.getDocumentMobileElement(form).get(3).getxType());
	}

	@Test
	void mainTableIsCreatedAlteredReadAndCleared() {
		String t = "b_" + table;
		assertTrue(service.isExistTableFlag(t));
		assertFalse(service.isExistTableFlag(t + "x"));
		// Renames pageCount's title and adds an order field, so the alter must add one column and
		// the comment pass must rewrite one comment.
		form.setHtmlCode(HTML.replace("'页数'", "'页数合计'") + "<input xtype='xinput' name='order' title='排序'>");
		Map<String, List<Map<String, String>>> cMap = Map.of("D_" + table, service.getTableColumn(t));
		service.alterDocumentTable(t, unit.getAlterTableColumn(form, unit.getDocumentElement(form), cMap).get("D_" + table));
		// Columns are read again after the alter so the comment pass also sees the new ORDER
		// column.
		for (Map<String, String> c : unit.getAlterTableColumnComment(t, unit.getDocumentElement(form), service.getTableColumn(t))) {
			service.alterDocumentTableFieldComment(t, c.get("columnName"), c.get("dataType"), c.get("remark"));
		}
		Map<String, Map<String, String>> cols = new HashMap<>();
		service.getTableColumn(t).forEach(c -> cols.put(c.get("columnName"), c));
		assertEquals("int(11)", cols.get("PAGE_COUNT").get("dataType"));
		assertEquals("页数合计", cols.get("PAGE_COUNT").get("remark"));
		assertEquals("排序", cols.get("ORDER").get("remark"));
		DocumentProcess process = new DocumentProcess();
		// Hiding remark and urgent leaves only docTitle and pageCount in the select list, and they
		// come back under those keys with the page count as an integer.
		process.setHideField("remark,urgent");
		String fields = unit.getFormDataProcess(process, form);
		assertEquals(Map.of("docTitle", "会议纪要", "pageCount", 12), service.getTableData(fields, t, org, runB));
		assertEquals(1, service.getTableDatas(fields, t, org, runA).size());
		// Takes the table name without the b_ prefix and an extra condition that starts with AND;
		// only runB has more than 5 pages.
		List<Map<String, Object>> list = service.getTableDataList("RUN_ID", table, org, " AND PAGE_COUNT > 5");
		assertEquals(List.of(Map.of("RUN_ID", runB)), list);
		// A single quote in a value survives both the insert and the read.
		assertEquals(1, service.insertFormDataKVList(t, List.of("RUN_ID", "DOC_TITLE", "ORG_ID"), List.of("r3", "O'Brien", org)));
		assertEquals("O'Brien", service.getTableData("DOC_TITLE", t, org, "r3").get("DOC_TITLE"));
		// Removes runA, runB and r3.
		assertEquals(3, service.deleteDocumentTableData(org, t));
	}

	@Test
	void childTableRowsAreKeptByUniqueId() {
		String t = "b_" + table + "_list";
		JSONArray model = JSONArray.parseArray("[{\"childName\":\"ITEM\",\"childTitle\":\"事项\"}]");
		// Passing the current columns makes the alter add only AMOUNT, the one column new to the
		// model.
		service.createDocumentTable(t, unit.getCreateChildTableSql(model));
		model.add(JSONArray.parseObject("{\"childName\":\"AMOUNT\",\"childTitle\":\"金额\"}"));
		service.alterDocumentTable(t, unit.getAlterChildTableSql(model, service.getTableColumn(t)));
		// All three rows share runA, so each later call must pick its row by UNIQUE_ID.
		for (String u : new String[]{"u1", "u2", "u3"}) {
			service.insertChildTable(t, "RUN_ID,UNIQUE_ID,ITEM,ORG_ID", "'" + runA + "','" + u + "','纸张','" + org + "'");
		}
		assertEquals(1, service.updateChildTable(t, "AMOUNT='5',", org, runA, "u2"));
		assertEquals("5", service.getOneChildTable("AMOUNT", t, org, runA, "u2").get("AMOUNT"));
		assertEquals(1, service.isExistChildTable(t, org, runA, "u1"));
		assertEquals(1, service.deleteChildTable(t, org, runA, "u1"));
		assertEquals(1, service.deleteChildTableData(t, org, runA, List.of("u3")));
		assertEquals(List.of(Map.of("UNIQUE_ID", "u2", "ITEM", "纸张")), service.getChildTable("UNIQUE_ID,ITEM", t, org, runA));
		// Selecting * gives six columns: the four inserted, AMOUNT, and one more from the
		// generated SQL.
		assertEquals(6, service.getAllFieldsChildTable(t, "*", org, runA).get(0).size());
		assertEquals(1, service.deleteAllChildTable(t, org, runA));
	}

	/**
	 * The varargs are read as field, operator code and value triples, so their count must be a
	 * multiple of three.
	 */
	private DocumentAdvTableQueryParam param(String publicAttach, String... where) {
		DocumentAdvTableQueryParam p = new DocumentAdvTableQueryParam();
		p.setFlowId(org);
		p.setOrgId(org);
		p.setPublicAttach(publicAttach);
		List<Map<String, String>> w = new ArrayList<>();
		for (int i = 0; i < where.length; i += 3) {
			w.add(Map.of("field", where[i], "opt", where[i + 1], "value", where[i + 2]));
		}
		p.setWhereListMap(w);
		p.setResFields(List.of(Map.of("fieldName", "runId", "title", "流水号"), Map.of("fieldName", "DOC_TITLE", "title", "标题"),
				Map.of("fieldName", "PAGE_COUNT", "title", "页数(页)")));
		return p;
	}

	/**
	 * Returns the runId of each row on page 1 of 10, in the order the service returns them.
	 */
	private List<Object> runs(String search, DocumentAdvTableQueryParam p) {
		PageParam page = new PageParam();
		page.setPageNumber(1);
		page.setPageSize(10);
		page.setOrgId(org);
		page.setSearch(search);
		List<Object> ids = new ArrayList<>();
		service.queryDocumentList(page, p).getList().forEach(m -> ids.add(m.get("runId")));
		return ids;
	}

	@Test
	void queryDocumentListAppliesEachOperator() {
		// Without conditions both runs come back, runA first; each later line checks which run a
		// condition selects, given the titles, the 3 and 12 page counts, and REMARK being set only
		// on runA.
		assertEquals(List.of(runA, runB), runs("", param("")));
		assertEquals(List.of(runB), runs("", param("", "DOC_TITLE", "1", "会议纪要")));
		assertEquals(List.of(runB), runs("", param("", "PAGE_COUNT", "2", "5")));
		assertEquals(List.of(runA), runs("", param("", "DOC_TITLE", "8", "放假")));
		// The quoted value must not break the SQL; both runs pass this condition.
		assertEquals(List.of(runA, runB), runs("", param("", "DOC_TITLE", "6", "O'Brien")));
		assertEquals(List.of(runB), runs("", param("", "REMARK", "10", "", "DOC_TITLE", "1", "会议纪要")));
		assertEquals(List.of(runA), runs("", param("", "PAGE_COUNT", "5", "3", "DOC_TITLE", "7", "通知")));
		assertEquals(List.of(runA), runs(runA, param("")));
		// Only runB was saved with 内部 as its public-attach value.
		assertEquals(List.of(runB), runs("", param("内部")));
	}

	@Test
	void queryHtmlBiReturnsResultFieldsByTitle() {
		// Rows are keyed by the result-field titles instead of the field names.
		List<Map<String, Object>> rows = service.queryHtmlBi(param("", "PAGE_COUNT", "4", "3", "DOC_TITLE", "6", "O'Brien"));
		assertEquals(List.of(Map.of("流水号", runA, "标题", "关于放假的通知", "页数(页)", 3), Map.of("流水号", runB, "标题", "会议纪要", "页数(页)", 12)), rows);
		assertEquals(1, service.queryHtmlBi(param("", "PAGE_COUNT", "3", "12", "PAGE_COUNT", "6", "4")).size());
	}

	@Test
	void queryExcelWritesOneRowPerRun() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The padded first title appears trimmed in the header row.
		DocumentAdvTableQueryParam p = param("", "PAGE_COUNT", "9", "1", "DOC_TITLE", "6", "O'Brien");
		p.setResFields(List.of(Map.of("fieldName", "runId", "title", " 流水号 "), Map.of("fieldName", "DOC_TITLE", "title", "标题"),
				Map.of("fieldName", "PAGE_COUNT", "title", "页数(页)")));
		service.queryExcel(response, p);
		try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			Sheet sheet = book.getSheetAt(0);
			assertEquals("发文流程", sheet.getSheetName());
			assertEquals(List.of("流水号", "标题", "页数(页)"), cells(sheet.getRow(0)));
			assertEquals(List.of(runB, "会议纪要", "12"), cells(sheet.getRow(1)));
			// The sheet holds a header plus one data row, so the last row index is 1.
			assertEquals(1, sheet.getLastRowNum());
		}
	}

	private List<String> cells(Row row) {
		List<String> list = new ArrayList<>();
		// POI's getStringCellValue fails on numeric cells, so reading "12" also shows that the
		// page count is written as text.
		row.forEach(c -> list.add(c.getStringCellValue()));
		return list;
	}
}
