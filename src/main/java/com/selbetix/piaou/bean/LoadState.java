/*
 * Lists paging load states, each paired with a label string; HIDE carries an empty one.
 */
package com.selbetix.piaou.bean;

public enum LoadState {
    LOADING("加载..."),
    NORMAL("更多..."),
    NO_MORE("没有了"),
    NO_RESULT("没有结果"),
    NETWORK_ERROR("网络异常"),
    HIDE("");

    public String text;

    LoadState(String text) {this.text = text;}
}
