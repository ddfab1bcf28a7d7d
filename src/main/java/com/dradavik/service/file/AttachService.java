/*
 * Looks up one Attach through AttachMapper.selectOne. The whole Attach passed in is the filter;
 * PlatformFormFieldUtils fills in attachId and orgId.
 */
package com.dradavik.service.file;

import com.dradavik.bean.file.Attach;
import com.dradavik.mapper.file.AttachMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttachService {
    @Autowired
    private AttachMapper attachMapper;

    public Attach getAttachById(Attach attach) {
        return attachMapper.selectOne(attach);
    }
}
