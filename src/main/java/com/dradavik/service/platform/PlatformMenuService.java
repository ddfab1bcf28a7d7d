/*
 * Looks up one PlatformMenu through PlatformMenuMapper.selectOne, using the passed PlatformMenu as
 * the query filter and returning the result unchanged.
 */
package com.dradavik.service.platform;

import com.dradavik.bean.platform.PlatformMenu;
import com.dradavik.mapper.platform.PlatformMenuMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PlatformMenuService {
    @Autowired
    private PlatformMenuMapper platformMenuMapper;

    public PlatformMenu selectOnePlatformMenu(PlatformMenu platformMenu) {
        return platformMenuMapper.selectOne(platformMenu);
    }
}
