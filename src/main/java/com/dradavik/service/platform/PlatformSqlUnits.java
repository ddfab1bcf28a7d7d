/*
 * Builds table-structure SQL for business pages by reusing the BPM form rules.
 * PlatformPageTableFieldBean lists are copied into BpmTableBean lists, and the "P_"-keyed column
 * map is rekeyed to "B_" before BpmTemplateUnit sees it; the result is then rekeyed back.
 * Child-table column lists are built here directly from the child model JSON, and only for MYSQL
 * or DMDBMS.
 */
package com.dradavik.service.platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradavik.bean.bpm.BpmForm;
import com.dradavik.bean.platform.PlatformPage;
import com.dradavik.unit.bpm.BpmTableBean;
import com.dradavik.unit.bpm.BpmTemplateUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.core136.common.SysRunConfig;
import org.core136.platfiorm.PlatformPageHtmlConvert;
import org.core136.platfiorm.bean.PlatformPageTableFieldBean;
import org.springframework.stereotype.Service;

/**
 * 业务页面表结构语句：修改表字段、字段注释、子表的建表与修改。
 * 修改表与注释的规则与流程表单相同,交给 BpmTemplateUnit,表的键为 "P_" + tableName。
 */
@Service
public class PlatformSqlUnits {
    /**
     * One BpmTemplateUnit, created directly rather than injected, holds the shared DDL rules for
     * every call.
     */
    private final BpmTemplateUnit bpmTemplateUnit = new BpmTemplateUnit();

    /**
     * 修改表结构：表中不存在的字段生成新增字段语句，末尾无逗号
     *
     * @param platformPage
     * @param elist
     * @param cMap         key 为 "P_" + tableName 的表字段列表
     * @return key 为 "P_" + tableName
     */
    public Map<String, String> getAlterTableColumn(PlatformPage platformPage, List<PlatformPageTableFieldBean> elist, Map<String, List<Map<String, String>>> cMap) {
        BpmForm bpmForm = new BpmForm();
        // Only tableName is set on the form passed to BpmTemplateUnit.
        bpmForm.setTableName(platformPage.getTableName());
        Map<String, List<Map<String, String>>> bMap = new HashMap<String, List<Map<String, String>>>();
        // Rekeys the current column list from "P_" to "B_", because the result is read back under
        // "B_" + tableName. If cMap has no "P_" entry, null is passed on.
        bMap.put("B_" + platformPage.getTableName(), cMap.get("P_" + platformPage.getTableName()));
        Map<String, String> returnMap = new HashMap<String, String>();
        // Example: for tableName "orders", cMap["P_orders"] is passed as "B_orders", and the SQL
        // returned under "B_orders" is handed back under "P_orders".
        returnMap.put("P_" + platformPage.getTableName(), bpmTemplateUnit.getAlterTableColumn(bpmForm, new ArrayList<BpmTableBean>(elist), bMap).get("B_" + platformPage.getTableName()));
        return returnMap;
    }

    /**
     * 得到需更新的字段注释,每项含 tableName、columnName、dataType、remark
     */
    public List<Map<String, String>> getAlterTableColumnComment(String tableName, List<PlatformPageTableFieldBean> elist, List<Map<String, String>> tMapList) {
        return bpmTemplateUnit.getAlterTableColumnComment(tableName, new ArrayList<BpmTableBean>(elist), tMapList);
    }

    /**
     * 修改子表，子表中不存在的字段生成新增字段语句，末尾无逗号
     */
    public String getAlterChildTableSql(JSONArray childTableJsonArr, List<Map<String, String>> clist) {
        return bpmTemplateUnit.getAlterChildTableSql(childTableJsonArr, clist);
    }

    /**
     * 创建子表的字段列表（RECORD_ID、UNIQUE_ID 主键、子表字段、ORG_ID），末尾无逗号
     */
    public String getCreateChildTableSql(PlatformPageTableFieldBean platformPageTableFieldBean) {
        // Any other database type yields "", so the caller gets an empty column list.
        String dbType = SysRunConfig.getDbType();
        String sql = "";
        if (dbType.equals("MYSQL") || dbType.equals("DMDBMS")) {
            // The field's model is the same child JSON array of {childName, childTitle,
            // defaultValue} that the list control draws its header from.
            JSONArray childTableJsonArr = JSONArray.parseArray(platformPageTableFieldBean.getModel());
            // Every column but the last gets a trailing comma, and ORG_ID is appended last without
            // one, so the list ends with no comma.
            sql = PlatformPageHtmlConvert.columnSql("RECORD_ID", "varchar(50)", "主表记录标识") + ",";
            sql = sql + PlatformPageHtmlConvert.columnSql("UNIQUE_ID", "varchar(50) NOT NULL PRIMARY KEY", "子表记录唯一标识") + ",";
            for (int i = 0; i < childTableJsonArr.size(); i++) {
                JSONObject json = childTableJsonArr.getJSONObject(i);
                // Every child column is text, named by childName with childTitle as its comment.
                sql = sql + PlatformPageHtmlConvert.columnSql(json.getString("childName"), "text", json.getString("childTitle")) + ",";
            }
            sql = sql + PlatformPageHtmlConvert.columnSql("ORG_ID", "varchar(50)", "组织机构识别码");
        }
        return sql;
    }

    /**
     * 根据子表信息得到 PlatformPageTableFieldBean 列表
     */
    public List<PlatformPageTableFieldBean> getPlatformPageTableFieldBeanListByJSONArray(JSONArray jsonArray) {
        // Only title, fieldName and defaultvalue are filled, from childTitle, childName and
        // defaultValue; an empty array gives an empty list.
        List<PlatformPageTableFieldBean> returnList = new ArrayList<PlatformPageTableFieldBean>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            PlatformPageTableFieldBean platformPageTableFieldBean = new PlatformPageTableFieldBean();
            platformPageTableFieldBean.setTitle(json.getString("childTitle"));
            platformPageTableFieldBean.setFieldName(json.getString("childName"));
            platformPageTableFieldBean.setDefaultvalue(json.getString("defaultValue"));
            returnList.add(platformPageTableFieldBean);
        }
        return returnList;
    }
}
