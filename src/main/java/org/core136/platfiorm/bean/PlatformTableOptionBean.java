/*
 * Describes one column of a bootstrap-table grid as plain properties. The getters expose the
 * JavaBean properties checkbox, field, title, align, width, formatter and xtype; all but xtype
 * match bootstrap-table's column option names.
 */
package org.core136.platfiorm.bean;

/**
 * bootstrap-table 列参数
 */
public class PlatformTableOptionBean {
    /**
     * A primitive, so it defaults to false; its getter is isCheckbox, which still gives the
     * property name checkbox.
     */
    private boolean checkbox;
    private String field;
    private String title;
    private String align;
    private String width;
    private String formatter;
    private String xtype;

    public boolean isCheckbox() {
        return checkbox;
    }

    public void setCheckbox(boolean checkbox) {
        this.checkbox = checkbox;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getFormatter() {
        return formatter;
    }

    public void setFormatter(String formatter) {
        this.formatter = formatter;
    }

    public String getXtype() {
        return xtype;
    }

    public void setXtype(String xtype) {
        this.xtype = xtype;
    }
}
