/*
 * Each xType method handles one control type. It selects the elements named eName and writes a
 * value into them, and where needed it turns a placeholder img into the real tag (table, div,
 * textarea, select or iframe). It then returns the same Document it changed. Values come from
 * getFieldValue, where a stored entry beats the element's defaultvalue, and write access comes
 * from isReadOnly: text-like controls become readonly, while selects, checkboxes, radios and
 * uploads become disabled. Macro, SQL, HTML and BPM controls also pull live data: the request's
 * user, a data-source query run through PlatformUnitsService, an attachment file, or the account's
 * runs. No state is kept between calls beyond the injected services.
 */
package com.dradavik.service.platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradavik.bean.account.Account;
import com.dradavik.bean.account.UserInfo;
import com.dradavik.bean.file.Attach;
import com.dradavik.bean.sys.SysDbSource;
import com.dradavik.mapper.bpm.BpmListMapper;
import com.dradavik.service.account.AccountService;
import com.dradavik.service.file.AttachService;
import com.dradavik.service.sys.SysDbSourceService;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.core136.common.utils.SysTools;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Fills the elements of a platform page form for editing. Every method takes the form document,
 * fills the element named eName from formDataMap (keys are the camelCase element names) or from
 * the element's defaultvalue attribute, and returns the document. When wField (the writable
 * element names) is given and does not contain eName, the element is made read-only.
 */
@Service
public class PlatformFormFieldUtils {
    /**
     * Replaces the user placeholders in model SQL and runs that SQL on a resolved data source.
     */
    @Autowired
    private PlatformUnitsService platformUnitsService;
    /**
     * Supplies the request's UserInfo and Account, which macros and SQL controls read for each
     * call.
     */
    @Autowired
    private AccountService accountService;
    /**
     * Resolves a non-system data source by its id and the account's orgId.
     */
    @Autowired
    private SysDbSourceService sysDbSourceService;
    /**
     * Loads the attachment record whose file holds the markup of an HTML control.
     */
    @Autowired
    private AttachService attachService;
    /**
     * Lists the account's own BPM runs for the process-select control.
     */
    @Autowired
    private BpmListMapper bpmListMapper;

    /**
     * 单行输入框
     */
    public Document xTypeInput(Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName) throws Exception {
        // Shares fillInput with fetch and calculate controls: the value attribute is set, and the
        // input turns readonly when eName is not writable.
        return fillInput(htmlDoc, formDataMap, wField, eName);
    }

    /**
     * 多行输入框
     */
    public Document xTypeTextarea(Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName) throws Exception {
        // Every textarea with this name receives the same value.
        Elements els = htmlDoc.select("textarea[name=" + eName + "]");
        String value = getFieldValue(formDataMap, eName, els);
        for (Element el : els) {
            // A textarea shows its body rather than a value attribute, so the value goes in as
            // text. Markup in a stored value therefore appears literally.
            el.text(value);
        }
        if (isReadOnly(wField, eName)) {
            // readonly rather than disabled, so the browser still submits the textarea's content.
            els.attr("readonly", "readonly");
        }
        return htmlDoc;
    }

    /**
     * 宏控件
     * The element's model names the value: "accountId" and "orgId" come from the account,
     * "userName" and "deptId" from the request's UserInfo, "date" is today as yyyy-MM-dd and
     * "datetime" is now as yyyy-MM-dd HH:mm:ss. A stored value wins; an unknown model falls back
     * to defaultvalue.
     */
    public Document xTypeMacro(Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName, HttpServletRequest request, Account account) throws Exception {
        Elements els = htmlDoc.select("input[name=" + eName + "]");
        String value = null;
        // The macro is computed only when nothing is stored for eName, so a saved value is never
        // replaced by today's date or the current user.
        if (formDataMap.get(eName) == null) {
            // els.attr reads the model of the first matching element; with no model the result is
            // "", which matches no branch and gives null.
            value = getMacroValue(els.attr("model"), request, account);
        }
        // value is null here either because a value is stored or because the model is unknown;
        // getFieldValue covers both cases, returning the stored value or else defaultvalue.
        if (value == null) {
            value = getFieldValue(formDataMap, eName, els);
        }
        els.attr("value", value);
        if (isReadOnly(wField, eName)) {
            els.attr("readonly", "readonly");
        }
        return htmlDoc;
    }

