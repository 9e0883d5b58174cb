/*
 * One item of an event's sign-up form. Only id and value have setters; type, label, des, width and
 * height can only be read.
 */
package com.selbetix.piaou.bean;

/**
 * 活动报名表中的一项，由活动的 applyForm（JSON 数组）解析而来，提交时再整体转回 JSON。
 * type 为 "string" 是文字项，"img" 是图片项；图片项的 width/height 非 0 时按该尺寸裁剪。
 */
public class EventApplyForm {

    private int id;
    private String type;
    private String label;
    private String des;
    /**
     * value is the one field that app code fills in through setValue, such as the text typed in or
     * an image address.
     */
    private String value;
    private int width;
    private int height;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getDes() {
        return des;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
