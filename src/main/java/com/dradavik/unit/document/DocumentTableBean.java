package com.dradavik.unit.document;

import com.dradavik.unit.bpm.BpmTableBean;

/**
 * 公文表单元素,与流程表单元素同构
 */
public class DocumentTableBean extends BpmTableBean {
}
