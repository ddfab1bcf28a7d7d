/*
 * Maps a row of the sys_db_source table keyed by dbSourceId. It describes an external database by
 * name, type, connection URL, user name and password, all kept as plain strings. The class opens
 * no connection and checks no value. It only carries what the database row holds.
 */
package com.dradavik.bean.sys;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "sys_db_source")
public class SysDbSource {
    @Id
    private String dbSourceId;
    private String dbSourceName;
    /**
     * The type is an unparsed string whose accepted values are fixed by the code that opens
     * connections.
     */
    private String dbSourceType;
    /**
     * The connection URL is stored and returned exactly as set.
     */
    private String url;
    private String userName;
    /**
     * The password is held and returned exactly as set. This class applies no transformation to
     * it.
     */
    private String passWord;
    private String orgId;

    public String getDbSourceId() {
        return dbSourceId;
    }

    public void setDbSourceId(String dbSourceId) {
        this.dbSourceId = dbSourceId;
    }

    public String getDbSourceName() {
        return dbSourceName;
    }

    public void setDbSourceName(String dbSourceName) {
        this.dbSourceName = dbSourceName;
    }

    public String getDbSourceType() {
        return dbSourceType;
    }

    public void setDbSourceType(String dbSourceType) {
        this.dbSourceType = dbSourceType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
