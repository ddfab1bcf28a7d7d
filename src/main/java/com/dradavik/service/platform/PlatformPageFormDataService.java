/*
 * Builds SQL fragments and rendered HTML for user-defined form pages whose rows live in a table
 * named "P_" plus the page's table name. The write methods turn a map of form keys to values into
 * column lists, quoted value lists or "COLUMN='value'," pairs, and pass them to
 * PlatformPageTableService. The list methods turn a business rule's JSON field list into select
 * expressions, a LIKE search clause and equality filters. The rendering methods parse the page's
 * stored HTML with Jsoup and get field descriptors from PlatformPageHtmlConvert. They then rewrite
 * each named element by its xType, either into editable controls through PlatformFormFieldUtils or
 * into read-only markup filled from a loaded row, which getPlatfromPageDataByAuth first rekeys
 * into camel case.
 */
package com.dradavik.service.platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradavik.bean.account.Account;
import com.dradavik.bean.file.Attach;
import com.dradavik.bean.platform.PlatformBuinessRule;
import com.dradavik.bean.platform.PlatformPage;
import com.dradavik.bean.platform.PlatformPageBean;
import com.dradavik.bean.platform.PlatformPageDetailsBean;
import com.dradavik.bean.platform.PlatformProcess;
import com.dradavik.bean.sys.PageParam;
import com.dradavik.service.file.AttachService;
import com.dradavik.unit.bpm.BpmTemplateUnit;
import com.github.pagehelper.PageInfo;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.core136.common.SysRunConfig;
import org.core136.common.retdataunit.RetDataBean;
import org.core136.common.retdataunit.RetDataTools;
import org.core136.common.utils.NetUtils;
import org.core136.common.utils.StrTools;
import org.core136.common.utils.SysTools;
import org.core136.platfiorm.PlatformPageHtmlConvert;
import org.core136.platfiorm.bean.PlatformPageTableFieldBean;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton with no mutable instance state, so each call builds its own strings and
 * documents and concurrent requests do not share data.
 */
@Service
public class PlatformPageFormDataService {
    /**
     * Receives the table name and the SQL text pieces assembled here (field lists, value lists,
     * set clauses, where and search strings) and runs them; every table name passed to it carries
     * the "P_" prefix.
     */
    @Autowired
    private PlatformPageTableService platformPageTableService;
    /**
     * Supplies one rewriting method per editable xType; each takes the current Document and
     * returns the Document that the next field works on.
     */
    @Autowired
    private PlatformFormFieldUtils platformFormFieldUtils;
    /**
     * Used only by deletePlatformRecord, to reload the page definition from storage before its
     * table name and org id are used.
     */
    @Autowired
    private PlatformPageService platformPageService;
    /**
     * Looks up the attachment holding an xhtml field's template when a record has no stored value
     * for that field.
     */
    @Autowired
    private AttachService attachService;

    /**
     * Accepts an identifier that starts with a letter or underscore, followed by letters, digits
     * or underscores. For example "USER_NAME" passes, while "1ABC", "A B" or anything containing a
     * quote fails.
     */
    private static final Pattern COLUMN_NAME_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    /**
     * Converts a form key with StrTools.upperCharToUnderLine and then checks the result against
     * COLUMN_NAME_PATTERN. A null or non-matching result throws IllegalArgumentException with the
     * original key in the message, so no key is used as a column name unless its converted form is
     * a plain identifier.
     */
    private String toColumnName(String key) {
        String column = StrTools.upperCharToUnderLine(key);
        if (column == null || !COLUMN_NAME_PATTERN.matcher(column).matches()) {
            throw new IllegalArgumentException("字段名称不正确: " + key);
        }
        return column;
    }

    /**
     * Builds a set clause from the form map and updates the row with the given recordId in the
     * page's table, scoped to the page's org id; the account argument is not read here.
     */
    public RetDataBean updatePageFormData(Account account, PlatformPage platformPage, Map<String, String> formDataMap, String recordId) {
        String tableName = "P_" + platformPage.getTableName();
        try {
            // Any failure, including an invalid key rejected by toColumnName, is caught below and
            // returned as an error result carrying the exception message, rather than propagated.
            String vk = getFormDataVk(formDataMap);
            return RetDataTools.Ok("数据录入成功", platformPageTableService.updateFormData(tableName, vk, platformPage.getOrgId(), recordId));
        } catch (Exception e) {
            return RetDataTools.Error(e.getMessage());
        }
    }

