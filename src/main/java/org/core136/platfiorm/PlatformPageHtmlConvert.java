/*
 * Turns a platform page's HTML into a list of form field beans, and then into the column list of a
 * CREATE TABLE statement. convertPageHtmlToFieldBean parses the HTML with jsoup and keeps every
 * element that has an xtype attribute. getCreateTableSql wraps that list in fixed key and
 * bookkeeping columns and formats each column through columnSql and sqlType. Both of the last two
 * read the database type from SysRunConfig, so it must be configured before getCreateTableSql
 * runs.
 */
package org.core136.platfiorm;

import com.dradavik.bean.platform.PlatformPage;
import com.dradavik.unit.bpm.BpmTemplateUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        // Checkbox and radio fields wait here, keyed by name, and are appended after all other
        // fields in the order each name first appeared.
        Map<String, PlatformPageTableFieldBean> xTypeMap = new LinkedHashMap<String, PlatformPageTableFieldBean>();
        List<PlatformPageTableFieldBean> eList = new ArrayList<PlatformPageTableFieldBean>();
        String htmlCode = platformPage.getPageHtml();
        // Blank or null HTML yields an empty list rather than an error.
        if (StringUtils.isBlank(htmlCode)) {
            return eList;
        }
        Document html = Jsoup.parse(htmlCode);
        Elements els = html.select("[xtype]");
        for (Element el : els) {
            // jsoup lowercases attribute names when parsing HTML, and attr looks keys up ignoring
            // case, so camel-case keys such as xType and dataType still match. A missing attribute
            // reads as an empty string.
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
                    // A later element with the same name replaces the stored bean, so the last
                    // checkbox or radio of a group supplies the attributes, while the group keeps
                    // its first position. Example: text a, radio sex, radio sex, text b gives a,
                    // b, sex.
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
        // Only MYSQL and DMDBMS produce columns; any other type leaves the value empty, and a null
        // type throws NullPointerException here.
        if (dbType.equals("MYSQL") || dbType.equals("DMDBMS")) {
            createTableSql = columnSql("RECORD_ID", "varchar(50) NOT NULL PRIMARY KEY", "记录标识") + ",";
            for (int i = 0; i < elist.size(); i++) {
                createTableSql = createTableSql + columnSql(elist.get(i).getFieldName(), sqlType(elist.get(i).getDataType()), elist.get(i).getTitle()) + ",";
            }
            createTableSql = createTableSql + columnSql("CREATE_TIME", "varchar(50)", "创建时间") + ",";
            createTableSql = createTableSql + columnSql("CREATE_USER", "varchar(50)", "创建人") + ",";
            // ORG_ID comes last and gets no comma, so the result is a bare column list. For one
            // field USER_NAME with dataType varchar, it reads RECORD_ID, USER_NAME varchar(255),
            // CREATE_TIME, CREATE_USER, ORG_ID, each written through columnSql.
            createTableSql = createTableSql + columnSql("ORG_ID", "varchar(50)", "组织机构识别码");
        }
        // The key is P_ plus the page's table name, even when the column list is empty.
        returnMap.put("P_" + platformPage.getTableName(), createTableSql);
        return returnMap;
    }

    /**
     * 页面数据类型对应的字段类型: INT 为 int(11), VARCHAR 为 varchar(255), 其余为 text
     */
    private static String sqlType(String dataType) {
        // defaultString turns null into an empty string, and upper-casing makes int, Int and INT
        // equivalent.
        String type = StringUtils.defaultString(dataType).toUpperCase();
        if (type.equals("INT")) {
            return "int(11)";
        } else if (type.equals("VARCHAR")) {
            return "varchar(255)";
        }
        return "text";
    }

    /**
     * 字段定义,MYSQL 带字段注释
     */
    public static String columnSql(String name, String type, String title) {
        String sql = BpmTemplateUnit.sqlName(name) + " " + type;
        // Only MYSQL adds a COMMENT clause. A null title becomes an empty comment, and the text
        // passes through BpmTemplateUnit.sqlText before it is quoted.
        if ("MYSQL".equals(SysRunConfig.getDbType())) {
            sql = sql + " COMMENT '" + BpmTemplateUnit.sqlText(StringUtils.defaultString(title)) + "'";
        }
        return sql;
    }
}
