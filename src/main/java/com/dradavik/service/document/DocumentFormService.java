/*
 * Looks up one DocumentForm through DocumentFormMapper.selectOne, using the passed DocumentForm as
 * the query filter and returning the result unchanged.
 */
package com.dradavik.service.document;

import com.dradavik.bean.document.DocumentForm;
import com.dradavik.mapper.document.DocumentFormMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DocumentFormService {
    @Autowired
    private DocumentFormMapper documentFormMapper;

    public DocumentForm selectOneDocumentForm(DocumentForm documentForm) {
        return documentFormMapper.selectOne(documentForm);
    }
}
