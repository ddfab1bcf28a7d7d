package com.dradavik.mapper.document;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 公文表单中自定义表操作接口
 */
@Mapper
public interface DocumentTableMapper {
    /**
     * 检测自定义表是否存在 mysql 版本
     * @param tableName
     * @return
     */
    public String isExistTable(@Param(value = "tableName") String tableName);

    /**
     * 检测自定义表是否存在 达梦版本
     * @param tableName
     * @return
     */
    public int isExistTableDm(@Param(value = "tableName") String tableName);

    /**
     * 自定义表字段信息 mysql版本
     * @param tableName
     * @return
     */
    public List<Map<String, String>> getTableColumnMysql(@Param(value = "tableName") String tableName);

    /**
     * 自定义表的字段信息 dm 版本
     * @param tableName
     * @return
     */
    public List<Map<String, String>> getTableColumnDm(@Param(value = "tableName") String tableName);

    /**
     * 获取指定字段值
     * @param fields
     * @param tableName
     * @param orgId
     * @param runId
     * @return
     */
    public List<Map<String, Object>> getTableDatas(@Param(value = "fields") String fields,
                                                   @Param(value = "tableName") String tableName,
                                                   @Param(value = "orgId") String orgId,
                                                   @Param(value = "runId") String runId);

    /**
     * 获取表单数据
     * @param fields
     * @param tableName
     * @param orgId
     * @param runId
     * @return
     */
    public Map<String, Object> getTableData(@Param(value = "fields") String fields,
                                            @Param(value = "tableName") String tableName,
                                            @Param(value = "orgId") String orgId,
                                            @Param(value = "runId") String runId);

    /**
     * 表单保存的基础程序
     * @param tableName
     * @param vk
     * @param orgId
     * @param runId
     * @return
     */
    public int saveFormData(@Param(value = "tableName") String tableName,
                            @Param(value = "vk") String vk,
                            @Param(value = "orgId") String orgId,
                            @Param(value = "runId") String runId);

    /**
     * 新增数据时保存的基础方法
     * @param tableName
     * @param runId
     * @param orgId
     * @return
     */
    public int insertFormData(@Param(value = "tableName") String tableName,
                              @Param(value = "runId") String runId,
                              @Param(value = "orgId") String orgId);

    /**
     * 按字段列表与值列表导入数据
     * @param tableName
     * @param kList
     * @param vList
     * @return
     */
    public int insertFormDataKVList(@Param(value = "tableName") String tableName,
                                    @Param(value = "kList") List<String> kList,
                                    @Param(value = "vList") List<String> vList);

    /**
     * 修改公文表字段
     * @param tableName
     * @param columuList
     */
    public void alterDocumentTable(@Param(value = "tableName") String tableName,
                                   @Param(value = "columuList") String columuList);

    /**
     * 创建公文表单字段表 mysql 版
     * @param tableName
     * @param columuList
     */
    public void createDocumentTableMysql(@Param(value = "tableName") String tableName,
                                         @Param(value = "columuList") String columuList);

    /**
     * 创建公文表单字段表 达梦数据库
     * @param tableName
     * @param columuList
     */
    public void createDocumentTableDm(@Param(value = "tableName") String tableName,
                                      @Param(value = "columuList") String columuList);

    /**
     * 添加一条子表数据
     * @param tableName
     * @param klist
     * @param vlist
     * @return
     */
    public int insertChildTable(@Param(value = "tableName") String tableName,
                                @Param(value = "klist") String klist,
                                @Param(value = "vlist") String vlist);

    /**
     * 修改一条子表数据
     * @param tableName
     * @param vk
     * @param orgId
     * @param runId
     * @param uniqueId
     * @return
     */
    public int updateChildTable(@Param(value = "tableName") String tableName,
                                @Param(value = "vk") String vk,
                                @Param(value = "orgId") String orgId,
                                @Param(value = "runId") String runId,
                                @Param(value = "uniqueId") String uniqueId);

    /**
     * 删除一条子表数据
     * @param tableName
     * @param orgId
     * @param runId
     * @param uniqueId
     * @return
     */
    public int deleteChildTable(@Param(value = "tableName") String tableName,
                                @Param(value = "orgId") String orgId,
                                @Param(value = "runId") String runId,
                                @Param(value = "uniqueId") String uniqueId);

    /**
     * 删除所有子表数据
     * @param tableName
     * @param orgId
     * @param runId
     * @return
     */
    public int deleteAllChildTable(@Param(value = "tableName") String tableName,
                                   @Param(value = "orgId") String orgId,
                                   @Param(value = "runId") String runId);

    /**
     * 获取子表拼接标签内容
     * @param fields
     * @param tableName
     * @param orgId
     * @param runId
     * @return
     */
    public List<Map<String, String>> getChildTable(@Param(value = "fields") String fields,
                                                   @Param(value = "tableName") String tableName,
                                                   @Param(value = "orgId") String orgId,
                                                   @Param(value = "runId") String runId);

