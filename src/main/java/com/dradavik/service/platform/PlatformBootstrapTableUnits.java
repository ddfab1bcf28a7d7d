/*
 * Builds the pieces a data-module list page needs: column definitions for a bootstrap-table style
 * grid, the JavaScript source of the row action-button function, and the HTML of the search bar.
 * Each task has two variants that differ only in which rule setting they read: the manage settings
 * (manageOption, manageQueryFields) or the opt3 settings. Column building matches the enabled
 * field maps against page elements by name, while the query bar first turns the page into field
 * beans and then renders one control per configured field. The action column's formatter calls
 * getOptBtnList(row), which exists in the browser only if the output of geOptBtnList or
 * geOpt3OptBtnList is also emitted on the page.
 */
package com.dradavik.service.platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradavik.bean.account.Account;
import com.dradavik.bean.account.UserInfo;
import com.dradavik.bean.platform.PlatformBuinessRule;
import com.dradavik.bean.platform.PlatformPage;
import com.dradavik.bean.sys.SysDbSource;
import com.dradavik.service.account.AccountService;
import com.dradavik.service.sys.SysDbSourceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.core136.common.utils.StrTools;
import org.core136.platfiorm.PlatformPageHtmlConvert;
import org.core136.platfiorm.bean.PlatformPageTableFieldBean;
import org.core136.platfiorm.bean.PlatformTableOptionBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton whose only fields are injected services; every method builds its result from
 * its arguments and those services, so calls share no per-request state.
 */
@Service
public class PlatformBootstrapTableUnits {
    /**
     * Used only by the xsqlselect branch of the query bar, to read the current user info and
     * account for the request.
     */
    @Autowired
    private AccountService accountService;
    /**
     * Supplies SQL preparation and the rendering of SQL-backed dropdowns for the query bar.
     */
    @Autowired
    private PlatformUnitsService platformUnitsService;

    /**
     * Looks up a non-system data source by id and organisation for xsqlselect query fields.
     */
    @Autowired
    private SysDbSourceService sysDbSourceService;

    /**
     * 数据模块构建表格参数
     *
     * @param platformBuinessRule PlatformBuinessRule 数据模块实体
     * @param eList               List<PlatformPageTableFieldBean> 页面元素列表
     * @param enableFieldsList    List<Map<String, Object>> 启用的字段列表
     * @return JSONArray
     */
    public JSONArray getTableOption(PlatformBuinessRule platformBuinessRule, List<PlatformPageTableFieldBean> eList, List<Map<String, Object>> enableFieldsList) {
        // The array order is the column order: the optional checkbox column, then the enabled
        // fields in list order, then the optional action column.
        JSONArray returnJsonArr = new JSONArray();
        // A checkbox column is added only when selectall is exactly "1"; any other value,
        // including "true", adds none.
        if (StringUtils.isNotBlank(platformBuinessRule.getSelectall()) && platformBuinessRule.getSelectall().equals("1")) {
            PlatformTableOptionBean platformTableOptionBean = new PlatformTableOptionBean();
            platformTableOptionBean.setCheckbox(true);
            returnJsonArr.add(platformTableOptionBean);
        }
        // Each map must hold non-null field, text, align, width and formatter values, because
        // toString is called on each; a missing key fails with a NullPointerException.
        for (int i = 0; i < enableFieldsList.size(); i++) {
            Map<String, Object> tempMap = enableFieldsList.get(i);
            PlatformTableOptionBean platformTableOptionBean = new PlatformTableOptionBean();
            // Finds the page element whose field name equals the map's field passed through
            // StrTools.upperCharToUnderLine. With no match the column gets no xtype; with several
            // matches the last one decides the xtype.
            for (int j = 0; j < eList.size(); j++) {
                PlatformPageTableFieldBean platformPageTableFieldBean = eList.get(j);
                if (StrTools.upperCharToUnderLine(tempMap.get("field").toString()).equals(platformPageTableFieldBean.getFieldName())) {
                    String xtype = platformPageTableFieldBean.getxType();
                    // Select-type columns get a default formatter that calls the page's returnval
                    // function, but only when no formatter is configured for the field.
                    if ((xtype.equals("xsqlselect") || xtype.equals("xselect")) && StringUtils.isBlank(tempMap.get("formatter").toString())) {
                        platformTableOptionBean.setFormatter("function(value,row,index){return returnval(value);}");
                    }
                    platformTableOptionBean.setXtype(platformPageTableFieldBean.getxType());
                }
            }
            platformTableOptionBean.setField(tempMap.get("field").toString());
            platformTableOptionBean.setTitle(tempMap.get("text").toString());
            if (StringUtils.isNotBlank(tempMap.get("align").toString())) {
                platformTableOptionBean.setAlign(tempMap.get("align").toString());
            }
            // width is stored as a bare number, so "120" becomes "120px".
            platformTableOptionBean.setWidth(tempMap.get("width").toString() + "px");
            // A configured formatter replaces any default set in the element loop, because this
            // step runs after it.
            if (StringUtils.isNotBlank(tempMap.get("formatter").toString())) {
                platformTableOptionBean.setFormatter(tempMap.get("formatter").toString());
            }
            returnJsonArr.add(platformTableOptionBean);
        }
        // Any non-blank manageOption adds the action column, even one that names no known button
        // code; its formatter depends on the getOptBtnList function produced by geOptBtnList.
        if (StringUtils.isNotBlank(platformBuinessRule.getManageOption())) {
            PlatformTableOptionBean platformTableOptionBean = new PlatformTableOptionBean();
            platformTableOptionBean.setField("opt");
            platformTableOptionBean.setTitle("操作");
            platformTableOptionBean.setAlign("center");
            platformTableOptionBean.setWidth("100px");
            platformTableOptionBean.setXtype("xopt");
            platformTableOptionBean.setFormatter("function(value,row,index){return getOptBtnList(row);}");
            returnJsonArr.add(platformTableOptionBean);
        }
        return returnJsonArr;
    }

