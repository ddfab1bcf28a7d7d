/*
 * Turns a workflow's advanced query into SQL fragments and runs it against that flow's form data
 * table. The query is a list of result columns plus a list of filter rows. Each query path returns
 * rows for a BI view, a paged list or an Excel download. Each path first looks up the flow by
 * flowId and orgId, then its form by formId, and builds the table name as "b_" plus the form's
 * table name. The remaining methods hand off to DocumentTableMapper to create, alter, read and
 * write form and child tables, and a few of them pick a DM or MySQL variant by
 * SysRunConfig.getDbType().
 */
package com.dradavik.service.document;

import com.dradavik.bean.document.DocumentAdvTableQueryParam;
import com.dradavik.bean.document.DocumentFlow;
import com.dradavik.bean.document.DocumentForm;
import com.dradavik.bean.sys.PageParam;
import com.dradavik.mapper.document.DocumentTableMapper;
import com.dradavik.unit.bpm.BpmTemplateUnit;
import com.dradavik.unit.document.DocumentTableBean;
import com.dradavik.unit.document.DocumentTemplateUnit;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.core136.common.SysRunConfig;
import org.core136.common.utils.ExcelExportData;
import org.core136.common.utils.StrTools;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 工作流数据表相关操作
 */
@Service
public class DocumentTableService {
    /**
     * Every database statement in this class goes through this mapper; the service itself only
     * builds table names, column lists and filter fragments to hand to it.
     */
    @Autowired
    private DocumentTableMapper documentTableMapper;
    /**
     * Used only to look up the flow, whose formId leads to the form and so to the data table name.
     */
    @Autowired
    private DocumentFlowService documentFlowService;
    @Autowired
    private DocumentFormService documentFormService;

