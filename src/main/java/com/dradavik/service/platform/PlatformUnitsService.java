/*
 * Supplies the SQL helpers of the platform pages. getSql fills user placeholders into model SQL,
 * and getSqlResultList runs a query either on the program's JdbcTemplate or on a JDBC connection
 * opened for an external source. getXsqlByPlatformSelectHtmlForQuery renders those rows as a
 * query-bar select. Rows come back as maps in column order, so callers read the first column as
 * the value and the second as the label.
 */
package com.dradavik.service.platform;

import com.dradavik.bean.account.UserInfo;
import com.dradavik.bean.sys.SysDbSource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapperResultSetExtractor;
import org.springframework.stereotype.Service;

@Service
public class PlatformUnitsService {
    /**
     * Used only for sources whose type is "sys".
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * 替换SQL中的用户占位符
     * Placeholders: #{accountId}, #{userName}, #{deptId}, #{orgId} are replaced by the current
     * user's values; every value is escaped with escapeSql and a null value becomes "".
     *
     * @param userInfo UserInfo 当前用户
     * @param valueMap Map<String, String> extra placeholder values, each key replaces "#{key}";
     *                 may be null
     * @param sql      String 含占位符的SQL
     * @return String
     */
    public String getSql(UserInfo userInfo, Map<String, String> valueMap, String sql) {
        // The four user placeholders are replaced before valueMap, so a valueMap key such as
        // "orgId" finds no #{orgId} left to replace.
        sql = replaceValue(sql, "accountId", userInfo.getAccountId());
        sql = replaceValue(sql, "userName", userInfo.getUserName());
        sql = replaceValue(sql, "deptId", userInfo.getDeptId());
        sql = replaceValue(sql, "orgId", userInfo.getOrgId());
        if (valueMap != null) {
            for (Map.Entry<String, String> entry : valueMap.entrySet()) {
                sql = replaceValue(sql, entry.getKey(), entry.getValue());
            }
        }
        return sql;
    }

    private String replaceValue(String sql, String key, String value) {
        // Example: a deptId of a'b becomes a''b, so #{deptId} written inside quotes stays one
        // literal; SQL without the placeholder comes back unchanged.
        return StringUtils.replace(sql, "#{" + key + "}", StringEscapeUtils.escapeSql(StringUtils.defaultString(value)));
    }

    /**
     * 在指定数据源上执行查询
     * A source whose dbSourceType is "sys" is the program's own database; any other source is
     * reached through its own url, userName and passWord.
     *
     * @param sysDbSource SysDbSource 数据源
     * @param sql         String 查询SQL
     * @return List<Map<String, Object>> one map per row, keys in column order
     */
    public List<Map<String, Object>> getSqlResultList(SysDbSource sysDbSource, String sql) {
        // Putting the constant first means a null type simply takes the external-connection path.
        if ("sys".equals(sysDbSource.getDbSourceType())) {
            return jdbcTemplate.queryForList(sql);
        }
        // A new connection is opened on every call. try-with-resources closes the result set,
        // statement and connection even when extraction fails.
        try (Connection conn = DriverManager.getConnection(sysDbSource.getUrl(), sysDbSource.getUserName(), sysDbSource.getPassWord());
             Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery(sql)) {
            // ColumnMapRowMapper keys each row by column label in column order, which the callers
            // rely on when they read the first and second values.
            return new RowMapperResultSetExtractor<Map<String, Object>>(new ColumnMapRowMapper()).extractData(rs);
        } catch (SQLException e) {
            // The checked SQLException is wrapped in an unchecked one with its cause kept; the
            // JdbcTemplate path throws Spring's DataAccessException instead.
            throw new IllegalStateException("数据源查询出错: " + e.getMessage(), e);
        }
    }

    /**
     * 查询栏的SQL下拉框
     * Builds a select whose first option "全部" has an empty value, then one option per row:
     * value is the first column, label the second column (or the first if there is only one).
     *
     * @param field       String 下拉框id
     * @param sysDbSource SysDbSource 数据源
     * @param sql         String 查询SQL
     * @return String
     */
    public String getXsqlByPlatformSelectHtmlForQuery(String field, SysDbSource sysDbSource, String sql) {
        String html = "<select xtype='xquery' class='form-control' style='width:150px;' id='" + field + "'>";
        // The empty first option is always present, even when the query returns no rows.
        html += "<option value=''>全部</option>";
        List<Map<String, Object>> rowList = getSqlResultList(sysDbSource, sql);
        for (Map<String, Object> row : rowList) {
            List<Object> cells = new ArrayList<Object>(row.values());
            String value = ObjectUtils.toString(cells.get(0));
            String label = cells.size() > 1 ? ObjectUtils.toString(cells.get(1)) : value;
            // The option's value sits in single quotes, so a value such as a'b is written as
            // a&#39;b.
            html += "<option value='" + escapeHtml(value) + "'>" + escapeHtml(label) + "</option>";
        }
        html += "</select>";
        return html;
    }

    private String escapeHtml(String str) {
        // replaceEach scans the input once, so an & added by one replacement is not replaced
        // again; a null str gives null.
        return StringUtils.replaceEach(str, new String[]{"&", "<", ">", "\"", "'"}, new String[]{"&amp;", "&lt;", "&gt;", "&quot;", "&#39;"});
    }
}
