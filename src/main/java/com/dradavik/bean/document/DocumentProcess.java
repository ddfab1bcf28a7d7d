package com.dradavik.bean.document;

import com.dradavik.bean.bpm.BpmProcess;

/**
 * 公文流程步骤,字段与流程步骤相同
 */
public class DocumentProcess extends BpmProcess {
}