    /**
     * Inserts one new row. Its column and value lists are built in lockstep, so each form entry
     * adds exactly one column name and one quoted value.
     */
    public RetDataBean insertPageFormData(Account account, PlatformPage platformPage, Map<String, String> formDataMap) {
        String tableName = "P_" + platformPage.getTableName();
        // RECORD_ID comes first, paired with a freshly generated GUID in the value list, so every
        // inserted row gets a new id whatever the form map holds.
        String fields = "RECORD_ID,";
        String values = "'".concat(SysTools.getGUID()).concat("',");
        try {
            // Trace for a one-entry map: fields becomes
            // "RECORD_ID,<col>,CREATE_TIME,CREATE_USER,ORG_ID" and values becomes
            // "'<guid>','<text>','<time>','<accountId>','<orgId>'". That is five columns and five
            // values, or n+4 for n entries.
            for (Map.Entry<String, String> entry : formDataMap.entrySet()) {
                String mapKey = entry.getKey();
                String mapValue = entry.getValue();
                // The key goes through toColumnName, so an invalid key aborts the whole insert
                // before anything is sent; the value goes through BpmTemplateUnit.sqlText and is
                // wrapped in single quotes.
                fields += toColumnName(mapKey) + ",";
                values += "'" + BpmTemplateUnit.sqlText(mapValue) + "',";
            }
            // The audit columns are appended last with no leading comma, because every loop
            // iteration already ends its piece with a trailing comma.
            fields += "CREATE_TIME,CREATE_USER,ORG_ID";
            // The time is formatted as yyyy-MM-dd HH:mm:ss, and the creator and org come from the
            // account and page, not from the form map.
            values += "'" + SysTools.getTime("yyyy-MM-dd HH:mm:ss") + "','" + account.getAccountId() + "','" + platformPage.getOrgId() + "'";
            return RetDataTools.Ok("数据录入成功", platformPageTableService.insertFormData(tableName, fields, values));
        } catch (Exception e) {
            return RetDataTools.Error(e.getMessage());
        }
    }


    /**
     * Produces "COL1='v1',COL2='v2'," with one pair per entry, in the map's iteration order. The
     * string keeps its trailing comma, and an empty map yields an empty string.
     */
    public String getFormDataVk(Map<String, String> formDataMap) {
        String vk = "";

        for (Map.Entry<String, String> entry : formDataMap.entrySet()) {
            String mapKey = entry.getKey();
            String mapValue = entry.getValue();
            if (formDataMap.containsKey(mapKey)) {
                // An invalid key throws out of this method, and updatePageFormData turns that into
                // an error result.
                vk += toColumnName(mapKey) + "='" + BpmTemplateUnit.sqlText(mapValue) + "',";
            }
        }
        return vk;
    }

    /**
     * 从pageForm中查询数据
     *
     * @param pageParam
     * @param platformPage
     * @return
     */
    public PageInfo<Map<String, String>> getQueryPlatformDataList(PageParam pageParam, PlatformPage platformPage, PlatformBuinessRule platformBuinessRule, Map<String, Object> whereMap) {
        // Builds a paged list query from the rule's opt3ShowFields JSON array of {"field": ...}
        // objects. When that array is blank, fields, where and search all stay empty strings.
        String tableName = "P_" + platformPage.getTableName();
        String showFieldsStr = platformBuinessRule.getOpt3ShowFields();
        String fields = "";
        String whereStr = "";
        String searchStr = "";
        if (StringUtils.isNotBlank(showFieldsStr)) {
            // The opening "AND (" is added only when there is search text, and the matching ")" is
            // added after the loop under the same test, so the parentheses always balance.
            if (StringUtils.isNotBlank(pageParam.getSearch())) {
                searchStr += "AND (";
            }
            // Each entry's "field" value is used twice: converted by upperCharToUnderLine as the
            // column, and unconverted as the result alias, so result keys match the JSON field
            // names.
            JSONArray jsonArray = JSONArray.parseArray(showFieldsStr);
            for (int i = 0; i < jsonArray.size(); i++) {
                // For DMDBMS and ORACLE every column is wrapped in TO_CHAR so all values come back
                // as text; other database types select the column as is.
                fields += (SysRunConfig.getDbType().equals("DMDBMS") || SysRunConfig.getDbType().equals("ORACLE") ? "TO_CHAR(" + StrTools.upperCharToUnderLine(jsonArray.getJSONObject(i).getString("field")) + ")" : StrTools.upperCharToUnderLine(jsonArray.getJSONObject(i).getString("field"))) + " AS " + jsonArray.getJSONObject(i).getString("field") + ",";
                if (StringUtils.isNotBlank(pageParam.getSearch())) {
                    // The first field gets a plain LIKE and later ones are prefixed with " OR ".
                    // For fields a and b with search "x" this gives "AND (<colA> LIKE '%x%'  OR
                    // <colB> LIKE '%x%')". The search text goes through commons-lang escapeSql,
                    // which doubles single quotes.
                    if (i == 0) {
                        searchStr += StrTools.upperCharToUnderLine(jsonArray.getJSONObject(i).getString("field")) + " LIKE '%" + StringEscapeUtils.escapeSql(pageParam.getSearch()) + "%' ";
                    } else {
                        searchStr += " OR " + StrTools.upperCharToUnderLine(jsonArray.getJSONObject(i).getString("field")) + " LIKE '%" + StringEscapeUtils.escapeSql(pageParam.getSearch()) + "%'";
                    }
                }
            }
            // RECORD_ID is always selected last, aliased to recordId, which also closes the comma
            // chain left open by the loop.
            fields += "RECORD_ID AS recordId";
            if (StringUtils.isNotBlank(pageParam.getSearch())) {
                searchStr += ")";
            }
            // Each non-blank filter value adds " AND name='value'", with the name passed through
            // BpmTemplateUnit.sqlName and the value through sqlText. Blank values add nothing, and
            // the filters are built only when show fields exist.
            if (whereMap != null) {
                for (String key : whereMap.keySet()) {
                    // Calls toString on each map value, so every key in whereMap is expected to
                    // map to a non-null value.
                    String v = whereMap.get(key).toString();
                    if (StringUtils.isNotBlank(v)) {
                        whereStr += " AND " + BpmTemplateUnit.sqlName(key) + "='" + BpmTemplateUnit.sqlText(v) + "'";
                    }
                }
            }
        }
        return platformPageTableService.getPlatformDataList(pageParam, fields, tableName, whereStr, searchStr);
    }

