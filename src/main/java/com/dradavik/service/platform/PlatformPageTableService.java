/*
 * Wraps the mapper that runs dynamic DDL and data queries against form tables. It picks the DMDBMS
 * or MYSQL path from SysRunConfig.getDbType() for the existence check and for table creation.
 * Other methods pass table names, field lists and where or search fragments through unchanged. The
 * paged data query uses PageHelper on the following mapper call.
 */
package com.dradavik.service.platform;

import com.dradavik.bean.sys.PageParam;
import com.dradavik.mapper.platform.PlatformPageTableMapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.core136.common.SysRunConfig;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PlatformPageTableService {
    @Autowired
    private PlatformPageTableMapper platformPageTableMapper;

    /*
    * 判断表在数据库中是否存在
    * String tableName  表名
    * */
    public boolean isExistTableFlag(String tableName) {
        // Any database type other than DMDBMS or MYSQL leaves this false, so callers treat the
        // table as absent.
        Boolean flag = false;
        if (SysRunConfig.getDbType().equals("DMDBMS")) {
            // The DMDBMS query returns a count, and any value above zero means the table exists.
            if (isExistTableDm(tableName) > 0) {
                flag = true;
            }

        } else if (SysRunConfig.getDbType().equals("MYSQL")) {
            // The MySQL query returns a string, and a non-blank result means the table was found.
            if (StringUtils.isNotBlank(isExistTable(tableName))) {
                flag = true;
            }
        }
        return flag;
    }


    /*
     判断表在数据库中是否存在
     */
    public String isExistTable(String tableName) {
        return platformPageTableMapper.isExistTable(tableName);
    }

    public int isExistTableDm(String tableName) {
        return platformPageTableMapper.isExistTableDm(tableName);
    }

    /*
     * 获取表字段
     * */
    public List<Map<String, String>> getTableColumn(String tableName) {
        return platformPageTableMapper.getTableColumn(tableName);
    }

    /*
    更新表字段
     */
    public void alterPlatformPageTable(String tableName, String columuList) {
        // columuList is an ALTER fragment built by the caller and applied to tableName as is.
        platformPageTableMapper.alterPlatformPageTable(tableName, columuList);
    }

    /*
    创建MYSQL表单表
     */
    public void createPlatformPageTableMysql(String tableName, String columuList) {
        platformPageTableMapper.createPlatformPageTableMysql(tableName, columuList);
    }

    /*
   创建表
    */
    public void createPlatformPageTable(String tableName, String columuList) {
        // Only MYSQL creates a table. Any other type, including unknown ones, returns without
        // creating anything and without error.
        String dbType = SysRunConfig.getDbType();
        if (dbType.equals("MYSQL")) {
            createPlatformPageTableMysql(tableName, columuList);
        } else if (dbType.equals("DMDBMS")) {
            // 达梦数据库不建表
        }
    }

    /*
    插入表单数据
     */
    public int insertFormData(String tableName, String fields, String values) {
        // fields and values are prepared column and value list strings. Returns the inserted row
        // count.
        return platformPageTableMapper.insertFormData(tableName, fields, values);
    }

    /*
  更新表单
   */
    public int updateFormData(String tableName, String vk, String orgId, String recordId) {
        // The update is limited to the row with recordId inside orgId, and vk is passed through
        // unchanged.
        return platformPageTableMapper.updateFormData(tableName, vk, orgId, recordId);
    }

    /*
   更新字段描述
    */
    public int alterPlatformPageTableFieldComment(String tableName, String columu, String dataType, String comment) {
        // The data type goes along with the column and the new comment; returns the mapper's
        // result.
        return platformPageTableMapper.alterPlatformPageTableFieldComment(tableName, columu, dataType, comment);

    }

    /*
    获取业务表数据
     */
    public List<Map<String, String>> getPlatformDataList(String fields, String tableName, String orgId, String whereStr, String searchStr) {
        // whereStr and searchStr are passed to the mapper unchanged, and results are limited to
        // orgId.
        return platformPageTableMapper.getPlatformDataList(fields, tableName, orgId, whereStr, searchStr);
    }

    public PageInfo<Map<String, String>> getPlatformDataList(PageParam pageParam, String fields, String tableName, String whereStr, String searchStr) {
        // startPage must come right before the query below, so that only that query is paged and
        // counted into PageInfo.
        PageHelper.startPage(pageParam.getPageNumber(), pageParam.getPageSize(), pageParam.getOrderBy());
        List<Map<String, String>> datalist = getPlatformDataList(fields, tableName, pageParam.getOrgId(), whereStr, searchStr);
        PageInfo<Map<String, String>> pageInfo = new PageInfo<Map<String, String>>(datalist);
        return pageInfo;
    }

    /*
  删除数据表数据
   */
    public int deletePlatformRecord(String tableName, String orgId, String recordId) {
        // Deletes only the record matching both orgId and recordId; returns the affected row
        // count.
        return platformPageTableMapper.deletePlatformRecord(tableName, orgId, recordId);
    }


    /*
    通过Id获取表中数据
     */
    public Map<String, Object> getTableData(String fields, String tableName, String orgId, String recordId) {
        // Reads the listed fields of one record, identified by orgId and recordId.
        return platformPageTableMapper.getTableData(fields, tableName, orgId, recordId);
    }

}
