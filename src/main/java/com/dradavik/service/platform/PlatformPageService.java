/*
 * Manages form pages: basic persistence, paged list queries, and turning a page's HTML into field
 * definitions that drive database schema changes. updatePlatformPageHtmlCode loads the stored page
 * and applies the submitted HTML. It parses the page into field beans with
 * PlatformPageHtmlConvert, then creates or alters the main table "P_" + tableName and one child
 * table per xlist field, keeping column comments in step, before saving the page row. Paged
 * queries depend on PageHelper.startPage being called immediately before the mapper query on the
 * same thread.
 */
package com.dradavik.service.platform;

import com.alibaba.fastjson.JSONArray;
import com.dradavik.bean.account.Account;
import com.dradavik.bean.platform.PlatformPage;
import com.dradavik.bean.sys.PageParam;
import com.dradavik.mapper.platform.PlatformPageMapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.core136.common.retdataunit.RetDataBean;
import org.core136.common.retdataunit.RetDataTools;
import org.core136.platfiorm.PlatformPageHtmlConvert;
import org.core136.platfiorm.bean.PlatformPageTableFieldBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

@Service
public class PlatformPageService {
    @Autowired
    private PlatformPageMapper platformPageMapper;
    @Autowired
    private PlatformPageTableService platformPageTableService;

    @Autowired
    private PlatformSqlUnits platformSqlUnits;

    public int insertPlatformPage(PlatformPage platformPage) {
        return platformPageMapper.insert(platformPage);
    }

    public int deletePlatformPage(PlatformPage platformPage) {
        return platformPageMapper.delete(platformPage);
    }

    public int updatePlatformPage(Example example, PlatformPage platformPage) {
        return platformPageMapper.updateByExampleSelective(platformPage, example);
    }

    public PlatformPage selectOnePlatformPage(PlatformPage platformPage) {
        return platformPageMapper.selectOne(platformPage);
    }


    /*
   获取所有业务表单列表
    */
    public List<Map<String, String>> getPlatformPageList(String orgId) {
        return platformPageMapper.getPlatformPageList(orgId);
    }

    /*
    获取表单管理列表
     */
    public List<Map<String, String>> getManagePlatformPageList(String orgId, String opFlag, String accountId, String pageType, String search) {
        // The search text is wrapped for LIKE matching, so "abc" becomes "%abc%", and an empty
        // search becomes "%%", which matches everything.
        return platformPageMapper.getManagePlatformPageList(orgId, opFlag, accountId, pageType, "%" + search + "%");
    }

    public PageInfo<Map<String, String>> getManagePlatformPageList(PageParam pageParam, String pageType) {
        // PageHelper applies paging to the next query on this thread, so the list query must run
        // directly after this call. PageInfo then reads the totals from the returned page list.
        PageHelper.startPage(pageParam.getPageNumber(), pageParam.getPageSize(), pageParam.getOrderBy());
        List<Map<String, String>> datalist = getManagePlatformPageList(pageParam.getOrgId(), pageParam.getOpFlag(), pageParam.getAccountId(), pageType, pageParam.getSearch());
        PageInfo<Map<String, String>> pageInfo = new PageInfo<Map<String, String>>(datalist);
        return pageInfo;
    }

    /*
    获取需要处理的业务表单列表
     */
    public List<Map<String, String>> getNeedProcessPlatformPageList(String orgId, String pageType, String search) {
        // The search is wrapped with % on both sides, just as in the management list.
        return platformPageMapper.getNeedProcessPlatformPageList(orgId, pageType, "%" + search + "%");
    }

    public PageInfo<Map<String, String>> getNeedProcessPlatformPageList(PageParam pageParam, String pageType) {
        // Same paging sequence as the management list: startPage, then the query at once, then
        // wrap the result in PageInfo.
        PageHelper.startPage(pageParam.getPageNumber(), pageParam.getPageSize(), pageParam.getOrderBy());
        List<Map<String, String>> datalist = getNeedProcessPlatformPageList(pageParam.getOrgId(), pageType, pageParam.getSearch());
        PageInfo<Map<String, String>> pageInfo = new PageInfo<Map<String, String>>(datalist);
        return pageInfo;
    }


