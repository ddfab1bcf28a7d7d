/*
 * Carries paging, ordering, search and scope values for list queries. It has no table mapping.
 */
package com.dradavik.bean.sys;

public class PageParam {
    /**
     * A primitive int, so an unset value reads as 0, not null. Spring binding leaves it 0 when the
     * request has no such parameter, and callers cannot tell that apart from an explicit 0.
     */
    private int pageNumber;
    /**
     * This follows the same rule: a missing pageSize is 0.
     */
    private int pageSize;
    /**
     * orderBy is stored as given. Nothing in this class checks it.
     */
    private String orderBy;
    private String orgId;
    private String accountId;
    private String opFlag;
    /**
     * A null search is possible when none was supplied.
     */
    private String search;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getOpFlag() {
        return opFlag;
    }

    public void setOpFlag(String opFlag) {
        this.opFlag = opFlag;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