    /**
     * userName and deptId fetch the UserInfo from accountService on each call, while accountId and
     * orgId come from the Account argument. The date forms are produced by SysTools at call time.
     */
    private String getMacroValue(String model, HttpServletRequest request, Account account) {
        if (model.equals("accountId")) {
            return account.getAccountId();
        } else if (model.equals("orgId")) {
            return account.getOrgId();
        } else if (model.equals("userName")) {
            return accountService.getRedisUserInfo(request).getUserName();
        } else if (model.equals("deptId")) {
            return accountService.getRedisUserInfo(request).getDeptId();
        } else if (model.equals("date")) {
            return SysTools.getTime("yyyy-MM-dd");
        } else if (model.equals("datetime")) {
            return SysTools.getTime("yyyy-MM-dd HH:mm:ss");
        }
        // Any other model name gives null, which sends the caller to the defaultvalue fallback.
        return null;
    }

    /**
     * 数据选择控件
     */
    public Document xTypeFetch(Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName) throws Exception {
        return fillInput(htmlDoc, formDataMap, wField, eName);
    }

    /**
     * 子表: the image becomes a table whose header row holds the model's childTitle columns.
     * The model is a JSON array of {childName, childTitle, defaultValue}.
     */
    public Document xTypeList(Document htmlDoc, String eName) throws Exception {
        // Every matched image is turned into a table and given the same header, built from the
        // model of the first element that carries one.
        Elements els = htmlDoc.select("img[name=" + eName + "]");
        JSONArray modelJson = JSONArray.parseArray(els.attr("model"));
        // Renames the img in place, so name, model and other attributes stay on the table; src is
        // dropped because a table has no use for it.
        els.removeAttr("src").tagName("table");
        // When the model parses to null, the table is left without a header row.
        if (modelJson != null) {
            for (Element el : els) {
                Element tr = el.appendElement("thead").appendElement("tr");
                for (int i = 0; i < modelJson.size(); i++) {
                    // A missing childTitle yields an empty th, so the header always has one cell
                    // per model entry. For example,
                    // [{"childName":"a","childTitle":"Name"},{"childName":"b"}] gives the cells
                    // "Name" and "".
                    tr.appendElement("th").text(StringUtils.defaultString(modelJson.getJSONObject(i).getString("childTitle")));
                }
            }
        }
        return htmlDoc;
    }

    /**
     * HTML控件: shows the stored HTML, or else the file of the attachment named by the model
     * JSON {attachId}.
     */
    public Document xTypeHtml(Account account, Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName) throws Exception {
        Elements els = htmlDoc.select("img[name=" + eName + "]");
        // Stays "" when there is neither a stored value nor an attachId, which leaves an empty
        // div.
        String context = "";
        if (formDataMap.get(eName) != null) {
            context = formDataMap.get(eName).toString();
        } else {
            JSONObject modelJson = JSONObject.parseObject(els.attr("model"));
            if (modelJson != null && StringUtils.isNotBlank(modelJson.getString("attachId"))) {
                Attach attach = new Attach();
                attach.setAttachId(modelJson.getString("attachId"));
                // The attachment is looked up by both attachId and the account's orgId.
                attach.setOrgId(account.getOrgId());
                attach = attachService.getAttachById(attach);
                // Reads the whole attachment file as UTF-8 from the path stored in its record.
                context = FileUtils.readFileToString(new File(attach.getPath()), "UTF-8");
            }
        }
        // Parsing into a separate document lets the inner controls be disabled before the markup
        // is copied into the form.
        Document tmpDoc = Jsoup.parseBodyFragment(context);
        if (isReadOnly(wField, eName)) {
            // Disabled rather than readonly, so selects and checkboxes inside the fragment also
            // stop taking input.
            tmpDoc.select("input,textarea,select").attr("disabled", "disabled");
        }
        // The stored HTML goes in as markup rather than text, replacing whatever the placeholder
        // held.
        els.removeAttr("src").tagName("div").html(tmpDoc.body().html());
        return htmlDoc;
    }