    /**
     * Builds the same query shape as getQueryPlatformDataList, but takes its columns from the
     * rule's manageShowFields instead of opt3ShowFields, so a change to one method's clause
     * building has to be repeated in the other.
     */
    public PageInfo<Map<String, String>> getManagePlatformDataList(PageParam pageParam, PlatformPage platformPage, PlatformBuinessRule platformBuinessRule, Map<String, Object> whereMap) {
        String tableName = "P_" + platformPage.getTableName();
        String showFieldsStr = platformBuinessRule.getManageShowFields();
        String fields = "";
        String whereStr = "";
        String searchStr = "";
        if (StringUtils.isNotBlank(showFieldsStr)) {
            if (StringUtils.isNotBlank(pageParam.getSearch())) {
                searchStr += "AND (";
            }
            JSONArray jsonArray = JSONArray.parseArray(showFieldsStr);
            for (int i = 0; i < jsonArray.size(); i++) {
                fields += (SysRunConfig.getDbType().equals("DMDBMS") || SysRunConfig.getDbType().equals("ORACLE") ? "TO_CHAR(" + StrTools.upperCharToUnderLine(jsonArray.getJSONObject(i).getString("field")) + ")" : StrTools.upperCharToUnderLine(jsonArray.getJSONObject(i).getString("field"))) + " AS " + jsonArray.getJSONObject(i).getString("field") + ",";
                if (StringUtils.isNotBlank(pageParam.getSearch())) {
                    if (i == 0) {
                        searchStr += StrTools.upperCharToUnderLine(jsonArray.getJSONObject(i).getString("field")) + " LIKE '%" + StringEscapeUtils.escapeSql(pageParam.getSearch()) + "%' ";
                    } else {
                        searchStr += " OR " + StrTools.upperCharToUnderLine(jsonArray.getJSONObject(i).getString("field")) + " LIKE '%" + StringEscapeUtils.escapeSql(pageParam.getSearch()) + "%'";
                    }
                }
            }
            fields += "RECORD_ID AS recordId";
            if (StringUtils.isNotBlank(pageParam.getSearch())) {
                searchStr += ")";
            }
            if (whereMap != null) {
                for (String key : whereMap.keySet()) {
                    String v = whereMap.get(key).toString();
                    if (StringUtils.isNotBlank(v)) {
                        whereStr += " AND " + BpmTemplateUnit.sqlName(key) + "='" + BpmTemplateUnit.sqlText(v) + "'";
                    }
                }
            }
        }
        return platformPageTableService.getPlatformDataList(pageParam, fields, tableName, whereStr, searchStr);
    }


    /**
     * A blank recordId is rejected before any lookup, and a page that cannot be found is rejected
     * next; both return a NotOk result instead of throwing.
     */
    public RetDataBean deletePlatformRecord(String recordId, PlatformPage platformPage) {
        if (StringUtils.isBlank(recordId)) {
            return RetDataTools.NotOk("请求的参数有问题！,请与管理员联系！");
        }
        // The caller's PlatformPage is replaced by the stored one, so the table name and org id
        // used for the delete come from storage and not from the request object.
        platformPage = platformPageService.selectOnePlatformPage(platformPage);
        if (platformPage == null) {

            return RetDataTools.NotOk("请指明需要删除的记录具体信息！");
        }
        String tableName = "P_" + platformPage.getTableName();
        String orgId = platformPage.getOrgId();
        // The delete is scoped by both org id and recordId in the "P_" table.
        return RetDataTools.Ok("记录删除成功！", platformPageTableService.deletePlatformRecord(tableName, orgId, recordId));
    }

