/*
 * Spring service that hands a Unit straight to UnitMapper.insert and returns the mapper's result,
 * with no checks or changes of its own.
 */
package com.dradavik.service.account;

import com.dradavik.bean.account.Unit;
import com.dradavik.mapper.account.UnitMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UnitService {
    @Autowired
    private UnitMapper unitMapper;

    public int insertUnit(Unit unit) {
        return unitMapper.insert(unit);
    }
}