    /**
     * 富文本控件: the image becomes a textarea holding the value.
     */
    public Document xTypeTextuedit(Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName) throws Exception {
        Elements els = htmlDoc.select("img[name=" + eName + "]");
        // The value is read before the tag is renamed, so the fallback is the defaultvalue of the
        // original img.
        String value = getFieldValue(formDataMap, eName, els);
        // The img becomes a textarea that keeps its name; its text is the value.
        els.removeAttr("src").tagName("textarea");
        for (Element el : els) {
            el.text(value);
        }
        if (isReadOnly(wField, eName)) {
            els.attr("readonly", "readonly");
        }
        return htmlDoc;
    }

    /**
     * 下拉框
     */
    public Document xTypeSelect(Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName) throws Exception {
        Elements els = htmlDoc.select("select[name=" + eName + "]");
        String value = getFieldValue(formDataMap, eName, els);
        // A blank value leaves the options' selected flags as the template had them.
        if (StringUtils.isNotBlank(value)) {
            for (Element option : els.select("option")) {
                // Exact string match on the option value; every non-matching option has selected
                // removed, so a template default is cleared once a value is known.
                if (option.attr("value").equals(value)) {
                    option.attr("selected", "selected");
                } else {
                    option.removeAttr("selected");
                }
            }
        }
        if (isReadOnly(wField, eName)) {
            // A select has no readonly state, so it is disabled instead, which also stops it being
            // submitted.
            els.attr("disabled", "disabled");
        }
        return htmlDoc;
    }

    /**
     * 复选框: the stored value is a comma-separated list of the checked values.
     */
    public Document xTypeCheckbox(Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName) throws Exception {
        return checkInputs(htmlDoc, formDataMap, wField, eName, true);
    }

    /**
     * 单选框
     */
    public Document xTypeRadio(Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName) throws Exception {
        return checkInputs(htmlDoc, formDataMap, wField, eName, false);
    }

    /**
     * Shared by checkboxes (multiple true) and radios (multiple false); they differ only in how an
     * element's value is compared.
     */
    private Document checkInputs(Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName, boolean multiple) {
        Elements els = htmlDoc.select("input[name=" + eName + "]");
        String value = getFieldValue(formDataMap, eName, els);
        // A blank value leaves the template's checked flags untouched.
        if (StringUtils.isNotBlank(value)) {
            for (Element el : els) {
                // Wrapping both sides in commas makes each comparison a whole-item match. For the
                // stored value "1,12", the text ",1,12," contains ",1," and ",12," but not ",2,",
                // so the boxes with values 1 and 12 are checked and the box with 2 is not.
                if (multiple ? ("," + value + ",").indexOf("," + el.attr("value") + ",") >= 0 : el.attr("value").equals(value)) {
                    el.attr("checked", "checked");
                } else {
                    el.removeAttr("checked");
                }
            }
        }
        if (isReadOnly(wField, eName)) {
            // Checkboxes and radios ignore readonly, so disabled is used to lock them.
            els.attr("disabled", "disabled");
        }
        return htmlDoc;
    }

    /**
     * 计算控件
     */
    public Document xTypeCalculate(Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName) throws Exception {
        return fillInput(htmlDoc, formDataMap, wField, eName);
    }

    /**
     * 流程选择控件: the image becomes a select of the account's own BPM runs. Row keys read
     * from getBpmSelectMyCreateList: "runId" (option value) and "title" (option label).
     */
    public Document xTypeBpm(Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName, Account account) throws Exception {
        Elements els = htmlDoc.select("img[name=" + eName + "]");
        // The stored value, or else the img's defaultvalue, picks which run option is selected.
        String value = getFieldValue(formDataMap, eName, els);
        // Queried once per call with "%%" as the third argument, and the same list is shared by
        // every matching element.
        List<Map<String, String>> bpmList = bpmListMapper.getBpmSelectMyCreateList(account.getOrgId(), account.getAccountId(), "%%");
        els.removeAttr("src").tagName("select");
        for (Element el : els) {
            for (Map<String, String> bpm : bpmList) {
                // defaultString turns a missing runId or title into "", so appendOption never
                // receives a null value.
                appendOption(el, StringUtils.defaultString(bpm.get("runId")), StringUtils.defaultString(bpm.get("title")), value);
            }
        }
        if (isReadOnly(wField, eName)) {
            els.attr("disabled", "disabled");
        }
        return htmlDoc;
    }

