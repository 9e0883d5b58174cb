/*
 * Mutable set of feed filters, changed and read only through getters and setters.
 */
package com.selbetix.piaou.bean;

/**
 * 动态列表的筛选条件，以 JSON 存在 CommonPreferences 里
 */
public class MomentFilter {

    private String province;
    // 逗号分隔的标签
    private String labels;
    /**
     * Starts false, so a new filter shows moments from everyone until it is set.
     */
    private boolean onlyFriend;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public boolean isOnlyFriend() {
        return onlyFriend;
    }

    public void setOnlyFriend(boolean onlyFriend) {
        this.onlyFriend = onlyFriend;
    }
}
