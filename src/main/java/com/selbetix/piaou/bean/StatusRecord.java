/*
 * Holds one status record (an id, a time, integer status and contact-way codes, and a text)
 * together with an ExpandableTextView.ExpandState. The ExpandState lets each record remember
 * whether its text is shown expanded or collapsed. It is not Parcelable.
 */
package com.selbetix.piaou.bean;

import com.selbetix.piaou.widget.ExpandableTextView;

public class StatusRecord {
    private String id;
    private long time;
    private int status;

    private int contactWay;
    private String recordInfo;

    /**
     * Starts as COLLAPSE, and neither constructor touches it, so every new record begins
     * collapsed. Keeping the state on the record rather than on a view means it stays with the
     * data when a view is reused for another record.
     */
    private ExpandableTextView.ExpandState expandState = ExpandableTextView.ExpandState.COLLAPSE;


    public StatusRecord() {
    }

    /**
     * Stores the five values as given. status and contactWay are raw ints with no range check
     * here.
     */
    public StatusRecord(String id, long time, int status, int contactWay, String recordInfo) {
        this.id = id;
        this.time = time;
        this.status = status;
        this.contactWay = contactWay;
        this.recordInfo = recordInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getContactWay() {
        return contactWay;
    }

    public void setContactWay(int contactWay) {
        this.contactWay = contactWay;
    }

    public String getRecordInfo() {
        return recordInfo;
    }

    public void setRecordInfo(String recordInfo) {
        this.recordInfo = recordInfo;
    }

    public ExpandableTextView.ExpandState getExpandState() {
        return expandState;
    }

    public void setExpandState(ExpandableTextView.ExpandState expandState) {
        this.expandState = expandState;
    }
}
