/*
 * Looks up one SysDbSource through its mapper. PlatformFormFieldUtils passes a probe holding
 * dbSourceId and orgId and uses the returned record's connection details.
 */
package com.dradavik.service.sys;

import com.dradavik.bean.sys.SysDbSource;
import com.dradavik.mapper.sys.SysDbSourceMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysDbSourceService {
    @Autowired
    private SysDbSourceMapper sysDbSourceMapper;

    public SysDbSource selectOne(SysDbSource sysDbSource) {
        return sysDbSourceMapper.selectOne(sysDbSource);
    }
}
