package com.dradavik.service.platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradavik.bean.platform.PlatformPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.core136.common.SysRunConfig;
import org.core136.platfiorm.bean.PlatformPageTableFieldBean;
import org.springframework.stereotype.Service;

/**
 * 业务页面表结构语句：修改表字段、字段注释、子表的建表与修改
 */
@Service
public class PlatformSqlUnits {

    /**
     * 修改表结构：表中不存在的字段生成新增字段语句，末尾无逗号
     *
     * @param platformPage
     * @param elist
     * @param cMap         key 为 "P_" + tableName 的表字段列表
     * @return key 为 "P_" + tableName
     */
    public Map<String, String> getAlterTableColumn(PlatformPage platformPage, List<PlatformPageTableFieldBean> elist, Map<String, List<Map<String, String>>> cMap) {
        String dbType = SysRunConfig.getDbType();
        Map<String, String> returnMap = new HashMap<String, String>();
        Set<String> columnSet = getColumnSet(cMap.get("P_" + platformPage.getTableName()));
        String columuList = "";
        //遍历前台元素列表，表中不存在的字段生成新增字段语句
        for (int j = 0; j < elist.size(); j++) {
            String fieldName = elist.get(j).getFieldName();
            if (StringUtils.isNotBlank(fieldName) && columnSet.add(fieldName.toUpperCase())) {
                String dataType = StringUtils.defaultString(elist.get(j).getDataType()).toUpperCase();
                if ("MYSQL".equals(dbType)) {
                    String comment = " COMMENT '" + sqlText(StringUtils.defaultString(elist.get(j).getTitle())) + "',";
                    if (dataType.equals("INT")) {
                        columuList = columuList + sqlName(fieldName) + " int(11) DEFAULT NULL" + comment;
                    } else if (dataType.equals("VARCHAR")) {
                        columuList = columuList + sqlName(fieldName) + " varchar(255) DEFAULT NULL" + comment;
                    } else {
                        columuList = columuList + sqlName(fieldName) + " text" + comment;
                    }
                } else if ("ORACLE".equals(dbType)) {
                    //oracle todo
                } else if ("SQLSERVER".equals(dbType)) {
                    //sqlserver todo
                } else if ("DMDBMS".equals(dbType)) {
                    if (dataType.equals("INT")) {
                        columuList = columuList + sqlName(fieldName) + " int(11) DEFAULT NULL,";
                    } else if (dataType.equals("VARCHAR")) {
                        columuList = columuList + sqlName(fieldName) + " varchar(255) DEFAULT NULL,";
                    } else {
                        columuList = columuList + sqlName(fieldName) + " text,";
                    }
                } else if ("OTHER".equals(dbType)) {
                    //其他数据库  todo
                }
            }
        }
        returnMap.put("P_" + platformPage.getTableName(), addColumns(columuList));
        return returnMap;
    }

    /**
     * 得到表字段注释
     * 比较现在表中字段的注释，如果不一至则更新注释
     *
     * @param tableName
     * @param elist
     * @param tMapList 表字段列表（columnName、dataType、remark）
     * @return 每项含 tableName、columnName、dataType、remark
     */
    public List<Map<String, String>> getAlterTableColumnComment(String tableName, List<PlatformPageTableFieldBean> elist, List<Map<String, String>> tMapList) {
        String dbType = SysRunConfig.getDbType();
        List<Map<String, String>> returnList = new ArrayList<Map<String, String>>();
        if (!"MYSQL".equals(dbType) && !"DMDBMS".equals(dbType)) {
            //oracle、sqlserver及其他数据库  todo
            return returnList;
        }
        Map<String, Map<String, String>> tableInfoMap = new HashMap<String, Map<String, String>>();
        for (int i = 0; i < tMapList.size(); i++) {
            Map<String, String> map = tMapList.get(i);
            tableInfoMap.put(map.get("columnName").toUpperCase(), map);
        }
        for (int j = 0; j < elist.size(); j++) {
            String fieldName = elist.get(j).getFieldName();
            if (StringUtils.isNotBlank(fieldName) && tableInfoMap.get(fieldName.toUpperCase()) != null) {
                Map<String, String> tmpMap = tableInfoMap.get(fieldName.toUpperCase());
                String remark = StringUtils.defaultString(tmpMap.get("remark"));
                String title = StringUtils.defaultString(elist.get(j).getTitle());
                if (!remark.equals(title)) {
                    Map<String, String> ttMap = new HashMap<String, String>();
                    ttMap.put("tableName", tableName);
                    ttMap.put("columnName", tmpMap.get("columnName"));
                    ttMap.put("dataType", tmpMap.get("dataType"));
                    ttMap.put("remark", title);
                    returnList.add(ttMap);
                }
            }
        }
        return returnList;
    }

    /**
     * 方法描述：修改子表，子表中不存在的字段生成新增字段语句，末尾无逗号
     *
     * @param childTableJsonArr
     * @param clist
     * @return
     */
    public String getAlterChildTableSql(JSONArray childTableJsonArr, List<Map<String, String>> clist) {
        String dbType = SysRunConfig.getDbType();
        Set<String> columnSet = getColumnSet(clist);
        String columuList = "";
        for (int j = 0; j < childTableJsonArr.size(); j++) {
            JSONObject json = JSONObject.parseObject(childTableJsonArr.getString(j));
            String childName = json.getString("childName");
            if (StringUtils.isNotBlank(childName) && columnSet.add(childName.toUpperCase())) {
                if ("MYSQL".equals(dbType)) {
                    columuList = columuList + sqlName(childName) + " text COMMENT '" + sqlText(StringUtils.defaultString(json.getString("childTitle"))) + "',";
                } else if ("ORACLE".equals(dbType)) {
                    //TODO oracle
                } else if ("SQLSERVER".equals(dbType)) {
                    //TODO sqlserver
                } else if ("DMDBMS".equals(dbType)) {
                    columuList = columuList + sqlName(childName) + " text,";
                } else if ("OTHER".equals(dbType)) {
                    //其他数据库  todo
                }
            }
        }
        return addColumns(columuList);
    }

