/*
 * Holds a single writerField string with plain accessors and no table mapping.
 */
package com.dradavik.bean.platform;

public class PlatformProcess {
    private String writerField;

    public String getWriterField() {
        return writerField;
    }

    public void setWriterField(String writerField) {
        this.writerField = writerField;
    }
}
