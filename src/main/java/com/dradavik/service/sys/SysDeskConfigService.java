/*
 * Spring service that hands desk configuration records straight to SysDeskConfigMapper for insert,
 * update, lookup, delete and listing. It also offers a paged listing that wraps the plain list
 * query with PageHelper.
 */
package com.dradavik.service.sys;

import com.dradavik.bean.sys.SysDeskConfig;
import com.dradavik.mapper.sys.SysDeskConfigMapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

@Service
public class SysDeskConfigService {

    @Autowired
    private SysDeskConfigMapper sysDeskConfigMapper;

    public int insertSysDeskConfig(SysDeskConfig sysDeskConfig) {
        return sysDeskConfigMapper.insert(sysDeskConfig);
    }

    /**
     * Only the non-null fields of sysDeskConfig are written, and only to rows matching example;
     * the updated row count is returned.
     */
    public int updateSysDeskConfig(SysDeskConfig sysDeskConfig, Example example) {
        return sysDeskConfigMapper.updateByExampleSelective(sysDeskConfig, example);
    }

    public SysDeskConfig selectOneSysDeskConfig(SysDeskConfig sysDeskConfig) {
        return sysDeskConfigMapper.selectOne(sysDeskConfig);
    }

    public int delSysDeskConfig(SysDeskConfig sysDeskConfig) {
        return sysDeskConfigMapper.delete(sysDeskConfig);
    }

    public List<Map<String, String>> getAllSysDeskConfig(String orgId, String search) {
        return sysDeskConfigMapper.getAllSysDeskConfig(orgId, search);
    }

    /**
     * startPage must come right before the list query, because PageHelper applies the page number,
     * size and order to the next query run on this thread; PageInfo then carries the page rows and
     * totals.
     */
    public PageInfo<Map<String, String>> getAllSysDeskConfig(int pageNumber, int pageSize, String orderBy, String orgId, String search) {
        PageHelper.startPage(pageNumber, pageSize, orderBy);
        List<Map<String, String>> datalist = this.getAllSysDeskConfig(orgId, search);
        PageInfo<Map<String, String>> pageInfo = new PageInfo<Map<String, String>>(datalist);
        return pageInfo;
    }

    public List<Map<String, String>> getDeskConfigList(String orgId, String accountId, String deptId, String leaveId) {
        return sysDeskConfigMapper.getDeskConfigList(orgId, accountId, deptId, leaveId);
    }
}
