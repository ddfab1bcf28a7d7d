/*
 * Stores platform business rules through a tk.mybatis mapper and turns a rule's stored JSON field
 * lists into lists of maps. addPlatformBuinessRule works as an upsert keyed on orgId, menuId and
 * pageId: it counts the rows matching those three values, then either updates them selectively or
 * inserts a new row. The two field-list readers parse a JSON array string and return each element
 * as its own map. When the string is blank they return an empty list.
 */
package com.dradavik.service.platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradavik.bean.platform.PlatformBuinessRule;
import com.dradavik.mapper.platform.PlatformBuinessRuleMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

@Service
public class PlatformBuinessRuleService {

    @Autowired
    private PlatformBuinessRuleMapper platformBuinessRuleMapper;

    public int insertPlatformBuinessRule(PlatformBuinessRule platformBuinessRule) {
        // Returns the number of rows inserted.
        return platformBuinessRuleMapper.insert(platformBuinessRule);
    }

    public int deletePlatformBuinessRule(PlatformBuinessRule platformBuinessRule) {
        // tk.mybatis uses the entity's non-null properties as equality conditions, so a mostly
        // empty entity can match many rows.
        return platformBuinessRuleMapper.delete(platformBuinessRule);
    }

    public int updatePlatformBuinessRule(Example example, PlatformBuinessRule platformBuinessRule) {
        // Only non-null properties of the entity are written, and only to rows matching the
        // example; returns the affected row count.
        return platformBuinessRuleMapper.updateByExampleSelective(platformBuinessRule, example);
    }

    public PlatformBuinessRule selectOnePlatformBuinessRule(PlatformBuinessRule platformBuinessRule) {
        return platformBuinessRuleMapper.selectOne(platformBuinessRule);
    }

    public int selectCount(PlatformBuinessRule platformBuinessRule) {
        return platformBuinessRuleMapper.selectCount(platformBuinessRule);
    }

    public int addPlatformBuinessRule(PlatformBuinessRule platformBuinessRule) {
        // The probe carries only the three key fields, so the count filters on them alone and
        // ignores the rule's other properties.
        PlatformBuinessRule newPlatformBuinessRule = new PlatformBuinessRule();
        newPlatformBuinessRule.setMenuId(platformBuinessRule.getMenuId());
        newPlatformBuinessRule.setPageId(platformBuinessRule.getPageId());
        newPlatformBuinessRule.setOrgId(platformBuinessRule.getOrgId());
        // Any positive count, including duplicates, leads to an update of every row matching the
        // three keys.
        if (selectCount(newPlatformBuinessRule) > 0) {
            Example example = new Example(PlatformBuinessRule.class);
            // The criteria use entity property names, not column names.
            example.createCriteria().andEqualTo("orgId", platformBuinessRule.getOrgId()).andEqualTo("menuId", platformBuinessRule.getMenuId()).andEqualTo("pageId", platformBuinessRule.getPageId());
            return updatePlatformBuinessRule(example, platformBuinessRule);
        } else {
            return insertPlatformBuinessRule(platformBuinessRule);
        }
    }


    /*
    获取业务表单在列表中的显示字段
     */
    public List<Map<String, Object>> getTableOptionFieldsList(PlatformBuinessRule platformBuinessRule) {
        List<Map<String, Object>> returnMapList = new ArrayList<Map<String, Object>>();
        String tableShowFieldsStr = platformBuinessRule.getManageShowFields();
        if (StringUtils.isNotBlank(tableShowFieldsStr)) {
            JSONArray jsonArray = JSONArray.parseArray(tableShowFieldsStr);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each element is serialised and parsed again, so each map is a separate object;
                // for example, [{"a":1},{"b":2}] yields two maps.
                Map<String, Object> map = JSONObject.parseObject(jsonObject.toJSONString());
                returnMapList.add(map);
            }
            return returnMapList;
        } else {
            // A null or blank field string gives an empty list, never null.
            return returnMapList;
        }
    }

    /*
     * 获取协作表单在列表中的显示字段
     * */
    public List<Map<String, Object>> getOpt3TableOptionFieldsList(PlatformBuinessRule platformBuinessRule) {
        List<Map<String, Object>> returnMapList = new ArrayList<Map<String, Object>>();
        // Same parsing as getTableOptionFieldsList, but the source is the opt3ShowFields property.
        String tableShowFieldsStr = platformBuinessRule.getOpt3ShowFields();
        if (StringUtils.isNotBlank(tableShowFieldsStr)) {
            JSONArray jsonArray = JSONArray.parseArray(tableShowFieldsStr);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Map<String, Object> map = JSONObject.parseObject(jsonObject.toJSONString());
                returnMapList.add(map);
            }
            return returnMapList;
        } else {
            return returnMapList;
        }
    }

}