    /**
     * 类型：String
     * 说明：创建子表的字段列表（RECORD_ID、UNIQUE_ID 主键、子表字段、ORG_ID），末尾无逗号
     */
    public String getCreateChildTableSql(PlatformPageTableFieldBean platformPageTableFieldBean) {
        String dbType = SysRunConfig.getDbType();
        JSONArray childTableJsonArr = JSONArray.parseArray(platformPageTableFieldBean.getModel());
        if (childTableJsonArr == null) {
            childTableJsonArr = new JSONArray();
        }
        Set<String> columnSet = new HashSet<String>();
        columnSet.add("RECORD_ID");
        columnSet.add("UNIQUE_ID");
        columnSet.add("ORG_ID");
        String sql = "";
        if ("MYSQL".equals(dbType)) {
            sql = sqlName("RECORD_ID") + " varchar(50) DEFAULT NULL COMMENT '主表记录标识',";
            sql = sql + sqlName("UNIQUE_ID") + " varchar(50) NOT NULL PRIMARY KEY COMMENT '子表行唯一标识',";
            for (int i = 0; i < childTableJsonArr.size(); i++) {
                JSONObject json = JSONObject.parseObject(childTableJsonArr.getString(i));
                String childName = json.getString("childName");
                if (StringUtils.isNotBlank(childName) && columnSet.add(childName.toUpperCase())) {
                    sql = sql + sqlName(childName) + " text COMMENT '" + sqlText(StringUtils.defaultString(json.getString("childTitle"))) + "',";
                }
            }
            sql = sql + sqlName("ORG_ID") + " varchar(50) DEFAULT NULL COMMENT '组织机构识别码'";
        } else if ("ORACLE".equals(dbType)) {
            //todo oracle
        } else if ("SQLSERVER".equals(dbType)) {
            //todo sqlserver
        } else if ("DMDBMS".equals(dbType)) {
            sql = sqlName("RECORD_ID") + " varchar(50) DEFAULT NULL,";
            sql = sql + sqlName("UNIQUE_ID") + " varchar(50) NOT NULL PRIMARY KEY,";
            for (int i = 0; i < childTableJsonArr.size(); i++) {
                JSONObject json = JSONObject.parseObject(childTableJsonArr.getString(i));
                String childName = json.getString("childName");
                if (StringUtils.isNotBlank(childName) && columnSet.add(childName.toUpperCase())) {
                    sql = sql + sqlName(childName) + " text,";
                }
            }
            sql = sql + sqlName("ORG_ID") + " varchar(50) DEFAULT NULL";
        } else if ("OTHER".equals(dbType)) {
            //其他数据库  todo
        }
        return sql;
    }

    /**
     * 方法描述：根据子表信息得到 PlatformPageTableFieldBean 列表
     *
     * @param jsonArray
     * @return
     */
    public List<PlatformPageTableFieldBean> getPlatformPageTableFieldBeanListByJSONArray(JSONArray jsonArray) {
        List<PlatformPageTableFieldBean> returnList = new ArrayList<PlatformPageTableFieldBean>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject json = JSONObject.parseObject(jsonArray.getString(i));
            PlatformPageTableFieldBean platformPageTableFieldBean = new PlatformPageTableFieldBean();
            platformPageTableFieldBean.setTitle(json.getString("childTitle"));
            platformPageTableFieldBean.setFieldName(json.getString("childName"));
            platformPageTableFieldBean.setDefaultvalue(json.getString("defaultValue"));
            returnList.add(platformPageTableFieldBean);
        }
        return returnList;
    }

    /**
     * 表中已有字段名（大写）
     */
    private static Set<String> getColumnSet(List<Map<String, String>> clist) {
        Set<String> columnSet = new HashSet<String>();
        if (clist != null) {
            for (int i = 0; i < clist.size(); i++) {
                columnSet.add(clist.get(i).get("columnName").toUpperCase());
            }
        }
        return columnSet;
    }

    /**
     * 字段定义列表转为 ALTER TABLE 的新增字段子句：ADD COLUMN (a ..., b ...)，无字段时返回空串
     */
    private static String addColumns(String columuList) {
        if (columuList.endsWith(",")) {
            columuList = columuList.substring(0, columuList.length() - 1);
        }
        if (StringUtils.isBlank(columuList)) {
            return "";
        }
        return "ADD COLUMN (" + columuList + ")";
    }

    private static String sqlText(String value) {
        if (value == null) {
            return null;
        }
        String text = value;
        if ("MYSQL".equals(SysRunConfig.getDbType())) {
            text = text.replace("\\", "\\\\");
        }
        return text.replace("'", "''");
    }

    private static String sqlName(String name) {
        if (name == null) {
            return null;
        }
        String dbType = SysRunConfig.getDbType();
        if ("MYSQL".equals(dbType)) {
            return "`" + name.replace("`", "``") + "`";
        } else if ("DMDBMS".equals(dbType)) {
            return "\"" + name.toUpperCase().replace("\"", "\"\"") + "\"";
        }
        return name;
    }
}
