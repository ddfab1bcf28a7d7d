package com.dradavik.bean.document;

import com.dradavik.bean.bpm.BpmProcess;

import javax.persistence.Table;

/**
 * 公文流程步骤,字段与流程步骤相同
 */
@Table(name = "document_process")
public class DocumentProcess extends BpmProcess {
}
