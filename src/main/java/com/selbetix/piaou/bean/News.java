/*
 * Mutable news item, filled through setters. Every field except type and origin also has a getter.
 */
package com.selbetix.piaou.bean;

/**
 * 一条资讯
 */
public class News {

    private int id;
    /**
     * Has a setter but no getter.
     */
    private int type;
    private String title;
    // 头图（大图）和列表小图
    private String bigImage;
    private String smallImage;
    // 摘要
    private String desc;
    /**
     * Has a setter but no getter. The list screens read only desc through this class.
     */
    private String content;
    // 来源
    private String origin;
    // 点赞数和阅读数
    private int like;
    private int see;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getSee() {
        return see;
    }

    public void setSee(int see) {
        this.see = see;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints only id, title, like and see, with the title in single quotes, so logs stay short
     * even when content is long.
     */
    @Override
    public String toString() {
        return "News{id=" + id + ", title='" + title + "', like=" + like + ", see=" + see + '}';
    }
}
