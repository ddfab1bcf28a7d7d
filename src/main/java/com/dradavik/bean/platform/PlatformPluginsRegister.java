/*
 * Maps a row of the platform_plugins_register table keyed by pluginsId. It records a plugin's
 * name, its URL, a processFlag and an orgId. Each value is held as a plain string with no parsing
 * or checking.
 */
package com.dradavik.bean.platform;

import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "platform_plugins_register")
public class PlatformPluginsRegister {
    @Id
    private String pluginsId;
    private String pluginsName;
    /**
     * The URL is stored and returned unchanged. No format or reachability check happens in this
     * class.
     */
    private String pluginsUrl;
    /**
     * processFlag is a string whose accepted values are fixed by its readers.
     */
    private String processFlag;
    private String orgId;

    public String getPluginsId() {
        return pluginsId;
    }

    public void setPluginsId(String pluginsId) {
        this.pluginsId = pluginsId;
    }

    public String getPluginsName() {
        return pluginsName;
    }

    public void setPluginsName(String pluginsName) {
        this.pluginsName = pluginsName;
    }

    public String getPluginsUrl() {
        return pluginsUrl;
    }

    public void setPluginsUrl(String pluginsUrl) {
        this.pluginsUrl = pluginsUrl;
    }

    public String getProcessFlag() {
        return processFlag;
    }

    public void setProcessFlag(String processFlag) {
        this.processFlag = processFlag;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
