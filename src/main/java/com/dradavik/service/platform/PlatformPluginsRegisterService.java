/*
 * Thin Spring service over the plugin registration mapper. Insert, delete and single-row select
 * take an entity whose non-null fields act as conditions, and update writes an entity's non-null
 * fields to the rows matched by a tk.mybatis Example. The two org-scoped list queries come back as
 * maps, and the paged variant wraps the plain org list with PageHelper.
 */
package com.dradavik.service.platform;

import com.dradavik.bean.platform.PlatformPluginsRegister;
import com.dradavik.bean.sys.PageParam;
import com.dradavik.mapper.platform.PlatformPluginsRegisterMapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

@Service
public class PlatformPluginsRegisterService {
    @Autowired
    private PlatformPluginsRegisterMapper platformPluginsRegisterMapper;

    /**
     * 插入自定义插件注册信息
     * @param platformPluginsRegister
     * @return
     */
    public int insertPlatformPluginsRegister(PlatformPluginsRegister platformPluginsRegister){
        return platformPluginsRegisterMapper.insert(platformPluginsRegister);
    }

    /**
     * 删除自定义插件注册信息
     * @param platformPluginsRegister
     * @return
     */
    public int deletePlatformPluginsRegist(PlatformPluginsRegister platformPluginsRegister){
        // tk.mybatis turns the entity's non-null properties into equality conditions and returns
        // the number of rows removed.
        return platformPluginsRegisterMapper.delete(platformPluginsRegister);
    }

    /**
     * 更新自定义插件注册信息
     * @param example
     * @param platformPluginsRegister
     * @return
     */
    public int updatePlatformPluginsRegister(Example example,PlatformPluginsRegister platformPluginsRegister){
        // Selective update: only the non-null properties of the entity are written, to every row
        // matched by the example. The return value is the count of updated rows.
        return platformPluginsRegisterMapper.updateByExampleSelective(platformPluginsRegister,example);
    }

    /**
     *  获取单个的自定义插件注册信息
     * @param platformPluginsRegister
     * @return
     */
    public PlatformPluginsRegister selectOnePlatformPluginsRegister(PlatformPluginsRegister platformPluginsRegister){
        // With tk.mybatis selectOne, no match gives null, and more than one match raises an
        // exception rather than picking a row.
        return platformPluginsRegisterMapper.selectOne(platformPluginsRegister);
    }

    /**
     *  获取自定义插件注册列表
     * @param orgId
     * @return
     */
    public List<Map<String,String>> getPlatformPluginsList(String orgId){
        return platformPluginsRegisterMapper.getPlatformPluginsList(orgId);
    }

    /**
     * 获取自定义插件的注册信息
     * @param orgId
     * @return
     */
    public List<Map<String,String>> getPlatformPluginsListForProcess(String orgId){
        return platformPluginsRegisterMapper.getPlatformPluginsListForProcess(orgId);
    }

    /**
     *  获取自定义插件的注册信息（分页显示）
     * @param pageParam
     * @return
     */
    public PageInfo<Map<String,String>> getPlatformPluginsList(PageParam pageParam){
        // PageHelper.startPage binds paging to the current thread and applies it only to the next
        // query, so the list call must follow at once. For example, page 2 with size 10 returns
        // rows 11 to 20, and PageInfo reads the total count from the returned page list.
        PageHelper.startPage(pageParam.getPageNumber(),pageParam.getPageSize(),pageParam.getOrderBy());
        List<Map<String,String>> datalist=this.getPlatformPluginsList(pageParam.getOrgId());
        PageInfo<Map<String,String>> pageInfo = new PageInfo<Map<String,String>>(datalist);
        return pageInfo;
    }
}