    public List<PlatformPageTableFieldBean> getPageTableFieldBeansList(PlatformPage platformPage) {
        PlatformPageHtmlConvert platformPageHtmlConvert = new PlatformPageHtmlConvert();
        List<PlatformPageTableFieldBean> pptList = platformPageHtmlConvert.convertPageHtmlToFieldBean(platformPage);
        return pptList;
    }

    /*
    转换表单
     */
    public RetDataBean updatePlatformPageHtmlCode(Account account, PlatformPage platformPage) {
        try {


            // pageId is required because it keys both the lookup below and the final update.
            if (StringUtils.isBlank(platformPage.getPageId())) {
                return RetDataTools.NotOk("请求参数有问题,请检查!");
            }
            // The stored page is loaded by pageId and orgId, so the table name and other settings
            // come from the database and only the HTML comes from the request.
            PlatformPage newPlatformPage = new PlatformPage();
            newPlatformPage.setPageId(platformPage.getPageId());
            newPlatformPage.setOrgId(platformPage.getOrgId());
            newPlatformPage = selectOnePlatformPage(newPlatformPage);
            // The new HTML is set before conversion, so the field beans describe the submitted
            // markup rather than the stored one.
            newPlatformPage.setPageHtml(platformPage.getPageHtml());
            PlatformPageHtmlConvert platformPageHtmlConvert = new PlatformPageHtmlConvert();
            List<PlatformPageTableFieldBean> pptList = platformPageHtmlConvert.convertPageHtmlToFieldBean(newPlatformPage);

            // Fields of type xlist each get their own child table, handled after the main table.
            List<PlatformPageTableFieldBean> clList = new ArrayList<PlatformPageTableFieldBean>();
            // The map is keyed by table name and holds the column SQL fragment for that table.
            Map<String, String> sqlMap = new HashMap<String, String>();
            for (int i = 0; i < pptList.size(); i++) {
                if (pptList.get(i).getxType().equals("xlist")) {
                    clList.add(pptList.get(i));
                }
            }
            // Example: tableName "order" gives main table "P_order". An existing table is altered
            // to match the fields; otherwise it is created.
            if (platformPageTableService.isExistTableFlag("P_" + newPlatformPage.getTableName())) {
                Map<String, List<Map<String, String>>> cMap = new HashMap<String, List<Map<String, String>>>();
                // The current columns are passed keyed by table name, so the SQL helper can work
                // out which columns to add or change.
                List<Map<String, String>> tableColummList = platformPageTableService.getTableColumn("P_" + newPlatformPage.getTableName());
                cMap.put("P_" + newPlatformPage.getTableName(), tableColummList);
                sqlMap = platformSqlUnits.getAlterTableColumn(newPlatformPage, pptList, cMap);
                String columuList = sqlMap.get("P_" + newPlatformPage.getTableName());
                // A blank fragment means no column changes, so no ALTER statement runs.
                if (StringUtils.isNotBlank(columuList)) {
                    platformPageTableService.alterPlatformPageTable("P_" + newPlatformPage.getTableName(), columuList);
                }
                //更新注释
                List<Map<String, String>> alterCommentList = platformSqlUnits.getAlterTableColumnComment("P_" + newPlatformPage.getTableName(), pptList, tableColummList);
                // Each entry supplies the table, column, data type and remark for one comment
                // update statement.
                for (int j = 0; j < alterCommentList.size(); j++) {
                    Map<String, String> tmpMap = alterCommentList.get(j);
                    platformPageTableService.alterPlatformPageTableFieldComment(tmpMap.get("tableName"), tmpMap.get("columnName"), tmpMap.get("dataType"), tmpMap.get("remark"));
                }

            } else {
                // The CREATE column list comes from the converter here, not from PlatformSqlUnits
                // as the ALTER list does.
                sqlMap = platformPageHtmlConvert.getCreateTableSql(newPlatformPage, pptList);
                String columuList = sqlMap.get("P_" + newPlatformPage.getTableName());
                if (StringUtils.isNotBlank(columuList)) {
                    // The table is created only when the converter produced columns.
                    platformPageTableService.createPlatformPageTable("P_" + newPlatformPage.getTableName(), columuList);
                }
            }
            // Child table names join the main table and the field name: table "order" with field
            // "items" gives "P_C_order_items".
            for (int i = 0; i < clList.size(); i++) {
                PlatformPageTableFieldBean platformPageTableFieldBean = clList.get(i);
                if (platformPageTableService.isExistTableFlag("P_C_" + newPlatformPage.getTableName() + "_" + platformPageTableFieldBean.getFieldName())) {
                    List<Map<String, String>> childFieldList = platformPageTableService.getTableColumn("P_C_" + newPlatformPage.getTableName() + "_" + platformPageTableFieldBean.getFieldName());
                    // The child's columns are defined by the field's model JSON array. The same
                    // array drives both the ALTER fragment and the comment updates.
                    JSONArray jsonArr = JSONArray.parseArray(platformPageTableFieldBean.getModel());
                    String alterChildColumuList = platformSqlUnits.getAlterChildTableSql(jsonArr, childFieldList);
                    if (StringUtils.isNotBlank(alterChildColumuList)) {
                        platformPageTableService.alterPlatformPageTable("P_C_" + newPlatformPage.getTableName() + "_" + platformPageTableFieldBean.getFieldName(), alterChildColumuList);
                    }
                    // Turns the model array into field beans so the comment comparison can work in
                    // the same way as for the main table.
                    List<PlatformPageTableFieldBean> childBpmTableBeanList = platformSqlUnits.getPlatformPageTableFieldBeanListByJSONArray(jsonArr);
                    //更新注释
                    List<Map<String, String>> alterCommentList = platformSqlUnits.getAlterTableColumnComment("P_C_" + newPlatformPage.getTableName() + "_" + platformPageTableFieldBean.getFieldName(), childBpmTableBeanList, childFieldList);
                    for (int j = 0; j < alterCommentList.size(); j++) {
                        Map<String, String> tmpMap = alterCommentList.get(j);
                        platformPageTableService.alterPlatformPageTableFieldComment(tmpMap.get("tableName"), tmpMap.get("columnName"), tmpMap.get("dataType"), tmpMap.get("remark"));
                    }
                } else {
                    // No child table exists yet, so its column list is built from the field bean,
                    // and creation is skipped if the list is blank.
                    String createChildCreateColumuList = platformSqlUnits.getCreateChildTableSql(platformPageTableFieldBean);
                    if (StringUtils.isNotBlank(createChildCreateColumuList)) {
                        //创建子表
                        platformPageTableService.createPlatformPageTable("P_C_" + newPlatformPage.getTableName() + "_" + platformPageTableFieldBean.getFieldName(), createChildCreateColumuList);
                    }
                }
            }
            // The page row is saved only after all table work has finished. The selective update
            // leaves null properties unchanged, and the result's data is the affected row count.
            Example example = new Example(PlatformPage.class);
            example.createCriteria().andEqualTo("orgId", newPlatformPage.getOrgId()).andEqualTo("pageId", newPlatformPage.getPageId());
            return RetDataTools.Ok("页面设置成功！", updatePlatformPage(example, newPlatformPage));
        } catch (Exception e) {
            // Every exception, including DDL failures, becomes an error result carrying the
            // message. DDL that already ran is not reverted here.
            return RetDataTools.Error(e.getMessage());
        }
    }


}
