/*
 * Holds one user's profile as a serializable bean: identity and session strings, contact and
 * location text, counters for comments, transactions and visitors, and a group role. Nearly every
 * member is a plain field with a getter and setter, so there are no rules between fields beyond
 * their defaults: ints and the long start at 0, strings at null, and groupRule at NORMAL. The one
 * derived value is getLabelsFormat, which splits labels and caches a short display string in
 * labelsFormat on its first call. toString prints only a subset of the fields.
 */
package com.selbetix.piaou.bean;

import java.io.Serializable;

/**
 * 用户(好友)信息
 */
public class UserInfo implements Serializable {
    /**
     * Numeric user id; 0 when the object is built with the no-argument constructor and never set.
     */
    private int id;

    private String mid;

    private String sid;

    private int authCode;

    private String phone;

    private String servProv;
    private String servCity;

    private String realname;

    private String memo; // 备注

    /**
     * Raw label list held as one string; getLabelsFormat treats the vertical bar as the separator
     * between labels.
     */
    private String labels;

    private int v3;
    private int v2;
    private int v1;
    private int isAuthor;
    private String authorAuth;
    private String businessCard;//图片地址
    private String chatBackground; //聊天背景地址
    private String wechatOpenid;

    private String company; // 公司
    private String jobTitle; // 职位

    private String location;
    private String profile; // 个人简介

    private String barcode;
    private String createTime;//注册时间

    private int status; // 好友状态
    private String forbiddenTime;
    private int friendshipCode;
    private long visitTime;   // 最近访问时间
    private int distance; // 离该用户的距离

    private int vipLevel;
    private int numCommGood;  // 好评数
    private int numCommBad;   // 差评数
    private int numTransTotal;
    private int numVisitor;
    private int numTransSuccess;
    private String purseId;   // 钱袋子号
    /**
     * Protected, so subclasses can read and write it directly; inside this class it is only set
     * through setInitialLetter.
     */
    protected String initialLetter;

    /**
     * Leaves every field at its default; callers fill the object through setters.
     */
    public UserInfo() {
    }

    /**
     * Sets only id and realname; every other field keeps its default, including groupRule at
     * NORMAL.
     */
    public UserInfo(int id, String realname) {
        this.id = id;
        this.realname = realname;
    }