    /**
     * 附件上传控件
     */
    public Document xTypeUpload(Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName) throws Exception {
        Elements els = htmlDoc.select("input[name=" + eName + "]");
        // Only the value attribute is written; the element stays an input.
        els.attr("value", getFieldValue(formDataMap, eName, els));
        if (isReadOnly(wField, eName)) {
            // Disabled, unlike the readonly of fillInput, so the control takes no input and is not
            // submitted.
            els.attr("disabled", "disabled");
        }
        return htmlDoc;
    }

    /**
     * 内嵌网页: the image becomes an iframe whose src is the element's defaultvalue.
     */
    public Document xTypeIframe(Document htmlDoc, String eName) throws Exception {
        Elements els = htmlDoc.select("img[name=" + eName + "]");
        // Copies the first element's defaultvalue into the src of every match, then renames the
        // matches to iframe; no stored value is read.
        els.attr("src", els.attr("defaultvalue")).tagName("iframe");
        return htmlDoc;
    }

    /**
     * SQL取值控件: a stored value wins, else the first column of the first row of the model's
     * SQL (model JSON {dbSource, sql}), else defaultvalue.
     */
    public Document xTypeSql(Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName, HttpServletRequest request) throws Exception {
        Elements els = htmlDoc.select("input[name=" + eName + "]");
        String value = null;
        // The query runs only when nothing is stored for eName, so a saved value is never replaced
        // by a fresh query result.
        if (formDataMap.get(eName) == null) {
            List<Map<String, Object>> rowList = getSqlResultList(request, els.attr("model"));
            // An empty result, or a first row with no columns, leaves value null, so the
            // defaultvalue fallback applies.
            if (!rowList.isEmpty() && !rowList.get(0).isEmpty()) {
                // The row map iterates in column order, so this is the first column. A SQL NULL
                // becomes "" rather than null, which skips the defaultvalue fallback.
                value = ObjectUtils.toString(rowList.get(0).values().iterator().next());
            }
        }
        if (value == null) {
            value = getFieldValue(formDataMap, eName, els);
        }
        els.attr("value", value);
        if (isReadOnly(wField, eName)) {
            els.attr("readonly", "readonly");
        }
        return htmlDoc;
    }

    /**
     * SQL下拉框: the input becomes a select with one option per row of the model's SQL (model
     * JSON {dbSource, sql}); value is the first column, label the second (or the first if there
     * is only one). The stored value is JSON whose "value" is matched against the option values;
     * without it, defaultvalue is matched.
     */
    public Document xTypeSqlSelect(Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName, HttpServletRequest request) throws Exception {
        Elements els = htmlDoc.select("input[name=" + eName + "]");
        // Starts from defaultvalue; a stored entry replaces it.
        String value = els.attr("defaultvalue");
        if (formDataMap.get(eName) != null) {
            // For a stored {"value":"3"} this gives "3". JSON without a value key gives null, and
            // then no option is selected.
            value = JSONObject.parseObject(formDataMap.get(eName).toString()).getString("value");
        }
        List<Map<String, Object>> rowList = getSqlResultList(request, els.attr("model"));
        // Only the tag changes; name, model and defaultvalue remain on the new select.
        els.tagName("select");
        for (Element el : els) {
            for (Map<String, Object> row : rowList) {
                // Copying the row's values into a list gives indexed access to the first two
                // columns.
                List<Object> cells = new ArrayList<Object>(row.values());
                String optionValue = ObjectUtils.toString(cells.get(0));
                // For example, the row {ID=3, NAME=Shanghai} becomes an option with value 3 and
                // label Shanghai, while the row {ID=3} gives 3 for both.
                String label = cells.size() > 1 ? ObjectUtils.toString(cells.get(1)) : optionValue;
                appendOption(el, optionValue, label, value);
            }
        }
        if (isReadOnly(wField, eName)) {
            els.attr("disabled", "disabled");
        }
        return htmlDoc;
    }

