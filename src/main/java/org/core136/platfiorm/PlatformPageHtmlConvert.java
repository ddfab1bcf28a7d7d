package org.core136.platfiorm;

import com.dradavik.bean.platform.PlatformPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.core136.common.SysRunConfig;
import org.core136.common.utils.StrTools;
import org.core136.platfiorm.bean.PlatformPageTableFieldBean;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 页面HTML转换：解析页面元素，生成业务表建表语句
 */
public class PlatformPageHtmlConvert {

    public PlatformPageHtmlConvert() {
    }

    /**
     * 得到页面表单元素列表，复选框与单选框按 name 只计一次
     *
     * @param platformPage
     * @return
     */
    public List<PlatformPageTableFieldBean> convertPageHtmlToFieldBean(PlatformPage platformPage) {
        Map<String, PlatformPageTableFieldBean> xTypeMap = new LinkedHashMap<String, PlatformPageTableFieldBean>();
        List<PlatformPageTableFieldBean> eList = new ArrayList<PlatformPageTableFieldBean>();
        String htmlCode = platformPage.getPageHtml();
        if (StringUtils.isBlank(htmlCode)) {
            return eList;
        }
        Document html = Jsoup.parse(htmlCode);
        Elements els = html.select("[xtype]");
        for (Element el : els) {
            String xType = el.attr("xType");
            if (StringUtils.isNotEmpty(xType)) {
                String name = el.attr("name");
                PlatformPageTableFieldBean platformPageTableFieldBean = new PlatformPageTableFieldBean();
                platformPageTableFieldBean.setType(el.attr("type"));
                platformPageTableFieldBean.setName(name);
                platformPageTableFieldBean.setFieldName(StrTools.upperCharToUnderLine(name));
                platformPageTableFieldBean.setTitle(el.attr("title"));
                platformPageTableFieldBean.setModel(el.attr("model"));
                platformPageTableFieldBean.setxType(xType);
                platformPageTableFieldBean.setEvent(el.attr("event"));
                platformPageTableFieldBean.setStyle(el.attr("style"));
                platformPageTableFieldBean.setDataType(el.attr("dataType"));
                platformPageTableFieldBean.setPlaceholder(el.attr("placeholder"));
                platformPageTableFieldBean.setDefaultvalue(el.attr("defaultvalue"));
                if (xType.equals("xcheckbox") || xType.equals("xradio")) {
                    xTypeMap.put(name, platformPageTableFieldBean);
                } else {
                    eList.add(platformPageTableFieldBean);
                }
            }
        }
        for (Map.Entry<String, PlatformPageTableFieldBean> m : xTypeMap.entrySet()) {
            eList.add(m.getValue());
        }
        return eList;
    }

    /**
     * 得到建表字段列表（含 RECORD_ID 主键、CREATE_TIME、CREATE_USER、ORG_ID），末尾无逗号
     *
     * @param platformPage
     * @param elist
     * @return key 为 "P_" + tableName
     */
    public Map<String, String> getCreateTableSql(PlatformPage platformPage, List<PlatformPageTableFieldBean> elist) {
        String dbType = SysRunConfig.getDbType();
        Map<String, String> returnMap = new HashMap<String, String>();
        String createTableSql = "";
        Set<String> columnSet = new HashSet<String>();
        columnSet.add("RECORD_ID");
        columnSet.add("CREATE_TIME");
        columnSet.add("CREATE_USER");
        columnSet.add("ORG_ID");
        if ("MYSQL".equals(dbType)) {
            createTableSql = sqlName("RECORD_ID") + " varchar(50) NOT NULL PRIMARY KEY COMMENT '记录标识',";
            for (int i = 0; i < elist.size(); i++) {
                String fieldName = elist.get(i).getFieldName();
                if (StringUtils.isNotBlank(fieldName) && columnSet.add(fieldName.toUpperCase())) {
                    String comment = " COMMENT '" + sqlText(StringUtils.defaultString(elist.get(i).getTitle())) + "',";
                    String dataType = StringUtils.defaultString(elist.get(i).getDataType()).toUpperCase();
                    if (dataType.equals("INT")) {
                        createTableSql = createTableSql + sqlName(fieldName) + " int(11) DEFAULT NULL" + comment;
                    } else if (dataType.equals("VARCHAR")) {
                        createTableSql = createTableSql + sqlName(fieldName) + " varchar(255) DEFAULT NULL" + comment;
                    } else {
                        createTableSql = createTableSql + sqlName(fieldName) + " text" + comment;
                    }
                }
            }
            createTableSql = createTableSql + sqlName("CREATE_TIME") + " varchar(50) DEFAULT NULL COMMENT '创建时间',";
            createTableSql = createTableSql + sqlName("CREATE_USER") + " varchar(50) DEFAULT NULL COMMENT '创建人',";
            createTableSql = createTableSql + sqlName("ORG_ID") + " varchar(50) DEFAULT NULL COMMENT '组织机构识别码'";
        } else if ("ORACLE".equals(dbType)) {
            //oracle todo
        } else if ("SQLSERVER".equals(dbType)) {
            //sqlserver todo
        } else if ("DMDBMS".equals(dbType)) {
            createTableSql = sqlName("RECORD_ID") + " varchar(50) NOT NULL PRIMARY KEY,";
            for (int i = 0; i < elist.size(); i++) {
                String fieldName = elist.get(i).getFieldName();
                if (StringUtils.isNotBlank(fieldName) && columnSet.add(fieldName.toUpperCase())) {
                    String dataType = StringUtils.defaultString(elist.get(i).getDataType()).toUpperCase();
                    if (dataType.equals("INT")) {
                        createTableSql = createTableSql + sqlName(fieldName) + " int(11) DEFAULT NULL,";
                    } else if (dataType.equals("VARCHAR")) {
                        createTableSql = createTableSql + sqlName(fieldName) + " varchar(255) DEFAULT NULL,";
                    } else {
                        createTableSql = createTableSql + sqlName(fieldName) + " text,";
                    }
                }
            }
            createTableSql = createTableSql + sqlName("CREATE_TIME") + " varchar(50) DEFAULT NULL,";
            createTableSql = createTableSql + sqlName("CREATE_USER") + " varchar(50) DEFAULT NULL,";
            createTableSql = createTableSql + sqlName("ORG_ID") + " varchar(50) DEFAULT NULL";
        } else if ("OTHER".equals(dbType)) {
            //其他数据库  todo
        }
        returnMap.put("P_" + platformPage.getTableName(), createTableSql);
        return returnMap;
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