    /**
     * 返回所有字段数据
     * @param tableName
     * @param queryFields
     * @param orgId
     * @param runId
     * @return
     */
    public List<Map<String, String>> getAllFieldsChildTable(@Param(value = "tableName") String tableName,
                                                            @Param(value = "queryFields") String queryFields,
                                                            @Param(value = "orgId") String orgId,
                                                            @Param(value = "runId") String runId);

    /**
     * 获取一条子表数据
     * @param fields
     * @param tableName
     * @param orgId
     * @param runId
     * @param uniqueId
     * @return
     */
    public Map<String, String> getOneChildTable(@Param(value = "fields") String fields,
                                                @Param(value = "tableName") String tableName,
                                                @Param(value = "orgId") String orgId,
                                                @Param(value = "runId") String runId,
                                                @Param(value = "uniqueId") String uniqueId);

    /**
     * 判断是否存在一条子表信息
     * @param tableName
     * @param orgId
     * @param runId
     * @param uniqueId
     * @return
     */
    public int isExistChildTable(@Param(value = "tableName") String tableName,
                                 @Param(value = "orgId") String orgId,
                                 @Param(value = "runId") String runId,
                                 @Param(value = "uniqueId") String uniqueId);

    /**
     * 按uniqueId列表删除子表记录
     * @param tableName
     * @param orgId
     * @param runId
     * @param uniqueIdList
     * @return
     */
    public int deleteChildTableData(@Param(value = "tableName") String tableName,
                                    @Param(value = "orgId") String orgId,
                                    @Param(value = "runId") String runId,
                                    @Param(value = "uniqueIdList") List<String> uniqueIdList);

    /**
     * 通过条件查询运行记录
     * @param fields
     * @param tableName
     * @param orgId
     * @param whereStr
     * @return
     */
    public List<Map<String, Object>> getTableDataList(@Param(value = "fields") String fields,
                                                      @Param(value = "tableName") String tableName,
                                                      @Param(value = "orgId") String orgId,
                                                      @Param(value = "whereStr") String whereStr);

    /**
     * 管理员查询表单
     * @param orgId
     * @param fields
     * @param tableName
     * @param whereStr
     * @param whereListMap whereStr 中 #{whereListMap[i].value} 取值处
     * @param flowId
     * @param publicAttach
     * @return
     */
    public List<Map<String, Object>> queryDocumentFormData(@Param(value = "orgId") String orgId,
                                                           @Param(value = "fields") String fields,
                                                           @Param(value = "tableName") String tableName,
                                                           @Param(value = "whereStr") String whereStr,
                                                           @Param(value = "whereListMap") List<Map<String, String>> whereListMap,
                                                           @Param(value = "flowId") String flowId,
                                                           @Param(value = "publicAttach") String publicAttach);

    /**
     * 表单数据查询
     * @param orgId
     * @param tableName
     * @param whereStr
     * @param whereListMap whereStr 中 #{whereListMap[i].value} 取值处
     * @param search
     * @param flowId
     * @param publicAttach
     * @return
     */
    public List<Map<String, String>> queryDocumentListByFormData(@Param(value = "orgId") String orgId,
                                                                 @Param(value = "tableName") String tableName,
                                                                 @Param(value = "whereStr") String whereStr,
                                                                 @Param(value = "whereListMap") List<Map<String, String>> whereListMap,
                                                                 @Param(value = "search") String search,
                                                                 @Param(value = "flowId") String flowId,
                                                                 @Param(value = "publicAttach") String publicAttach);

    /**
     * 格式化公文表单参数表
     * @param orgId
     * @param tableName
     * @return
     */
    public int deleteDocumentTableData(@Param(value = "orgId") String orgId,
                                       @Param(value = "tableName") String tableName);

    /**
     * 修改字段注释 mysql 版本
     * @param tableName
     * @param columu
     * @param dataType
     * @param comment
     * @return
     */
    public int alterDocumentTableFieldCommentMysql(@Param(value = "tableName") String tableName,
                                                   @Param(value = "columu") String columu,
                                                   @Param(value = "dataType") String dataType,
                                                   @Param(value = "comment") String comment);

    /**
     * 修改字段注释 达梦版本
     * @param tableName
     * @param columu
     * @param comment
     * @return
     */
    public int alterDocumentTableFieldCommentDm(@Param(value = "tableName") String tableName,
                                                @Param(value = "columu") String columu,
                                                @Param(value = "comment") String comment);

    /**
     * 执行达梦数据库的注释修改语句
     * @param commentSql
     */
    public void updateCommentDm(@Param(value = "commentSql") String commentSql);
}
