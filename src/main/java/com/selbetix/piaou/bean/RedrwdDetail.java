/*
 * Plain mutable holder for one redrwd entry: an id string, remaining and total counts, an amount
 * and a total time. It is not Parcelable, unlike the beans beside it, so it cannot go into an
 * Intent or Bundle as is.
 */
package com.selbetix.piaou.bean;

public class RedrwdDetail {
    private String redrwdId;
    private int remainCount;
    private int totalCount;
    private long amount;
    private long totalTime;

    public RedrwdDetail() {
    }

    /**
     * Stores the five values as given. Nothing here keeps remainCount within totalCount or checks
     * that counts are non-negative.
     */
    public RedrwdDetail(String redrwdId, int remainCount, int totalCount, long amount, long totalTime) {
        this.redrwdId = redrwdId;
        this.remainCount = remainCount;
        this.totalCount = totalCount;
        this.amount = amount;
        this.totalTime = totalTime;
    }

    public String getRedrwdId() {
        return redrwdId;
    }

    public void setRedrwdId(String redrwdId) {
        this.redrwdId = redrwdId;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
