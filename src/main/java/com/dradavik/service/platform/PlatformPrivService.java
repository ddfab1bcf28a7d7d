/*
 * Spring service for permission groups over their mapper. It offers insert, delete, select and
 * example-based selective update, lists the groups of one account within an org, and runs a paged
 * or unpaged contains-search over all groups of an org. It can also merge the comma-separated
 * privilege strings of a list of groups into one list without duplicates.
 */
package com.dradavik.service.platform;

import com.dradavik.bean.platform.PlatformPriv;
import com.dradavik.bean.sys.PageParam;
import com.dradavik.mapper.platform.PlatformPrivMapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

@Service
public class PlatformPrivService {
    @Autowired
    private PlatformPrivMapper platformPrivMapper;
    public  int insertPlatformPriv(PlatformPriv platformPriv){
        return platformPrivMapper.insert(platformPriv);
    }

    public int deletePlatformPriv(PlatformPriv platformPriv){
        return platformPrivMapper.delete(platformPriv);
    }
    public int updatePlatformPriv(Example example,PlatformPriv platformPriv){
        return platformPrivMapper.updateByExampleSelective(platformPriv,example);
    }

    public PlatformPriv selectOnePlatformPriv(PlatformPriv platformPriv){
        return platformPrivMapper.selectOne(platformPriv);
    }
    /**
     *    获取我的权限信息
     * @param platformPrivList
     * @return
     */
    public List<String> getMyPlatformMenuList(List<PlatformPriv> platformPrivList) {
        // Each group's privilege string is split on commas, and blank or null strings are skipped.
        // Entries are not trimmed, so "a, b" yields "a" and " b". An empty input list gives an
        // empty result, and a null list throws.
        List<String> returnMenuList = new ArrayList<String>();
        for (int i = 0; i < platformPrivList.size(); i++) {
            String tempPrivStr = platformPrivList.get(i).getPrivStr();
            if (StringUtils.isNotBlank(tempPrivStr)) {
                String[] arr = tempPrivStr.split(",");
                returnMenuList.addAll(Arrays.asList(arr));
            }
        }
        // 消除重复权限
        HashSet<String> h = new HashSet<String>(returnMenuList);
        // The list is refilled from the set, so the caller gets the same list object without
        // duplicates, in hash-set iteration order rather than input order. For example, "a,b" and
        // "b,c" give a, b and c once each, in no fixed order.
        returnMenuList.clear();
        returnMenuList.addAll(h);
        return returnMenuList;
    }
    public List<PlatformPriv> getMyPlatformPrivList(String orgId,String accountId){
        return platformPrivMapper.getMyPlatformPrivList(orgId,accountId);
    }

    /**
     *     获取所有的权限组
     * @param orgId
     * @param search
     * @return
     */
    public List<PlatformPriv> getAllPlatformPriv(String orgId,String search){
        // The search term is wrapped in % wildcards for a contains match, so "fin" becomes
        // "%fin%". A null term becomes "%null%" through string concatenation.
        return platformPrivMapper.getAllPlatformPriv(orgId,"%"+search+"%");
    }
    public PageInfo<PlatformPriv> getAllPlatformPriv(PageParam pageParam){
        // Same PageHelper pattern as in the plugin service: paging applies only to the query made
        // on the next line, and PageInfo gets its totals from the returned list.
        PageHelper.startPage(pageParam.getPageNumber(),pageParam.getPageSize(),pageParam.getOrderBy());
        List<PlatformPriv> datalist=this.getAllPlatformPriv(pageParam.getOrgId(),pageParam.getSearch());
        PageInfo<PlatformPriv> pageInfo = new PageInfo<PlatformPriv>(datalist);
        return pageInfo;
    }
}