    /**
     * 表单显示管理页
     *
     * @param request
     * @param account
     * @param formDataMap
     * @param platformPage
     * @return
     * @throws Exception
     */
    public PlatformPageBean createFormDataHtml(HttpServletRequest request, Account account, Map<String, Object> formDataMap, PlatformPage platformPage, PlatformProcess platformProcess) throws Exception {
        // Builds an editable form. Script and style are wrapped in their own tags on the bean, and
        // the field elements in the page HTML are rewritten one by one.
        PlatformPageBean platformPageBean = new PlatformPageBean();
        PlatformPageHtmlConvert platformPageHtmlConvert = new PlatformPageHtmlConvert();
        // The descriptors come from the page definition and give each element's name and xType;
        // they drive the loop below, and their order is the order in which fields are rewritten.
        List<PlatformPageTableFieldBean> eList = platformPageHtmlConvert.convertPageHtmlToFieldBean(platformPage);
        //获取表单html
        Document htmlDoc = Jsoup.parse(platformPage.getPageHtml());
        String script = platformPage.getPageScript();
        String style = platformPage.getPageStyle();
        if (StringUtils.isNotBlank(script)) {
            platformPageBean.setJsScript("<script type=\"text/javascript\">" + script + "</script>");
        }
        if (StringUtils.isNotBlank(style)) {
            platformPageBean.setStyle("<style type=\"text/css\">" + style + "</style>");
        }
        // writerField is a comma-separated list split into an array; when it is blank the array
        // stays null, and that null is passed to every field helper.
        String[] wField = null;
        if (StringUtils.isNotBlank(platformProcess.getWriterField())) {
            wField = platformProcess.getWriterField().split(",");
        }
        //根据表单html标签进行解析生成最终表单
        for (int i = 0; i < eList.size(); i++) {

            // Each branch replaces htmlDoc with the helper's return value, so later fields see the
            // earlier rewrites. An xType not listed here leaves its element untouched, and a null
            // xType throws at the first equals call.
            PlatformPageTableFieldBean platformPageTableFieldBean = eList.get(i);
            String eName = platformPageTableFieldBean.getName();
            String xType = platformPageTableFieldBean.getxType();
            if (xType.equals("xinput")) {
                htmlDoc = platformFormFieldUtils.xTypeInput(htmlDoc, formDataMap, wField, eName);
            } else if (xType.equals("xtextarea")) {
                htmlDoc = platformFormFieldUtils.xTypeTextarea(htmlDoc, formDataMap, wField, eName);
            } else if (xType.equals("xmacro")) {
                htmlDoc = platformFormFieldUtils.xTypeMacro(htmlDoc, formDataMap, wField, eName, request, account);
            } else if (xType.equals("xfetch")) {
                htmlDoc = platformFormFieldUtils.xTypeFetch(htmlDoc, formDataMap, wField, eName);
            } else if (xType.equals("xlist")) {
                htmlDoc = platformFormFieldUtils.xTypeList(htmlDoc, eName);
            } else if (xType.equals("xhtml")) {
                htmlDoc = platformFormFieldUtils.xTypeHtml(account, htmlDoc, formDataMap, wField, eName);
            } else if (xType.equals("xtextuedit")) {
                htmlDoc = platformFormFieldUtils.xTypeTextuedit(htmlDoc, formDataMap, wField, eName);
            } else if (xType.equals("xselect")) {
                htmlDoc = platformFormFieldUtils.xTypeSelect(htmlDoc, formDataMap, wField, eName);
            } else if (xType.equals("xcheckbox")) {
                htmlDoc = platformFormFieldUtils.xTypeCheckbox(htmlDoc, formDataMap, wField, eName);
            } else if (xType.equals("xradio")) {
                htmlDoc = platformFormFieldUtils.xTypeRadio(htmlDoc, formDataMap, wField, eName);
            } else if (xType.equals("xcalculate")) {
                htmlDoc = platformFormFieldUtils.xTypeCalculate(htmlDoc, formDataMap, wField, eName);
            } else if (xType.equals("xbpm")) {
                htmlDoc = platformFormFieldUtils.xTypeBpm(htmlDoc, formDataMap, wField, eName, account);
            } else if (xType.equals("xupload")) {
                htmlDoc = platformFormFieldUtils.xTypeUpload(htmlDoc, formDataMap, wField, eName);
            } else if (xType.equals("xiframe")) {
                htmlDoc = platformFormFieldUtils.xTypeIframe(htmlDoc, eName);
            } else if (xType.equals("xsql")) {
                htmlDoc = platformFormFieldUtils.xTypeSql(htmlDoc, formDataMap, wField, eName, request);
            } else if (xType.equals("xsqlselect")) {
                htmlDoc = platformFormFieldUtils.xTypeSqlSelect(htmlDoc, formDataMap, wField, eName, request);
            } else if (xType.equals("xbarcode")) {
                htmlDoc = platformFormFieldUtils.xTypeBarcode(htmlDoc, formDataMap, wField, eName);
            } else if (xType.equals("xqrcode")) {
                htmlDoc = platformFormFieldUtils.xTypeQrcode(htmlDoc, formDataMap, wField, eName);
            }
        }
        // The final markup is serialized from the whole Jsoup document, including the html and
        // head wrappers that Jsoup adds when it parses a fragment.
        platformPageBean.setHtmlCode(htmlDoc.html());
        return platformPageBean;
    }

