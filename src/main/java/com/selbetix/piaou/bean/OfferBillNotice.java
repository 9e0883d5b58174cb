/*
 * Mutable notice record filled through setters. Most fields are read back by getters, but
 * billOfferId is set-only. expand is local view state kept next to the server data. The {time}
 * placeholder in content is not replaced here; readers must substitute it themselves using time
 * and duration.
 */
package com.selbetix.piaou.bean;

/**
 * 报价单进度通知。time、duration 单位为秒，content 中的 {time} 会替换为倒计时。
 */
public class OfferBillNotice {

    private int billOfferId;
    private String title;
    private String content;
    private int status;
    private String actionTitle;
    /**
     * Held as a long, but setDuration takes an int and widens it, so values set through the setter
     * stay within int range.
     */
    private long duration;
    private long time;
    private String redInfo;
    // 界面展开状态
    private boolean expand;

    public void setBillOfferId(int billOfferId) {
        this.billOfferId = billOfferId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getRedInfo() {
        return redInfo;
    }

    public void setRedInfo(String redInfo) {
        this.redInfo = redInfo;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
