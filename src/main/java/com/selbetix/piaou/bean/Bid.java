/*
 * Describes one bidder's entry: bidder id, name, profile, phone, reputation counters and the bid
 * itself as a nested BidInfo. Every field is a plain mutable value with a getter and setter. No
 * ratios or totals are computed here, so any success rate must be derived by the caller.
 */
package com.selbetix.piaou.bean;

public class Bid {
    private int bidder;
    private String name;
    private String profile;
    /**
     * Good and bad comment counts and the total/success pairs below are raw counts that default to
     * 0; dividing success by total needs a zero check first.
     */
    private int goodComments;
    private int badComments;
    private int transTotal;
    private int transSuccess;
    private int bidTotal;
    private int bidSuccess;
    private String phone;
    /**
     * Stays null until set, so callers must check it before reading price text from it.
     */
    private BidInfo bidInfo;

    /**
     * Bidder is an int id, unlike the string uid held by AuthorInfo.
     */
    public int getBidder() {
        return bidder;
    }

    public void setBidder(int bidder) {
        this.bidder = bidder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public int getGoodComments() {
        return goodComments;
    }

    public void setGoodComments(int goodComments) {
        this.goodComments = goodComments;
    }

    public int getBadComments() {
        return badComments;
    }

    public void setBadComments(int badComments) {
        this.badComments = badComments;
    }

    public int getTransTotal() {
        return transTotal;
    }

    public void setTransTotal(int transTotal) {
        this.transTotal = transTotal;
    }

    public int getTransSuccess() {
        return transSuccess;
    }

    public void setTransSuccess(int transSuccess) {
        this.transSuccess = transSuccess;
    }

    public int getBidTotal() {
        return bidTotal;
    }

    public void setBidTotal(int bidTotal) {
        this.bidTotal = bidTotal;
    }

    public int getBidSuccess() {
        return bidSuccess;
    }

    public void setBidSuccess(int bidSuccess) {
        this.bidSuccess = bidSuccess;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public BidInfo getBidInfo() {
        return bidInfo;
    }

    public void setBidInfo(BidInfo bidInfo) {
        this.bidInfo = bidInfo;
    }
}