    /**
     * Same steps as getTableOption, except that the action column depends on opt3Option instead of
     * manageOption, so it pairs with geOpt3OptBtnList; the checkbox column still follows
     * selectall.
     */
    public JSONArray getOpt3TableOption(PlatformBuinessRule platformBuinessRule, List<PlatformPageTableFieldBean> eList, List<Map<String, Object>> enableFieldsList) {
        JSONArray returnJsonArr = new JSONArray();
        if (StringUtils.isNotBlank(platformBuinessRule.getSelectall()) && platformBuinessRule.getSelectall().equals("1")) {
            PlatformTableOptionBean platformTableOptionBean = new PlatformTableOptionBean();
            platformTableOptionBean.setCheckbox(true);
            returnJsonArr.add(platformTableOptionBean);
        }
        for (int i = 0; i < enableFieldsList.size(); i++) {
            Map<String, Object> tempMap = enableFieldsList.get(i);
            PlatformTableOptionBean platformTableOptionBean = new PlatformTableOptionBean();
            for (int j = 0; j < eList.size(); j++) {
                PlatformPageTableFieldBean platformPageTableFieldBean = eList.get(j);
                if (StrTools.upperCharToUnderLine(tempMap.get("field").toString()).equals(platformPageTableFieldBean.getFieldName())) {
                    String xtype = platformPageTableFieldBean.getxType();
                    if ((xtype.equals("xsqlselect") || xtype.equals("xselect")) && StringUtils.isBlank(tempMap.get("formatter").toString())) {
                        platformTableOptionBean.setFormatter("function(value,row,index){return returnval(value);}");
                    }
                    platformTableOptionBean.setXtype(platformPageTableFieldBean.getxType());
                }
            }
            platformTableOptionBean.setField(tempMap.get("field").toString());
            platformTableOptionBean.setTitle(tempMap.get("text").toString());
            if (StringUtils.isNotBlank(tempMap.get("align").toString())) {
                platformTableOptionBean.setAlign(tempMap.get("align").toString());
            }
            platformTableOptionBean.setWidth(tempMap.get("width").toString() + "px");
            if (StringUtils.isNotBlank(tempMap.get("formatter").toString())) {
                platformTableOptionBean.setFormatter(tempMap.get("formatter").toString());
            }
            returnJsonArr.add(platformTableOptionBean);
        }
        // For example opt3Option "2" adds the action column even when manageOption is blank.
        if (StringUtils.isNotBlank(platformBuinessRule.getOpt3Option())) {
            PlatformTableOptionBean platformTableOptionBean = new PlatformTableOptionBean();
            platformTableOptionBean.setField("opt");
            platformTableOptionBean.setTitle("操作");
            platformTableOptionBean.setAlign("center");
            platformTableOptionBean.setWidth("100px");
            platformTableOptionBean.setXtype("xopt");
            platformTableOptionBean.setFormatter("function(value,row,index){return getOptBtnList(row);}");
            returnJsonArr.add(platformTableOptionBean);
        }
        return returnJsonArr;
    }


