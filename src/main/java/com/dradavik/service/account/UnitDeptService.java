/*
 * Service that inserts a UnitDept through its mapper.
 */
package com.dradavik.service.account;

import com.dradavik.bean.account.UnitDept;
import com.dradavik.mapper.account.UnitDeptMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UnitDeptService {
    @Autowired
    private UnitDeptMapper unitDeptMapper;

    /**
     * Returns the mapper's insert result as it is, with no checks on the input.
     */
    public int insertUnitDept(UnitDept unitDept) {
        return unitDeptMapper.insert(unitDept);
    }
}