    /**
     * 条形码: the image shows the barcode of the field named by the element's defaultvalue.
     */
    public Document xTypeBarcode(Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName) throws Exception {
        // Shares setCodeSrc with the QR control; only the image URL differs.
        return setCodeSrc(htmlDoc, formDataMap, eName, "/sys/file/document/getBarcodeOne?codeStr=");
    }

    /**
     * 二维码: the image shows the QR code of the field named by the element's defaultvalue.
     */
    public Document xTypeQrcode(Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName) throws Exception {
        return setCodeSrc(htmlDoc, formDataMap, eName, "/sys/file/document/getQrcodeTwo?codeStr=");
    }

    private Document setCodeSrc(Document htmlDoc, Map<String, Object> formDataMap, String eName, String url) throws Exception {
        Elements els = htmlDoc.select("img[name=" + eName + "]");
        // defaultvalue names another field, not a literal. With defaultvalue "docNo" and a stored
        // docNo of "A 1", src becomes the URL followed by "A+1", because URLEncoder encodes a
        // space as +.
        Object codeStr = formDataMap.get(els.attr("defaultvalue"));
        if (codeStr != null) {
            els.attr("src", url + URLEncoder.encode(codeStr.toString(), "UTF-8"));
        } else {
            // With nothing stored for the named field, the img is left without a src.
            els.removeAttr("src");
        }
        return htmlDoc;
    }

    private Document fillInput(Document htmlDoc, Map<String, Object> formDataMap, String[] wField, String eName) {
        Elements els = htmlDoc.select("input[name=" + eName + "]");
        // Every input with this name gets the same value.
        els.attr("value", getFieldValue(formDataMap, eName, els));
        if (isReadOnly(wField, eName)) {
            els.attr("readonly", "readonly");
        }
        return htmlDoc;
    }

    /**
     * The stored value, or else the element's defaultvalue attribute ("" when absent).
     */
    private String getFieldValue(Map<String, Object> formDataMap, String eName, Elements els) {
        // A stored "" is not null, so it wins over defaultvalue; only a missing key or a null
        // entry falls back. els.attr reads the first element that carries defaultvalue, and
        // returns "" when none does.
        if (formDataMap.get(eName) != null) {
            return formDataMap.get(eName).toString();
        }
        return els.attr("defaultvalue");
    }

    private boolean isReadOnly(String[] wField, String eName) {
        // A null wField makes every field writable, while an empty array makes every field
        // read-only. Names are matched exactly and case-sensitively.
        return wField != null && !Arrays.asList(wField).contains(eName);
    }

    private void appendOption(Element select, String value, String label, String selectedValue) {
        // Appended after any options already present; the label is set as text.
        Element option = select.appendElement("option").attr("value", value).text(label);
        // A null selectedValue never matches, so no option is marked in that case.
        if (value.equals(selectedValue)) {
            option.attr("selected", "selected");
        }
    }

    /**
     * Runs the SQL of an xsql/xsqlselect model JSON {dbSource, sql} with the current user's values.
     * "SYS_DB" is the program's own database; any other id is looked up in the account's org.
     */
    private List<Map<String, Object>> getSqlResultList(HttpServletRequest request, String model) {
        // The model JSON supplies the dbSource and sql keys.
        JSONObject modelJson = JSONObject.parseObject(model);
        String dbSourceId = modelJson.getString("dbSource");
        UserInfo userInfo = accountService.getRedisUserInfo(request);
        // The user's escaped values replace the placeholders; no extra placeholder values are
        // passed.
        String sql = platformUnitsService.getSql(userInfo, null, modelJson.getString("sql"));
        SysDbSource sysDbSource = new SysDbSource();
        if (dbSourceId.equals("SYS_DB")) {
            // Only the type is set; PlatformUnitsService then uses its own JdbcTemplate and reads
            // no url or credentials.
            sysDbSource.setDbSourceType("sys");
        } else {
            Account account = accountService.getRedisAccount(request);
            sysDbSource.setDbSourceId(dbSourceId);
            sysDbSource.setOrgId(account.getOrgId());
            // Replaces the probe with the stored record, which carries the url and credentials for
            // the connection.
            sysDbSource = sysDbSourceService.selectOne(sysDbSource);
        }
        return platformUnitsService.getSqlResultList(sysDbSource, sql);
    }
}
