/*
 * Contact record returned by an address-book check. The constructor sets all five fields, and
 * there are no setters, so the values stay as built and are read only through getters.
 */
package com.selbetix.piaou.bean;

/**
 * 通讯录检查联系人返回的联系人实体
 */

public class CheckContactBean {
    // 电话号码
    private String tel;
    // 名字
    private String name;
    // uid号码
    private String uid;
    // 状态
    private int state;
    // 格式化的电话号码
    private String format;

    /**
     * Four of the five parameters are strings; swapping tel, name, uid or format still compiles.
     */
    public CheckContactBean(String tel, String name, String uid, int state, String format) {
        this.tel = tel;
        this.name = name;
        this.uid = uid;
        this.state = state;
        this.format = format;
    }

    public String getTel() {
        return tel;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getUid() {
        return uid;
    }

    public String getFormat() {
        return format;
    }

    /**
     * Leaves out the formatted number.
     */
    @Override
    public String toString() {
        return "CheckContactBean{" +
                "tel='" + tel + '\'' +
                ", name='" + name + '\'' +
                ", uid='" + uid + '\'' +
                ", state=" + state +
                '}';
    }
}