    /**
     * 获取操作列表按钮样式
     *
     * @param platformBuinessRule PlatformBuinessRule 数据模块实体
     * @return String
     */
    public String geOptBtnList(PlatformBuinessRule platformBuinessRule) {
        // Returns "" when manageOption is blank, so the caller then emits no script.
        String returnStr = "";
        if (StringUtils.isNotBlank(platformBuinessRule.getManageOption())) {
            // Codes are matched as exact tokens: "1,3" yields the edit and detail buttons, while
            // "1, 3" yields only edit because " 3" is not "3". Buttons always appear in edit,
            // delete, detail order whatever the order of the codes.
            String[] arr = platformBuinessRule.getManageOption().split(",");
            List<String> optList = new ArrayList<String>(Arrays.asList(arr));
            // The output is JavaScript source: the Java escapes produce \" inside a JS string
            // literal, and each '"+row.recordId+"' piece closes and reopens that literal so the
            // row's recordId is joined in when the function runs in the browser.
            returnStr = "function getOptBtnList(row){ return \"";
            if (optList.contains("1")) {
                returnStr += "<a href=\\\"javascript:void(0);editrecord('\"+row.recordId+\"');\\\" class='btn btn-sky btn-xs' >编辑</a>&nbsp;&nbsp;";
            }
            if (optList.contains("2")) {
                returnStr += "<a href=\\\"javascript:void(0);deleterecord('\"+row.recordId+\"');\\\" class='btn btn-darkorange btn-xs' >删除</a>&nbsp;&nbsp;";
            }
            if (optList.contains("3")) {
                returnStr += "<a href=\\\"javascript:void(0);readrecord('\"+row.recordId+\"');\\\" class='btn btn-sky btn-xs' >详情</a>&nbsp;&nbsp;";
            }
            // Closes the returned string literal and the function body, giving for code "1":
            // function getOptBtnList(row){ return "<a ...>编辑</a>&nbsp;&nbsp;"};
            returnStr += "\"};";
        }
        return returnStr;
    }

    /**
     * Same as geOptBtnList but reads opt3Option. It defines the same getOptBtnList function name,
     * so if both outputs are emitted on one page the definition that runs last is the one the
     * browser keeps.
     */
    public String geOpt3OptBtnList(PlatformBuinessRule platformBuinessRule) {
        String returnStr = "";
        if (StringUtils.isNotBlank(platformBuinessRule.getOpt3Option())) {
            String[] arr = platformBuinessRule.getOpt3Option().split(",");
            List<String> optList = new ArrayList<String>(Arrays.asList(arr));
            returnStr = "function getOptBtnList(row){ return \"";
            // Code "1" is edit, "2" is delete and "3" is detail, each passing row.recordId to
            // editrecord, deleterecord or readrecord.
            if (optList.contains("1")) {
                returnStr += "<a href=\\\"javascript:void(0);editrecord('\"+row.recordId+\"');\\\" class='btn btn-sky btn-xs' >编辑</a>&nbsp;&nbsp;";
            }
            if (optList.contains("2")) {
                returnStr += "<a href=\\\"javascript:void(0);deleterecord('\"+row.recordId+\"');\\\" class='btn btn-darkorange btn-xs' >删除</a>&nbsp;&nbsp;";
            }
            if (optList.contains("3")) {
                returnStr += "<a href=\\\"javascript:void(0);readrecord('\"+row.recordId+\"');\\\" class='btn btn-sky btn-xs' >详情</a>&nbsp;&nbsp;";
            }
            returnStr += "\"};";
        }
        return returnStr;
    }


