/*
 * Looks up one BpmProcess through BpmProcessMapper.selectOne, using the passed BpmProcess as the
 * filter and returning the result unchanged.
 */
package com.dradavik.service.bpm;

import com.dradavik.bean.bpm.BpmProcess;
import com.dradavik.mapper.bpm.BpmProcessMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BpmProcessService {
    @Autowired
    private BpmProcessMapper bpmProcessMapper;

    public BpmProcess selectOneBpmProcess(BpmProcess bpmProcess) {
        return bpmProcessMapper.selectOne(bpmProcess);
    }
}