    /**
     * 记录显示
     *
     * @param platformPage
     * @param recordId
     * @return PlatformPageDetailsBean
     */
    public PlatformPageDetailsBean getFormPrintData(HttpServletRequest request, Account account, PlatformPage platformPage, PlatformBuinessRule platformBuinessRule, String recordId) throws Exception {
        //获取表单的样式
        String style = platformPage.getPageStyle();
        //获取表单的html
        String documentFormHtml = platformPage.getPageHtml();
        // Renders one stored record as read-only HTML. Each form control is turned into text, a
        // disabled control or an image source filled from the record, and the style is injected
        // into the document head.
        PlatformPageHtmlConvert platformPageHtmlConvert = new PlatformPageHtmlConvert();
        List<PlatformPageTableFieldBean> eList = platformPageHtmlConvert.convertPageHtmlToFieldBean(platformPage);
        //获取表单html
        Document htmlDoc = Jsoup.parse(documentFormHtml);
        if (StringUtils.isNotBlank(style)) {
            htmlDoc.select("head").append("<style>" + style + "</style>");
        }
        //查找可以通过附件形式打印的字段
        String[] printFileArr = new String[]{};
        // Filled from the row loaded below, with keys rekeyed to camel case by
        // getPlatfromPageDataByAuth; elements are then looked up in it by their eName.
        Map<String, Object> formDataMap = new HashMap<String, Object>();

        String dbType = SysRunConfig.getDbType();
        // On DMDBMS and ORACLE, each descriptor's fieldName is selected through TO_CHAR with the
        // same alias, plus RECORD_ID and ORG_ID, so values arrive as text; other databases select
        // "*".
        if (dbType.equals("DMDBMS") || dbType.equals("ORACLE")) {
            String queryFields = "RECORD_ID,";
            for (int i = 0; i < eList.size(); i++) {
                queryFields += "TO_CHAR(" + eList.get(i).getFieldName() + ") AS " + eList.get(i).getFieldName() + ",";
            }
            queryFields += "ORG_ID";
            formDataMap = getPlatfromPageDataByAuth(platformPageTableService.getTableData(queryFields, "P_" + platformPage.getTableName(), platformPage.getOrgId(), recordId), platformBuinessRule);
        } else {
            formDataMap = getPlatfromPageDataByAuth(platformPageTableService.getTableData("*", "P_" + platformPage.getTableName(), platformPage.getOrgId(), recordId), platformBuinessRule);
        }
        //根据表单html标签进行解析生成最终表单
        for (int i = 0; i < eList.size(); i++) {
            PlatformPageTableFieldBean platformPageTableFieldBean = eList.get(i);
            String eName = platformPageTableFieldBean.getName();
            String xType = platformPageTableFieldBean.getxType();
            if (Arrays.asList(printFileArr).contains(eName)) {
                if (xType.equals("xcheckbox") || xType.equals("xradio")) {
                    Elements els = htmlDoc.select("#em_id_" + eName);
                    els.removeClass("form-control");
                    els.tagName("span").html("***");
                } else if (xType.equals("xdocument")) {
                    Elements els = htmlDoc.select("img[name=" + eName + "]");
                    els.removeClass("form-control");
                    els.removeAttr("src").tagName("span").html("***");
                } else if (xType.equals("xhtml")) {
                    Elements els = htmlDoc.select("img[name=" + eName + "]");
                    els.removeClass("form-control");
                    els.tagName("span").html("***");
                } else if (xType.equals("xbarcode")) {
                    Elements els = htmlDoc.select("img[name=" + eName + "]");
                    els.removeClass("form-control");
                    els.tagName("span").html("***");
                } else if (xType.equals("xqrcode")) {
                    Elements els = htmlDoc.select("img[name=" + eName + "]");
                    els.removeClass("form-control");
                    els.tagName("span").html("***");
                } else if (xType.equals("xselect")) {
                    Elements els = htmlDoc.select("select[name=" + eName + "]");
                    els.removeClass("form-control");
                    els.tagName("span").html("***");
                } else if (xType.equals("xtextarea")) {
                    Elements els = htmlDoc.select("textarea[name=" + eName + "]");
                    els.removeClass("form-control");
                    els.tagName("span").html("***");
                } else if (xType.equals("xseal")) {
                    Elements els = htmlDoc.select("img[name=" + eName + "]");
                    els.removeClass("form-control");
                    els.tagName("span").html("***");
                } else {
                    Elements els = htmlDoc.select("input[name=" + eName + "]");
                    els.removeClass("form-control");
                    els.tagName("span").html("***");
                }

                continue;
            }
            // Text-like types all render as span content. Stored values are entity-escaped, so
            // markup in data shows as literal text, while the fallback defaultValue attribute is
            // inserted as HTML.
            if (xType.equals("xcalculate") || xType.equals("xinput") || xType.equals("xdocno") || xType.equals("xdocnum") || xType.equals("xsymbol") || xType.equals("xfetch") || xType.equals("xmacro")) {
                Elements els = htmlDoc.select("input[name=" + eName + "]");
                els.removeClass("form-control");
                if (formDataMap.get(eName) != null) {
                    els.tagName("span").html(Entities.escape(formDataMap.get(eName).toString()));
                } else {
                    els.tagName("span").html(els.attr("defaultValue"));
                }
            } else if (xType.equals("xtextarea")) {
                Elements els = htmlDoc.select("textarea[name=" + eName + "]");
                els.removeClass("form-control");
                if (formDataMap.get(eName) != null) {
                    els.tagName("span").html(Entities.escape(formDataMap.get(eName).toString()));
                } else {
                    els.tagName("span").html(els.attr("defaultValue"));
                }
            } else if (xType.equals("xlist")) {
                // A list field's image placeholder loses its src and becomes an empty table
                // element; no record data is written into it here.
                Elements els = htmlDoc.select("img[name=" + eName + "]");
                els.removeClass("form-control");
                els.removeAttr("src").tagName("table");
            } else if (xType.equals("xtextuedit")) {
                Elements els = htmlDoc.select("img[name=" + eName + "]");
                els.removeClass("form-control");
                if (formDataMap.get(eName) != null) {
                    // Rich-text values are passed through Jsoup.clean with Safelist.relaxed, which
                    // keeps common formatting and structural tags and strips tags and attributes
                    // outside that list before the value is inserted.
                    els.tagName("span").html(Jsoup.clean(formDataMap.get(eName).toString(), Safelist.relaxed()));
                } else {
                    els.tagName("span").html(els.attr("defaultValue"));
                }

            } else if (xType.equals("xselect")) {
                Elements els = htmlDoc.select("select[name=" + eName + "]");
                els.removeClass("form-control");
                if (formDataMap.get(eName) != null) {
                    // The select's "model" attribute is read as a JSON array of {"vals","option"}
                    // objects. For example, with a stored "2" and model
                    // [{"vals":"1","option":"A"},{"vals":"2","option":"B"}], the element becomes a
                    // span showing "B" with value-data="2". When no entry matches, it stays a
                    // select.
                    JSONArray modelJson = JSONArray.parseArray(els.attr("model"));
                    for (int j = 0; j < modelJson.size(); j++) {
                        if (formDataMap.get(eName).toString().equals(modelJson.getJSONObject(j).getString("vals"))) {
                            els.tagName("span").attr("value-data", formDataMap.get(eName).toString()).html(modelJson.getJSONObject(j).getString("option"));
                        }
                    }
                } else {
                    els.tagName("span").html("");
                }
            } else if (xType.equals("xcheckbox")) {
                Elements els = htmlDoc.select("input[name='" + eName + "']");
                els.removeClass("form-control");
                for (Element el : els) {
                    if (formDataMap.get(eName) != null) {
                        // Both sides are wrapped in commas so that only whole items match. With a
                        // stored "a,b", the value "b" tests ",b," against ",a,b," and is checked,
                        // while "ab" is not; every box is disabled either way.
                        if (("," + formDataMap.get(eName) + ",").indexOf("," + el.attr("value") + ",") >= 0) {
                            el.attr("checked", "checked");
                        } else {
                            el.removeAttr("checked");
                        }
                    }
                    el.attr("disabled", "disabled");
                }
            } else if (xType.equals("xradio")) {
                Elements els = htmlDoc.select("input[name='" + eName + "']");
                els.removeClass("form-control");
                for (Element el : els) {
                    if (formDataMap.get(eName) != null) {
                        // The radio is checked only when the stored value is a String equal to the
                        // input's value attribute, and every radio is disabled whether or not a
                        // value exists.
                        if (el.attr("value").equals(formDataMap.get(eName))) {
                            el.attr("checked", "checked");
                        } else {
                            el.removeAttr("checked");
                        }
                    }
                    el.attr("disabled", "disabled");
                }
            } else if (xType.equals("xhtml")) {
                Elements els = htmlDoc.select("img[name=" + eName + "]");
                // The image's model attribute may hold JSON with an attachId, which is used only
                // when the record has no stored value for this field.
                String model = els.attr("model");
                String attachId = "";
                JSONObject modelJson = new JSONObject();
                if (StringUtils.isNotBlank(model)) {
                    modelJson = JSONObject.parseObject(model);
                    attachId = modelJson.getString("attachId");
                }
                if (formDataMap.get(eName) != null) {
                    // Stored HTML is parsed separately, its inputs, textareas and selects are
                    // disabled, and it replaces the placeholder, which is renamed to a div.
                    Document tmpDoc = Jsoup.parse(formDataMap.get(eName).toString());
                    Elements inputElements = tmpDoc.getElementsByTag("input");
                    for (Element input : inputElements) {
                        input.attr("disabled", "disabled");
                    }
                    Elements textareaElements = tmpDoc.getElementsByTag("textarea");
                    for (Element textarea : textareaElements) {
                        textarea.attr("disabled", "disabled");
                    }
                    Elements selectElements = tmpDoc.getElementsByTag("select");
                    for (Element select : selectElements) {
                        select.attr("disabled", "disabled");
                    }
                    els.tagName("div").html(tmpDoc.html());

                } else {
                    // Without a stored value, the template HTML is read from the file path of the
                    // attachment found by attachId and the page's org id, and is disabled the same
                    // way.
                    Attach attach = new Attach();
                    attach.setAttachId(attachId);
                    attach.setOrgId(platformPage.getOrgId());
                    attach = attachService.getAttachById(attach);
                    String context = FileUtils.readFileToString(new File(attach.getPath()));
                    Document tmpDoc = Jsoup.parse(context);
                    Elements inputElements = tmpDoc.getElementsByTag("input");
                    for (Element input : inputElements) {
                        input.attr("disabled", "disabled");
                    }
                    Elements textareaElements = tmpDoc.getElementsByTag("textarea");
                    for (Element textarea : textareaElements) {
                        textarea.attr("disabled", "disabled");
                    }
                    Elements selectElements = tmpDoc.getElementsByTag("select");
                    for (Element select : selectElements) {
                        select.attr("disabled", "disabled");
                    }
                    els.tagName("div").html(tmpDoc.html());
                }
            } else if (xType.equals("xbarcode")) {
                Elements els = htmlDoc.select("img[name=" + eName + "]");
                // Barcode and QR images take the name of another field from their defaultValue
                // attribute, and the image URL carries that field's value as codeStr, built on the
                // request's domain.
                if (formDataMap.get(els.attr("defaultValue")) != null) {
                    els.attr("src", NetUtils.getDomain(request) + "/sys/file/document/getBarcodeOne?codeStr=" + formDataMap.get(els.attr("defaultValue")));
                } else {
                    els.tagName("div").html();
                }
            } else if (xType.equals("xqrcode")) {
                Elements els = htmlDoc.select("img[name=" + eName + "]");
                if (formDataMap.get(els.attr("defaultValue")) != null) {
                    els.attr("src", NetUtils.getDomain(request) + "/sys/file/document/getQrcodeTwo?codeStr=" + formDataMap.get(els.attr("defaultValue")));
                } else {
                    els.tagName("div").html();
                }
            } else if (xType.equals("xseal")) {
                Elements els = htmlDoc.select("img[name=" + eName + "]");
                els.removeClass("form-control");
                if (formDataMap.get(eName) != null) {
                    // The stored value is appended directly after "data:image/png;", so it must
                    // already carry the encoding and data part, such as "base64,...".
                    els.attr("src", "data:image/png;" + formDataMap.get(eName));
                } else {
                    els.tagName("span").removeAttr("src").html("");
                }
            } else if (xType.equals("xsql")) {
                Elements els = htmlDoc.select("input[name='" + eName + "']");
                if (formDataMap.get(eName) != null) {
                    // The stored text is inserted as HTML before the input and the input is then
                    // removed; with no value, the input is simply removed.
                    els.before(formDataMap.get(eName).toString()).remove();
                } else {
                    els.remove();
                }
            } else if (xType.equals("xsqlselect")) {
                Elements els = htmlDoc.select("input[name='" + eName + "']");
                if (formDataMap.get(eName) != null) {
                    JSONObject json = JSONObject.parseObject(formDataMap.get(eName).toString());
                    // The stored value is parsed as JSON and only its "value" member is inserted
                    // before the input, which is then removed.
                    els.before(json.getString("value")).remove();
                } else {
                    els.remove();
                }
            }
        }
        PlatformPageDetailsBean platformPageDetailsBean = new PlatformPageDetailsBean();
        platformPageDetailsBean.setHtmlCode(htmlDoc.html());
        // The only action offered is a close button that closes the window, since this view is
        // read-only.
        platformPageDetailsBean.setOptBtn("<a id=\"createbut\" href=\"javascript:void(0);window.close();\" class=\"btn btn-primary\">关闭</a>");
        platformPageDetailsBean.setPageId(platformPage.getPageId());
        return platformPageDetailsBean;
    }