    public UserInfo(int id, String realname, String profile) {
        this.id = id;
        this.realname = realname;
        this.profile = profile;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;

    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMid() {
        return mid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getAuthCode() { return authCode; }
    public void setAuthCode(int code) { this.authCode = code; }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }


    public void setServProv(String servProv) {
        this.servProv = servProv;
    }
    public String getServProv() {
        return servProv;
    }

    public void setServCity(String city) {
        this.servCity = city;
    }
    public String getServCity() {
        return servCity;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRealname() {
        return realname;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    /**
     * String concatenation turns a null labels field into the text "null", so this never returns
     * null, unlike getLabelsFormat, which maps null to an empty string.
     */
    public String getLabels() {
        return "" + labels;
    }

    /**
     * Builds a display string of at most the first two labels, each followed by a space, and
     * stores it in labelsFormat. Once it is stored, the same string comes back on every later
     * call; setLabels does not clear it, so labels set after the first call do not change the
     * result.
     */
    public String getLabelsFormat(){
        if(labelsFormat == null){
            // split takes a regular expression, so the bar is escaped; an unescaped bar would
            // match the empty string and split between every character.
            String[] split = labels == null ? null : labels.split("\\|");
            // split drops trailing empty strings, so an input made only of bars, such as "||",
            // yields a zero-length array and lands in the else branch, as null does; the empty
            // string gives one empty element and produces a single space.
            if(split != null && split.length > 0){
                StringBuilder labelBuilder = new StringBuilder();
                for(int i = 0; i < split.length; i++) {
                    labelBuilder.append(split[i]);
                    labelBuilder.append(" ");
                    // Stops after index 1. Example: "a|b|c" appends "a ", then "b ", then breaks,
                    // giving "a b " with a trailing space.
                    if (i >= 1) {   // 最多显示 2 个标签
                        break;
                    }
                }
                labelsFormat = labelBuilder.toString();
            }else {
                labelsFormat = "";
            }
        }
        return labelsFormat;
    }

    public void setCompany(String company) {
        this.company = company;
    }
    public String getCompany() {
        return company;
    }

    public void setLocation(String location) { this.location = location; }
    public String getLocation() { return location; }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getProfile() {
        return profile;
    }

    public String getBusinessCard() {
        return businessCard;
    }

    public void setBusinessCard(String businessCard) {
        this.businessCard = businessCard;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setBarcode(String code) { this.barcode = code; }
    public String getBarcode() { return barcode; }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setForbiddenTime(String forbiddenTime) {
        this.forbiddenTime = forbiddenTime;
    }

    public String getForbiddenTime() {
        return forbiddenTime;
    }

    public void setMemo(String memo) { this.memo = memo; }

    public String getMemo() { return memo; }

    public int getFriendshipCode() {
        return friendshipCode;
    }

    public void setFriendshipCode(int friendshipCode) {
        this.friendshipCode = friendshipCode;
    }

    public long getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(long visitTime) { this.visitTime = visitTime; }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getNumCommGood() {
        return numCommGood;
    }

    public void setNumCommGood(int numCommGood) {
        this.numCommGood = numCommGood;
    }

    public int getNumCommBad() {
        return numCommBad;
    }

    public void setNumCommBad(int numCommBad) {
        this.numCommBad = numCommBad;
    }

    public int getNumTransTotal() {
        return numTransTotal;
    }

    public void setNumTransTotal(int numTransTotal) { this.numTransTotal = numTransTotal; }

    public int getNumVisitor() {
        return numVisitor;
    }

    public void setNumVisitor(int numVisitor) {
        this.numVisitor = numVisitor;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getNumTransSuccess() {
        return numTransSuccess;
    }

    public void setNumTransSuccess(int numTransSuccess) {
        this.numTransSuccess = numTransSuccess;
    }

    public String getPurseId() {
        return purseId;
    }

    public void setPurseId(String purseId) {
        this.purseId = purseId;
    }
    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }
    public String getInitialLetter() {
        return initialLetter;
    }

    /**
     * Returns the constant 0 whatever the fields hold; no field backs it.
     */
    public int getVerify() {
        return 0;
    }

    public int getV3() {
        return v3;
    }

    public void setV3(int v3) {
        this.v3 = v3;
    }

    public int getV2() {
        return v2;
    }

    public void setV2(int v2) {
        this.v2 = v2;
    }

    public int getV1() {
        return v1;
    }

    public void setV1(int v1) {
        this.v1 = v1;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }

    public String getAuthorAuth() {
        return authorAuth;
    }
    public void setAuthorAuth(String profile) {
        this.authorAuth = profile;
    }

    public String getChatBackground() {
        return chatBackground;
    }

    public void setChatBackground(String chatBackground) {
        this.chatBackground = chatBackground;
    }

    public String getWechatOpenid() {
        return wechatOpenid;
    }

    public void setWechatOpenid(String wechatOpenid) {
        this.wechatOpenid = wechatOpenid;
    }


    /**
     * The user's role within a group, NORMAL unless set; setGroupRule accepts null and stores it
     * as is.
     */
    private GroupRule groupRule = GroupRule.NORMAL;

    public void setGroupRule(GroupRule groupRule) {
        this.groupRule = groupRule;
    }

    public GroupRule getGroupRule() {
        return groupRule;
    }

    /**
     * Three roles; the field default is NORMAL.
     */
    public enum GroupRule {
        OWNER, ADMIN, NORMAL
    }

    /**
     * Cache for getLabelsFormat; null means it has not been computed yet. The field is not
     * transient, so a computed value is serialized with the object.
     */
    private String labelsFormat;

    @Override
    public String toString() {
        // Lists the fields from id through distance only; the v fields, author and card fields,
        // vip level, counters, purse id, initial letter and group role are left out.
        return "UserInfo{" +
                "id=" + id +
                ", mid='" + mid + '\'' +
                ", sid='" + sid + '\'' +
                ", authCode=" + authCode +
                ", phone='" + phone + '\'' +
                ", servProv='" + servProv + '\'' +
                ", servCity='" + servCity + '\'' +
                ", realname='" + realname + '\'' +
                ", memo='" + memo + '\'' +
                ", labels='" + labels + '\'' +
                ", company='" + company + '\'' +
                ", location='" + location + '\'' +
                ", profile='" + profile + '\'' +
                ", barcode='" + barcode + '\'' +
                ", createTime='" + createTime + '\'' +
                ", status=" + status +
                ", forbiddenTime='" + forbiddenTime + '\'' +
                ", friendshipCode=" + friendshipCode +
                ", visitTime=" + visitTime +
                ", distance=" + distance +
                '}';
    }
}
