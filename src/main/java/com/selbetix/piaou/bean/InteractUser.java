/*
 * Immutable pair of a user id and a display name, set once in the constructor and only read
 * afterwards.
 */
package com.selbetix.piaou.bean;

/**
 * 参与互动（点赞/打赏）的用户
 */
public class InteractUser {

    private int uid;
    private String name;

    public InteractUser(int uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
