/*
 * Passes platform list entities straight to a tk.mybatis mapper for insert, delete, selective
 * update by example and single-row lookup. Write methods return affected row counts, and lookups
 * use the entity's non-null properties as conditions.
 */
package com.dradavik.service.platform;

import com.dradavik.bean.platform.PlatformList;
import com.dradavik.mapper.platform.PlatformListMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

@Service
public class PlatformListService {
    @Autowired
    private PlatformListMapper platformListMapper;


    public int insertPlatformList(PlatformList platformList) {
        return platformListMapper.insert(platformList);
    }

    public int deletePlatformList(PlatformList platformList) {
        return platformListMapper.delete(platformList);
    }

    public int updatePlatformList(Example example, PlatformList platformList) {
        // Only the non-null properties of platformList are written to rows matching the example.
        return platformListMapper.updateByExampleSelective(platformList, example);
    }

    public PlatformList selectOnePlatformList(PlatformList platformList) {
        return platformListMapper.selectOne(platformList);
    }


}
