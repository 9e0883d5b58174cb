/*
 * Plain data bean that pairs a user id and a current level with a list of verification entries;
 * each accessor reads or writes one field, and toString prints all three.
 */
package com.selbetix.piaou.bean;

import java.util.List;

public class VerificationBean {

    private int currentLevel;
    private int uid;

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public List<VerificationDataBean> getVerifications() {
        return verifications;
    }

    public void setVerifications(List<VerificationDataBean> verifications) {
        this.verifications = verifications;
    }

    /**
     * The setter stores the list by reference; it stays null until set.
     */
    private List<VerificationDataBean> verifications;

    @Override
    public String toString() {
        return "VerificationBean{" +
                "currentLevel=" + currentLevel +
                ", uid=" + uid +
                ", verifications=" + verifications +
                '}';
    }
}
