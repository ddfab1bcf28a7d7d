/*
 * MyBatis mapper for tables whose names are given at call time. It checks that a table exists,
 * reads its columns, creates or alters it, and inserts, updates, lists, reads and deletes records
 * scoped by orgId and a record id.
 */
package com.dradavik.mapper.platform;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PlatformPageTableMapper {
    /**
     * The two existence checks have different return types, a String here and an int in the Dm
     * variant, so callers must test each result differently.
     */
    public String isExistTable(@Param(value = "tableName") String tableName);

    public int isExistTableDm(@Param(value = "tableName") String tableName);

    public List<Map<String, String>> getTableColumn(@Param(value = "tableName") String tableName);

    public void alterPlatformPageTable(@Param(value = "tableName") String tableName, @Param(value = "columuList") String columuList);

    public void createPlatformPageTableMysql(@Param(value = "tableName") String tableName, @Param(value = "columuList") String columuList);

    /**
     * Takes the column list and the value list as two ready-made strings, which must be in the
     * same order.
     */
    public int insertFormData(@Param(value = "tableName") String tableName, @Param(value = "fields") String fields, @Param(value = "values") String values);

    public int updateFormData(@Param(value = "tableName") String tableName, @Param(value = "vk") String vk, @Param(value = "orgId") String orgId, @Param(value = "recordId") String recordId);

    public int alterPlatformPageTableFieldComment(@Param(value = "tableName") String tableName, @Param(value = "columu") String columu, @Param(value = "dataType") String dataType, @Param(value = "comment") String comment);

    public List<Map<String, String>> getPlatformDataList(@Param(value = "fields") String fields, @Param(value = "tableName") String tableName, @Param(value = "orgId") String orgId, @Param(value = "whereStr") String whereStr, @Param(value = "searchStr") String searchStr);

    public int deletePlatformRecord(@Param(value = "tableName") String tableName, @Param(value = "orgId") String orgId, @Param(value = "recordId") String recordId);

    /**
     * A single-map return makes MyBatis fail if the query matches more than one row, and gives
     * null when it matches none.
     */
    public Map<String, Object> getTableData(@Param(value = "fields") String fields, @Param(value = "tableName") String tableName, @Param(value = "orgId") String orgId, @Param(value = "recordId") String recordId);
}