    /**
     * 格式化查询区域
     *
     * @param request             HttpServletRequest 当前请求
     * @param platformPage        PlatformPage 页面实体
     * @param platformBuinessRule PlatformBuinessRule 数据模块实体
     * @return String 查询区域HTML
     */
    public String getTableQueryFields(HttpServletRequest request, PlatformPage platformPage, PlatformBuinessRule platformBuinessRule) {
        // The first pass collects title, field, xtype and model for each configured query field;
        // the second pass turns them into HTML.
        JSONArray jsonArray = new JSONArray();
        if (StringUtils.isNotBlank(platformBuinessRule.getManageQueryFields())) {
            // The result follows the order of the configured names, not the page's order: a name
            // with no matching element is skipped, and a name listed twice renders twice.
            String[] arr = platformBuinessRule.getManageQueryFields().split(",");
            PlatformPageHtmlConvert platformPageHtmlConvert = new PlatformPageHtmlConvert();
            // The candidate fields come from PlatformPageHtmlConvert for this page, and each
            // configured name is compared with them after StrTools.upperCharToUnderLine.
            List<PlatformPageTableFieldBean> fieldList = platformPageHtmlConvert.convertPageHtmlToFieldBean(platformPage);
            for (int j = 0; j < arr.length; j++) {
                for (int i = 0; i < fieldList.size(); i++) {
                    if (fieldList.get(i).getFieldName().equals(StrTools.upperCharToUnderLine(arr[j]))) {
                        JSONObject json = new JSONObject();
                        json.put("title", fieldList.get(i).getTitle());
                        json.put("field", fieldList.get(i).getFieldName());
                        json.put("xtype", fieldList.get(i).getxType());
                        json.put("model", fieldList.get(i).getModel());
                        jsonArray.add(json);
                    }
                }
            }
        }
        String fieldStr = "";
        // Every control gets xtype='xquery' and uses the field name as its id; an xtype not
        // handled by the branches below produces no markup.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject.getString("xtype").equals("xinput")) {
                fieldStr += "<span style='display:inline-block;margin-left: 10px;'>" + jsonObject.getString("title") + "：</span><span style='display:inline-block'>";
                fieldStr += "<input xtype='xquery' class='form-control' style='width:150px;' id='" + jsonObject.getString("field") + "' /></span>";
            } else if (jsonObject.getString("xtype").equals("xselect")) {
                // For select-style fields the model is a JSON array of objects with vals and
                // option keys, each giving one option after an empty-valued 全部 entry;
                // [{"vals":"1","option":"Yes"}] gives <option value=''>全部</option><option
                // value='1'>Yes</option>.
                JSONArray modelArr = JSONArray.parseArray(jsonObject.getString("model"));
                fieldStr += "<span style='display:inline-block;margin-left: 10px;'>" + jsonObject.getString("title") + "：</span><span style='display:inline-block'>";
                fieldStr += "<select xtype='xquery' class='form-control' style='width:150px;display:inline-block;' id='" + jsonObject.getString("field") + "' />";
                fieldStr += "<option value=''>全部</option>";
                for (int j = 0; j < modelArr.size(); j++) {
                    JSONObject jsonTemp = modelArr.getJSONObject(j);
                    fieldStr += "<option value='" + jsonTemp.getString("vals") + "'>" + jsonTemp.getString("option") + "</option>";
                }
                fieldStr += "</select></span>";
            } else if (jsonObject.getString("xtype").equals("xcheckbox")) {
                JSONArray modelArr = JSONArray.parseArray(jsonObject.getString("model"));
                fieldStr += "<span style='display:inline-block;margin-left: 10px;'>" + jsonObject.getString("title") + "：</span><span style='display:inline-block'>";
                fieldStr += "<select xtype='xquery' class='form-control' style='width:150px;display:inline-block;' id='" + jsonObject.getString("field") + "' />";
                fieldStr += "<option value=''>全部</option>";
                for (int j = 0; j < modelArr.size(); j++) {
                    JSONObject jsonTemp = modelArr.getJSONObject(j);
                    fieldStr += "<option value='" + jsonTemp.getString("vals") + "'>" + jsonTemp.getString("option") + "</option>";
                }
                fieldStr += "</select></span>";
            } else if (jsonObject.getString("xtype").equals("xradio")) {
                JSONArray modelArr = JSONArray.parseArray(jsonObject.getString("model"));
                fieldStr += "<span style='display:inline-block;margin-left: 10px;'>" + jsonObject.getString("title") + "：</span><span style='display:inline-block'>";
                fieldStr += "<select xtype='xquery' class='form-control' style='width:150px;' id='" + jsonObject.getString("field") + "' />";
                fieldStr += "<option value=''>全部</option>";
                for (int j = 0; j < modelArr.size(); j++) {
                    JSONObject jsonTemp = modelArr.getJSONObject(j);
                    fieldStr += "<option value='" + jsonTemp.getString("vals") + "'>" + jsonTemp.getString("option") + "</option>";
                }
                fieldStr += "</select></span>";
            } else if (jsonObject.getString("xtype").equals("xsqlselect")) {
                // Here the model is a JSON object with dbSource and sql keys rather than an array
                // of options.
                JSONObject json = JSONObject.parseObject(jsonObject.getString("model"));
                String dbSourceId = json.getString("dbSource");
                String sql = json.getString("sql");
                // User info and account are read per xsqlselect field, so several SQL fields read
                // them several times.
                UserInfo userInfo = accountService.getRedisUserInfo(request);
                Account account = accountService.getRedisAccount(request);
                // The SQL passes through platformUnitsService.getSql with the current user info
                // before it is run.
                sql = platformUnitsService.getSql(userInfo, null, sql);
                SysDbSource sysDbSource = new SysDbSource();
                // The id "SYS_DB" picks the system source by type alone, with no lookup; any other
                // id is looked up together with the account's orgId.
                if (dbSourceId.equals("SYS_DB")) {
                    sysDbSource.setDbSourceType("sys");
                } else {
                    sysDbSource.setDbSourceId(dbSourceId);
                    sysDbSource.setOrgId(account.getOrgId());
                    sysDbSource = sysDbSourceService.selectOne(sysDbSource);
                }
                // The dropdown markup itself comes from platformUnitsService and is wrapped here
                // in the same label span as the other fields.
                String valueString = platformUnitsService.getXsqlByPlatformSelectHtmlForQuery(jsonObject.getString("field"), sysDbSource, sql);
                fieldStr += "<span style='display:inline-block;margin-left: 10px;'>" + jsonObject.getString("title") + "：</span><span style='display:inline-block'>";
                fieldStr += valueString;
                fieldStr += "</span>";
            }
        }
        // The 查询 button with class js-query-but is added only when at least one control was
        // rendered, so an empty configuration returns "".
        if (StringUtils.isNotBlank(fieldStr)) {
            fieldStr += "<span style='display:inline-block;margin-left: 10px;'><a href=\"javascript:void(0);\" class=\"btn btn-success js-query-but\">查询</a></span>";
        }
        return fieldStr;
    }


    /**
     * 格式化查询区域
     *
     * @param request             HttpServletRequest 当前请求
     * @param platformPage        PlatformPage 页面实体
     * @param platformBuinessRule PlatformBuinessRule 数据模块实体
     * @return String 查询区域HTML
     */
    public String getTableOpt3QueryFields(HttpServletRequest request, PlatformPage platformPage, PlatformBuinessRule platformBuinessRule) {
        JSONArray jsonArray = new JSONArray();
        // Same two passes as getTableQueryFields, but the field names come from opt3QueryFields.
        if (StringUtils.isNotBlank(platformBuinessRule.getOpt3QueryFields())) {
            String[] arr = platformBuinessRule.getOpt3QueryFields().split(",");
            PlatformPageHtmlConvert platformPageHtmlConvert = new PlatformPageHtmlConvert();
            List<PlatformPageTableFieldBean> fieldList = platformPageHtmlConvert.convertPageHtmlToFieldBean(platformPage);
            for (int j = 0; j < arr.length; j++) {
                for (int i = 0; i < fieldList.size(); i++) {
                    if (fieldList.get(i).getFieldName().equals(StrTools.upperCharToUnderLine(arr[j]))) {
                        JSONObject json = new JSONObject();
                        json.put("title", fieldList.get(i).getTitle());
                        json.put("field", fieldList.get(i).getFieldName());
                        json.put("xtype", fieldList.get(i).getxType());
                        json.put("model", fieldList.get(i).getModel());
                        jsonArray.add(json);
                    }
                }
            }
        }
        String fieldStr = "";
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // The branches and their markup match getTableQueryFields, so a change to one query
            // bar usually has to be repeated here.
            if (jsonObject.getString("xtype").equals("xinput")) {
                fieldStr += "<span style='display:inline-block;margin-left: 10px;'>" + jsonObject.getString("title") + "：</span><span style='display:inline-block'>";
                fieldStr += "<input xtype='xquery' class='form-control' style='width:150px;' id='" + jsonObject.getString("field") + "' /></span>";
            } else if (jsonObject.getString("xtype").equals("xselect")) {
                JSONArray modelArr = JSONArray.parseArray(jsonObject.getString("model"));
                fieldStr += "<span style='display:inline-block;margin-left: 10px;'>" + jsonObject.getString("title") + "：</span><span style='display:inline-block'>";
                fieldStr += "<select xtype='xquery' class='form-control' style='width:150px;display:inline-block;' id='" + jsonObject.getString("field") + "' />";
                fieldStr += "<option value=''>全部</option>";
                for (int j = 0; j < modelArr.size(); j++) {
                    JSONObject jsonTemp = modelArr.getJSONObject(j);
                    fieldStr += "<option value='" + jsonTemp.getString("vals") + "'>" + jsonTemp.getString("option") + "</option>";
                }
                fieldStr += "</select></span>";
            } else if (jsonObject.getString("xtype").equals("xcheckbox")) {
                JSONArray modelArr = JSONArray.parseArray(jsonObject.getString("model"));
                fieldStr += "<span style='display:inline-block;margin-left: 10px;'>" + jsonObject.getString("title") + "：</span><span style='display:inline-block'>";
                fieldStr += "<select xtype='xquery' class='form-control' style='width:150px;display:inline-block;' id='" + jsonObject.getString("field") + "' />";
                fieldStr += "<option value=''>全部</option>";
                for (int j = 0; j < modelArr.size(); j++) {
                    JSONObject jsonTemp = modelArr.getJSONObject(j);
                    fieldStr += "<option value='" + jsonTemp.getString("vals") + "'>" + jsonTemp.getString("option") + "</option>";
                }
                fieldStr += "</select></span>";
            } else if (jsonObject.getString("xtype").equals("xradio")) {
                JSONArray modelArr = JSONArray.parseArray(jsonObject.getString("model"));
                fieldStr += "<span style='display:inline-block;margin-left: 10px;'>" + jsonObject.getString("title") + "：</span><span style='display:inline-block'>";
                fieldStr += "<select xtype='xquery' class='form-control' style='width:150px;' id='" + jsonObject.getString("field") + "' />";
                fieldStr += "<option value=''>全部</option>";
                for (int j = 0; j < modelArr.size(); j++) {
                    JSONObject jsonTemp = modelArr.getJSONObject(j);
                    fieldStr += "<option value='" + jsonTemp.getString("vals") + "'>" + jsonTemp.getString("option") + "</option>";
                }
                fieldStr += "</select></span>";
            } else if (jsonObject.getString("xtype").equals("xsqlselect")) {
                JSONObject json = JSONObject.parseObject(jsonObject.getString("model"));
                String dbSourceId = json.getString("dbSource");
                String sql = json.getString("sql");
                UserInfo userInfo = accountService.getRedisUserInfo(request);
                Account account = accountService.getRedisAccount(request);
                sql = platformUnitsService.getSql(userInfo, null, sql);
                SysDbSource sysDbSource = new SysDbSource();
                // As above, "SYS_DB" skips the lookup and other ids are resolved with the
                // account's orgId.
                if (dbSourceId.equals("SYS_DB")) {
                    sysDbSource.setDbSourceType("sys");
                } else {
                    sysDbSource.setDbSourceId(dbSourceId);
                    sysDbSource.setOrgId(account.getOrgId());
                    sysDbSource = sysDbSourceService.selectOne(sysDbSource);
                }
                String valueString = platformUnitsService.getXsqlByPlatformSelectHtmlForQuery(jsonObject.getString("field"), sysDbSource, sql);
                fieldStr += "<span style='display:inline-block;margin-left: 10px;'>" + jsonObject.getString("title") + "：</span><span style='display:inline-block'>";
                fieldStr += valueString;
                fieldStr += "</span>";
            }
        }
        // The query button again appears only when some control was rendered.
        if (StringUtils.isNotBlank(fieldStr)) {
            fieldStr += "<span style='display:inline-block;margin-left: 10px;'><a href=\"javascript:void(0);\" class=\"btn btn-success js-query-but\">查询</a></span>";
        }
        return fieldStr;
    }
}
