/*
 * Looks up one DocumentFlow through DocumentFlowMapper.selectOne, using the passed DocumentFlow as
 * the query filter and returning the result unchanged.
 */
package com.dradavik.service.document;

import com.dradavik.bean.document.DocumentFlow;
import com.dradavik.mapper.document.DocumentFlowMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DocumentFlowService {
    @Autowired
    private DocumentFlowMapper documentFlowMapper;

    public DocumentFlow selectOneDocumentFlow(DocumentFlow documentFlow) {
        return documentFlowMapper.selectOne(documentFlow);
    }
}
