/*
 * Immutable title and URL pair, set only by the constructor and read through two getters.
 */
package com.selbetix.piaou.bean;

/**
 * 票据通角色的入口（H5 页面标题和地址），以 JSON 存在 UserPreferences 里
 */
public class PjtRoleInfo {

    private String title;
    private String url;

    public PjtRoleInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
