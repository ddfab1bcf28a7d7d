/*
 * Maps a row of the platform_buiness_rule table keyed by ruleId and tied to a menuId and a pageId.
 * It holds two parallel groups of settings, one prefixed manage and one prefixed opt3, each with
 * show-field, query-field and option strings. It also holds selectall, mustFields and numFields.
 * Every value is an unparsed string, so the list formats live in the code that writes and reads
 * them.
 */
package com.dradavik.bean.platform;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "platform_buiness_rule")
public class PlatformBuinessRule {
    @Id
    private String ruleId;
    /**
     * menuId and pageId are plain columns, not keys. Several rules may carry the same pair as far
     * as this class is concerned.
     */
    private String menuId;
    private String pageId;
    /**
     * The manage group is three independent strings, and setting one leaves the others untouched.
     */
    private String manageShowFields;
    private String manageQueryFields;
    private String manageOption;
    /**
     * The opt3 fields mirror the manage group one for one. A change to one group's format has to
     * be made to the other separately.
     */
    private String opt3ShowFields;
    private String opt3QueryFields;
    private String opt3Option;
    /**
     * selectall is a string, not a boolean. Its accepted values are fixed by its readers.
     */
    private String selectall;
    /**
     * PlatformPageBean has mustFields and numFields fields under the same names. A property-name
     * copy moves these two values across unchanged.
     */
    private String mustFields;
    private String numFields;
    private String orgId;

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getManageShowFields() {
        return manageShowFields;
    }

    public void setManageShowFields(String manageShowFields) {
        this.manageShowFields = manageShowFields;
    }

    public String getManageQueryFields() {
        return manageQueryFields;
    }

    public void setManageQueryFields(String manageQueryFields) {
        this.manageQueryFields = manageQueryFields;
    }

    public String getManageOption() {
        return manageOption;
    }

    public void setManageOption(String manageOption) {
        this.manageOption = manageOption;
    }

    public String getOpt3ShowFields() {
        return opt3ShowFields;
    }

    public void setOpt3ShowFields(String opt3ShowFields) {
        this.opt3ShowFields = opt3ShowFields;
    }

    public String getOpt3QueryFields() {
        return opt3QueryFields;
    }

    public void setOpt3QueryFields(String opt3QueryFields) {
        this.opt3QueryFields = opt3QueryFields;
    }

    public String getOpt3Option() {
        return opt3Option;
    }

    public void setOpt3Option(String opt3Option) {
        this.opt3Option = opt3Option;
    }

    public String getSelectall() {
        return selectall;
    }

    public void setSelectall(String selectall) {
        this.selectall = selectall;
    }

    public String getMustFields() {
        return mustFields;
    }

    public void setMustFields(String mustFields) {
        this.mustFields = mustFields;
    }

    public String getNumFields() {
        return numFields;
    }

    public void setNumFields(String numFields) {
        this.numFields = numFields;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