    /**
     * 将表字段名转换为驼峰形式的键
     *
     * @param formDataMap
     * @param platformBuinessRule
     * @return
     */
    public Map<String, Object> getPlatfromPageDataByAuth(Map<String, Object> formDataMap, PlatformBuinessRule platformBuinessRule) {
        // Lowercases each column name before converting it with StrTools.underLineToupperChar, so
        // upper-case columns such as those returned by Oracle end up under camel-case keys. The
        // rule argument plays no part in the result, and when two columns convert to the same key,
        // the one iterated last wins.
        Map<String, Object> returnMap = new HashMap<String, Object>();
        for (String key : formDataMap.keySet()) {
            String newkey = StrTools.underLineToupperChar(key.toLowerCase());
            returnMap.put(newkey, formDataMap.get(key));
        }
        return returnMap;
    }

    /**
     * 生成表单编辑页面
     *
     * @param request
     * @param account
     * @param platformPage
     * @param recordId
     * @return
     */
    public PlatformPageBean getFormEditData(HttpServletRequest request, Account account, PlatformPage platformPage, PlatformBuinessRule platformBuinessRule, String recordId) throws Exception {

        PlatformPageHtmlConvert platformPageHtmlConvert = new PlatformPageHtmlConvert();

        // Loads the record the same way as getFormPrintData and then hands it to
        // createFormDataHtml, so the edit form is built by the same per-type helpers that new
        // forms use.
        List<PlatformPageTableFieldBean> eList = platformPageHtmlConvert.convertPageHtmlToFieldBean(platformPage);

        Map<String, Object> formDataMap = new HashMap<String, Object>();

        String dbType = SysRunConfig.getDbType();
        if (dbType.equals("DMDBMS") || dbType.equals("ORACLE")) {
            String queryFields = "RECORD_ID,";
            for (int i = 0; i < eList.size(); i++) {
                queryFields += "TO_CHAR(" + eList.get(i).getFieldName() + ") AS " + eList.get(i).getFieldName() + ",";
            }
            queryFields += "ORG_ID";
            formDataMap = getPlatfromPageDataByAuth(platformPageTableService.getTableData(queryFields, "P_" + platformPage.getTableName(), platformPage.getOrgId(), recordId), platformBuinessRule);
        } else {
            formDataMap = getPlatfromPageDataByAuth(platformPageTableService.getTableData("*", "P_" + platformPage.getTableName(), platformPage.getOrgId(), recordId), platformBuinessRule);
        }
        // A newly constructed PlatformProcess is passed instead of one from a workflow step, so
        // the writer field list comes from whatever that new object holds.
        PlatformProcess platformProcess = new PlatformProcess();
        PlatformPageBean platformPageBean = createFormDataHtml(request, account, formDataMap, platformPage, platformProcess);
        // Style and script are set again here as the page's raw text, replacing the tag-wrapped
        // values that createFormDataHtml stored on the bean.
        platformPageBean.setStyle(platformPage.getPageStyle());
        platformPageBean.setJsScript(platformPage.getPageScript());
        platformPageBean.setMustFields(platformBuinessRule.getMustFields());
        platformPageBean.setNumFields(platformBuinessRule.getNumFields());
        // Marks the bean with opt type "2" and supplies update and back buttons, which, together
        // with the required and numeric field lists from the rule, make this an edit page.
        platformPageBean.setOptType("2");
        platformPageBean.setOptBtn("<a id=\"updatebtn\" href=\"javascript:void(0);\" class=\"btn btn-primary\">更&nbsp;&nbsp;新</a><a href=\"javascript:void(0);history.back(-1);\" class=\"btn btn-purple js-back-btn\" style=\"margin-left: 20px;\">返&nbsp;&nbsp;回</a>");
        return platformPageBean;
    }


}
