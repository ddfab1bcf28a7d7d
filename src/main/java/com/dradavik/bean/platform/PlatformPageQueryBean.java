package com.dradavik.bean.platform;

/**
 * 查询页视图数据,与管理页同构
 */
public class PlatformPageQueryBean extends PlatformPageManageBean {
}
