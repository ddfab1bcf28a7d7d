package org.core136.platfiorm.bean;

import com.dradavik.unit.bpm.BpmTableBean;

/**
 * 页面表单元素（由页面HTML中带 xtype 属性的元素解析而来）,与流程表单元素同构
 */
public class PlatformPageTableFieldBean extends BpmTableBean {
}