    /**
     * 工作流数据管理导出
     *
     * @param response
     * @param documentAdvTableQueryParam
     */
    public void queryExcel(HttpServletResponse response, DocumentAdvTableQueryParam documentAdvTableQueryParam) {
        // Only flowId and orgId are set, so the lookup is keyed on that pair; the flow found here
        // supplies the formId and, later, the name handed to the exporter.
        DocumentFlow documentFlow = new DocumentFlow();
        documentFlow.setFlowId(documentAdvTableQueryParam.getFlowId());
        documentFlow.setOrgId(documentAdvTableQueryParam.getOrgId());
        documentFlow = this.documentFlowService.selectOneDocumentFlow(documentFlow);
        DocumentForm documentForm = new DocumentForm();
        documentForm.setFormId(documentFlow.getFormId());
        documentForm.setOrgId(documentAdvTableQueryParam.getOrgId());
        documentForm = this.documentFormService.selectOneDocumentForm(documentForm);
        // Form data tables carry a "b_" prefix, so the stored name is never used bare here;
        // getTableDataList adds the same prefix itself and must be given the unprefixed name.
        String tableName = "b_" + documentForm.getTableName();
        List<Map<String, String>> resList = documentAdvTableQueryParam.getResFields();
        // Holds one SELECT expression per requested column, in the same order as resFields, so the
        // Excel headers built later line up with the columns.
        String[] fieldArr = new String[resList.size()];
        for (int i = 0; i < resList.size(); i++) {
            Map<String, String> map = resList.get(i);
            // The name is trimmed before the comparison, so " runId " still counts as a built-in
            // field; queryHtmlBi does not trim.
            String field = map.get("fieldName").trim();
            // These five fields are qualified with B and converted with
            // StrTools.upperCharToUnderLine, while every other field goes through
            // BpmTemplateUnit.sqlName unqualified. For {fieldName:"runId", title:"Run"} the entry
            // becomes "B." + upperCharToUnderLine("runId") + " AS " + sqlName("Run").
            if (field.equals("id") || field.equals("runId") || field.equals("status") || field.equals("createTime") || field.equals("endTime")) {
                fieldArr[i] = "B." + StrTools.upperCharToUnderLine(field) + " AS " + BpmTemplateUnit.sqlName(map.get("title").trim());
            } else {
                fieldArr[i] = BpmTemplateUnit.sqlName(field) + " AS " + BpmTemplateUnit.sqlName(map.get("title").trim());
            }
        }
        // Joined with commas and no spaces; an empty resFields list gives an empty string.
        String fields = StringUtils.join(fieldArr, ",");
        List<Map<String, String>> whereListMap = documentAdvTableQueryParam.getWhereListMap();
        String whereStr = "";
        // Each filter row adds one "AND TMP.<field> <op> <placeholder>" clause, so the fragment
        // always starts with AND and needs a preceding condition in the mapper SQL. For index 0
        // with {field:"amount", opt:"4"} it becomes "AND TMP." + sqlName("amount") + " >=
        // #{whereListMap[0].value} ".
        for (int i = 0; i < whereListMap.size(); i++) {
            Map<String, String> map = whereListMap.get(i);
            whereStr += "AND TMP." + BpmTemplateUnit.sqlName(map.get("field"));
            // Every row needs an opt key, because a missing one makes equals throw
            // NullPointerException. Codes 1 to 10 map to =, >, <, >=, <=, !=, ends-with, contains,
            // starts-with and IS NULL.
            if (map.get("opt").equals("1")) //等于
            {
                // The value is never spliced into the string; the placeholder points at entry i of
                // whereListMap, which is why that same list goes to the mapper with this string
                // and must not be reordered in between.
                whereStr += "=#{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("2")) //大于
            {
                whereStr += " > #{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("3")) //小于
            {
                whereStr += " < #{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("4")) //大于等于
            {
                whereStr += " >= #{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("5")) //小于等于
            {
                whereStr += " <= #{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("6")) //不等于
            {
                whereStr += " != #{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("7")) //尾部匹配
            {
                // For the LIKE codes the % wildcards are added in SQL with CONCAT around the bound
                // value, so the caller passes plain text without wildcards.
                whereStr += " LIKE CONCAT('%', #{whereListMap[" + i + "].value}) ";
            } else if (map.get("opt").equals("8")) //全匹配
            {
                whereStr += " LIKE CONCAT('%', #{whereListMap[" + i + "].value}, '%') ";
            } else if (map.get("opt").equals("9")) //开头匹配
            {
                whereStr += " LIKE CONCAT(#{whereListMap[" + i + "].value}, '%') ";
            } else if (map.get("opt").equals("10")) //为空
            {
                // IS NULL uses no placeholder, so the value of this row is ignored.
                whereStr += " IS NULL ";
            }
        }
        // Not paged: every matching row is loaded into memory before the workbook is written.
        List<Map<String, Object>> lists = this.queryDocumentFormData(documentAdvTableQueryParam.getOrgId(), fields, tableName, whereStr, whereListMap, documentAdvTableQueryParam.getFlowId(), documentAdvTableQueryParam.getPublicAttach());
        ExcelExportData excelExportData = new ExcelExportData();
        List<String> headers = new ArrayList<String>();
        for (int i = 0; i < resList.size(); i++) {
            // Headers reuse the titles that served as column aliases, trimmed and in the same
            // order.
            headers.add(resList.get(i).get("title").trim());
        }
        try {
            // The current time in milliseconds is added to the file name so repeated downloads get
            // distinct names; the flow's name goes to the exporter alongside headers and rows.
            excelExportData.export(response, "工作流查询结果_" + System.currentTimeMillis() + ".xlsx", documentFlow.getFlowName(), headers, lists);
        } catch (IOException e) {
            // An IOException is only printed, so the method returns normally and the caller cannot
            // tell that the response was not fully written.
            e.printStackTrace();
        }
    }

    /**
     * Resolves the table and builds filters exactly as queryExcel does but builds no column list;
     * the paged list query in the mapper decides the columns, and paging comes from pageParam.
     */
    public PageInfo<Map<String, String>> queryDocumentList(PageParam pageParam, DocumentAdvTableQueryParam documentAdvTableQueryParam) {
        DocumentFlow documentFlow = new DocumentFlow();
        documentFlow.setFlowId(documentAdvTableQueryParam.getFlowId());
        documentFlow.setOrgId(documentAdvTableQueryParam.getOrgId());
        documentFlow = this.documentFlowService.selectOneDocumentFlow(documentFlow);
        DocumentForm documentForm = new DocumentForm();
        documentForm.setFormId(documentFlow.getFormId());
        documentForm.setOrgId(documentAdvTableQueryParam.getOrgId());
        documentForm = this.documentFormService.selectOneDocumentForm(documentForm);
        String tableName = "b_" + documentForm.getTableName();
        List<Map<String, String>> whereListMap = documentAdvTableQueryParam.getWhereListMap();
        String whereStr = "";
        for (int i = 0; i < whereListMap.size(); i++) {
            Map<String, String> map = whereListMap.get(i);
            whereStr += "AND TMP." + BpmTemplateUnit.sqlName(map.get("field"));
            if (map.get("opt").equals("1")) //等于
            {
                whereStr += "=#{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("2")) //大于
            {
                whereStr += " > #{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("3")) //小于
            {
                whereStr += " < #{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("4")) //大于等于
            {
                whereStr += " >= #{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("5")) //小于等于
            {
                whereStr += " <= #{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("6")) //不等于
            {
                whereStr += " != #{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("7")) //尾部匹配
            {
                whereStr += " LIKE CONCAT('%', #{whereListMap[" + i + "].value}) ";
            } else if (map.get("opt").equals("8")) //全匹配
            {
                whereStr += " LIKE CONCAT('%', #{whereListMap[" + i + "].value}, '%') ";
            } else if (map.get("opt").equals("9")) //开头匹配
            {
                whereStr += " LIKE CONCAT(#{whereListMap[" + i + "].value}, '%') ";
            } else if (map.get("opt").equals("10")) //为空
            {
                whereStr += " IS NULL ";
            }
        }
        // Delegates to the PageParam overload, which takes orgId and the search text from
        // pageParam, not from the query parameter.
        return this.queryDocumentListByFormData(pageParam, tableName, whereStr, whereListMap, documentAdvTableQueryParam.getFlowId(), documentAdvTableQueryParam.getPublicAttach());
    }

    /**
     * Returns the selected columns as unpaged rows for an HTML/BI view, with the same column and
     * filter rules as queryExcel.
     */
    public List<Map<String, Object>> queryHtmlBi(DocumentAdvTableQueryParam documentAdvTableQueryParam) {
        DocumentFlow documentFlow = new DocumentFlow();
        documentFlow.setFlowId(documentAdvTableQueryParam.getFlowId());
        documentFlow.setOrgId(documentAdvTableQueryParam.getOrgId());
        documentFlow = this.documentFlowService.selectOneDocumentFlow(documentFlow);
        DocumentForm documentForm = new DocumentForm();
        documentForm.setFormId(documentFlow.getFormId());
        documentForm.setOrgId(documentAdvTableQueryParam.getOrgId());
        documentForm = this.documentFormService.selectOneDocumentForm(documentForm);
        String tableName = "b_" + documentForm.getTableName();
        List<Map<String, String>> resList = documentAdvTableQueryParam.getResFields();
        String[] fieldArr = new String[resList.size()];
        for (int i = 0; i < resList.size(); i++) {
            Map<String, String> map = resList.get(i);
            // Unlike queryExcel, fieldName and title are not trimmed here, so a name with
            // surrounding spaces is not recognised as one of the five built-in fields.
            String field = map.get("fieldName");
            if (field.equals("id") || field.equals("runId") || field.equals("status") || field.equals("createTime") || field.equals("endTime")) {
                fieldArr[i] = "B." + StrTools.upperCharToUnderLine(field) + " AS " + BpmTemplateUnit.sqlName(map.get("title"));
            } else {
                fieldArr[i] = BpmTemplateUnit.sqlName(field) + " AS " + BpmTemplateUnit.sqlName(map.get("title"));
            }
        }
        String fields = StringUtils.join(fieldArr, ",");

        List<Map<String, String>> whereListMap = documentAdvTableQueryParam.getWhereListMap();
        String whereStr = "";
        for (int i = 0; i < whereListMap.size(); i++) {
            Map<String, String> map = whereListMap.get(i);
            whereStr += "AND TMP." + BpmTemplateUnit.sqlName(map.get("field"));
            if (map.get("opt").equals("1")) //等于
            {
                whereStr += "=#{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("2")) //大于
            {
                whereStr += " > #{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("3")) //小于
            {
                whereStr += " < #{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("4")) //大于等于
            {
                whereStr += " >= #{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("5")) //小于等于
            {
                whereStr += " <= #{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("6")) //不等于
            {
                whereStr += " != #{whereListMap[" + i + "].value} ";
            } else if (map.get("opt").equals("7")) //尾部匹配
            {
                whereStr += " LIKE CONCAT('%', #{whereListMap[" + i + "].value}) ";
            } else if (map.get("opt").equals("8")) //全匹配
            {
                whereStr += " LIKE CONCAT('%', #{whereListMap[" + i + "].value}, '%') ";
            } else if (map.get("opt").equals("9")) //开头匹配
            {
                whereStr += " LIKE CONCAT(#{whereListMap[" + i + "].value}, '%') ";
            } else if (map.get("opt").equals("10")) //为空
            {
                whereStr += " IS NULL ";
            }
        }
        return this.queryDocumentFormData(documentAdvTableQueryParam.getOrgId(), fields, tableName, whereStr, whereListMap, documentAdvTableQueryParam.getFlowId(), documentAdvTableQueryParam.getPublicAttach());
    }

    /**
     * 判断数据表是否存在
     *
     * @param tableName
     * @return true 存在 false 不存在
     */
    public boolean isExistTableFlag(String tableName) {
        // Any dbType other than DMDBMS or MYSQL leaves this false, so an unrecognised database
        // reports every table as missing.
        Boolean flag = false;
        if (SysRunConfig.getDbType().equals("DMDBMS")) {
            // The DM query returns a count and the MySQL query returns a name, which is why the
            // two branches test differently.
            if (this.isExistTableDm(tableName) > 0) {
                flag = true;
            }
        } else if (SysRunConfig.getDbType().equals("MYSQL")) {
            // A blank or null result counts as the table being absent.
            if (StringUtils.isNotBlank(this.isExistTable(tableName))) {
                flag = true;
            }
        }
        return flag;
    }

    public String isExistTable(String tableName) {
        return this.documentTableMapper.isExistTable(tableName);
    }

    public int isExistTableDm(String tableName) {
        return this.documentTableMapper.isExistTableDm(tableName);
    }

    public List<Map<String, String>> getTableColumnMysql(String tableName) {
        return this.documentTableMapper.getTableColumnMysql(tableName);
    }

    /**
     * Returns null, not an empty list, when the configured database is neither DMDBMS nor MYSQL,
     * so callers that iterate the result must check for it.
     */
    public List<Map<String, String>> getTableColumn(String tableName) {
        String dbType = SysRunConfig.getDbType();
        if (dbType.equals("DMDBMS")) {
            return this.getTableColumnDm(tableName);
        } else if (dbType.equals("MYSQL")) {
            return this.getTableColumnMysql(tableName);
        }
        return null;
    }

    public List<Map<String, String>> getTableColumnDm(String tableName) {
        return this.documentTableMapper.getTableColumnDm(tableName);
    }

    /**
     * 获取表单模板中的所有字段
     *
     * @param documentForm
     * @return
     */
    public List<Map<String, String>> getAllFormField(DocumentForm documentForm) {
        // Each form element becomes a map with name (converted by upperCharToUnderLine), title and
        // xType, in element order; a form with no elements gives an empty list.
        List<Map<String, String>> returnMap = new ArrayList<Map<String, String>>();
        DocumentTemplateUnit documentTemplateUnit = new DocumentTemplateUnit();
        List<DocumentTableBean> list = documentTemplateUnit.getDocumentElement(documentForm);
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", StrTools.upperCharToUnderLine(list.get(i).getName()));
            map.put("title", list.get(i).getTitle());
            map.put("xType", list.get(i).getxType());
            returnMap.add(map);
        }
        return returnMap;
    }

    public List<Map<String, Object>> getTableDatas(String fields, String tableName, String orgId, String runId) {
        return this.documentTableMapper.getTableDatas(fields, tableName, orgId, runId);
    }

    public Map<String, Object> getTableData(String fields, String tableName, String orgId, String runId) {
        return this.documentTableMapper.getTableData(fields, tableName, orgId, runId);
    }

    public int saveFormData(String tableName, String vk, String orgId, String runId) {
        return this.documentTableMapper.saveFormData(tableName, vk, orgId, runId);
    }

    public int insertFormData(String tableName, String runId, String orgId) {
        return this.documentTableMapper.insertFormData(tableName, runId, orgId);
    }

    public void alterDocumentTable(String tableName, String columuList) {
        this.documentTableMapper.alterDocumentTable(tableName, columuList);
    }

    /**
     * 创建工作流数据表
     *
     * @param tableName 表名称
     * @param columuList 表结构
     */
    public void createDocumentTable(String tableName, String columuList) {
        // For any other dbType no table is created and no error is raised.
        String dbType = SysRunConfig.getDbType();
        if (dbType.equals("DMDBMS")) {
            this.createDocumentTableDm(tableName, columuList);
        } else if (dbType.equals("MYSQL")) {
            this.createDocumentTableMysql(tableName, columuList);
        }

    }

    public void createDocumentTableMysql(String tableName, String columuList) {
        this.documentTableMapper.createDocumentTableMysql(tableName, columuList);
    }

    public void createDocumentTableDm(String tableName, String columuList) {
        this.documentTableMapper.createDocumentTableDm(tableName, columuList);
    }

    public void updateCommentDm(String commentSql) {
        this.documentTableMapper.updateCommentDm(commentSql);
    }

    public int insertChildTable(String tableName, String klist, String vlist) {
        return this.documentTableMapper.insertChildTable(tableName, klist, vlist);
    }

    public int insertFormDataKVList(String tableName, List<String> kList, List<String> vList) {
        return this.documentTableMapper.insertFormDataKVList(tableName, kList, vList);
    }

    /**
     * Child table rows are addressed by orgId, runId and uniqueId together; vk is passed through
     * to the mapper exactly as the caller built it.
     */
    public int updateChildTable(String tableName, String vk, String orgId, String runId, String uniqueId) {
        return this.documentTableMapper.updateChildTable(tableName, vk, orgId, runId, uniqueId);
    }

    public int deleteChildTable(String tableName, String orgId, String runId, String uniqueId) {
        return this.documentTableMapper.deleteChildTable(tableName, orgId, runId, uniqueId);
    }

    public int deleteDocumentTableData(String orgId, String tableName) {
        return this.documentTableMapper.deleteDocumentTableData(orgId, tableName);
    }

    /**
     * Removes every child row of one run, whereas deleteChildTableData removes only the rows whose
     * uniqueId is listed.
     */
    public int deleteAllChildTable(String tableName, String orgId, String runId) {
        return this.documentTableMapper.deleteAllChildTable(tableName, orgId, runId);
    }

    public List<Map<String, String>> getChildTable(String fields, String tableName, String orgId, String runId) {
        return this.documentTableMapper.getChildTable(fields, tableName, orgId, runId);
    }

    public List<Map<String, String>> getAllFieldsChildTable(String tableName, String queryFields, String orgId, String runId) {
        return this.documentTableMapper.getAllFieldsChildTable(tableName, queryFields, orgId, runId);

    }

    public Map<String, String> getOneChildTable(String fields, String tableName, String orgId, String runId, String uniqueId) {
        return this.documentTableMapper.getOneChildTable(fields, tableName, orgId, runId, uniqueId);
    }

    public int isExistChildTable(String tableName, String orgId, String runId, String uniqueId) {
        return this.documentTableMapper.isExistChildTable(tableName, orgId, runId, uniqueId);
    }

    public int deleteChildTableData(String tableName, String orgId, String runId, List<String> uniqueIdList) {
        return this.documentTableMapper.deleteChildTableData(tableName, orgId, runId, uniqueIdList);
    }

    public List<Map<String, Object>> getTableDataList(String fields, String tableName, String orgId, String whereStr) {
        // The only delegation that adds the "b_" prefix itself, so callers pass the bare form
        // table name here.
        return this.documentTableMapper.getTableDataList(fields, "b_" + tableName, orgId, whereStr);
    }

    /**
     * Expects tableName already prefixed with "b_" and wraps publicAttach in % on both sides,
     * giving a contains-style LIKE pattern.
     */
    public List<Map<String, Object>> queryDocumentFormData(String orgId, String fields, String tableName, String whereStr, List<Map<String, String>> whereListMap, String flowId, String publicAttach) {
        return this.documentTableMapper.queryDocumentFormData(orgId, fields, tableName, whereStr, whereListMap, flowId, "%" + publicAttach + "%");
    }

    public List<Map<String, String>> queryDocumentListByFormData(String orgId, String tableName, String whereStr, List<Map<String, String>> whereListMap, String search, String flowId, String publicAttach) {
        // Both search and publicAttach get % on both sides before reaching the mapper; orgId,
        // whereStr and whereListMap pass through unchanged.
        return this.documentTableMapper.queryDocumentListByFormData(orgId, tableName, whereStr, whereListMap, "%" + search + "%", flowId, "%" + publicAttach + "%");
    }

    public PageInfo<Map<String, String>> queryDocumentListByFormData(PageParam pageParam, String tableName, String whereStr, List<Map<String, String>> whereListMap, String flowId, String publicAttach) {
        // PageHelper.startPage applies to the next MyBatis query on this thread, so it must stay
        // directly before the list query, with no other database call in between.
        PageHelper.startPage(pageParam.getPageNumber(), pageParam.getPageSize(), pageParam.getOrderBy());
        List<Map<String, String>> datalist = this.queryDocumentListByFormData(pageParam.getOrgId(), tableName, whereStr, whereListMap, pageParam.getSearch(), flowId, publicAttach);
        // PageInfo reads the paging totals from the list returned under startPage.
        PageInfo<Map<String, String>> pageInfo = new PageInfo<Map<String, String>>(datalist);
        return pageInfo;
    }

    public int alterDocumentTableFieldComment(String tableName, String columu, String dataType, String comment) {
        String dbType = SysRunConfig.getDbType();
        if (dbType.equals("DMDBMS")) {
            // For DM the comment is run through BpmTemplateUnit.sqlText and wrapped in single
            // quotes here, and dataType is not used.
            return this.alterDocumentTableFieldCommentDm(tableName, columu, "'" + BpmTemplateUnit.sqlText(comment) + "'");
        } else if (dbType.equals("MYSQL")) {
            // For MySQL the raw comment and the column's dataType are handed to the mapper, with
            // no quoting done in this class.
            return this.alterDocumentTableFieldCommentMysql(tableName, columu, dataType, comment);
        }
        // Returns 0 for any other database type, which looks the same to a caller as an update
        // that touched no rows.
        return 0;
    }

    public int alterDocumentTableFieldCommentDm(String tableName, String columu, String comment) {
        return this.documentTableMapper.alterDocumentTableFieldCommentDm(tableName, columu, comment);
    }

    public int alterDocumentTableFieldCommentMysql(String tableName, String columu, String dataType, String comment) {
        return this.documentTableMapper.alterDocumentTableFieldCommentMysql(tableName, columu, dataType, comment);
    }
}
