/*
 * Holds one locally cached user profile row that UserInfoDbService reads and writes. The id is the
 * user's uid and is the key for load, update and the Id-in query. authCode carries friendship
 * state: 0 marks a friend and -1 is written when the friendship is removed. memo, chatBackground,
 * servProv, servCity and vipLevel are the columns UserInfoDbService changes on their own. All
 * fields are boxed types, so absent values are null.
 */
package com.selbetix.piaou.storage.db.bean;

public class UserInfoDb {
    /**
     * Primary key equal to the user's uid; UserInfoDbService widens int uids to long before
     * calling load.
     */
    private Long id;
    private String sid;
    /**
     * getFriendList and clearFriendship select rows where this is 0; removeFriend and
     * clearFriendship set it to -1, and updateAuthCode can write any value.
     */
    private Integer authCode;
    private String phone;
    /**
     * Written together with servCity by updateProvAndCity, which is the only method in
     * UserInfoDbService that sets either one.
     */
    private String servProv;
    private String servCity;
    private String realname;
    /**
     * Cleared to an empty string by removeFriend but left unchanged by clearFriendship.
     */
    private String chatBackground;
    /**
     * Reset to an empty string by both removeFriend and clearFriendship.
     */
    private String memo;
    private String labels;
    private String company;
    private String location;
    private Integer verify;
    private String profile;
    private String barcode;
    /**
     * Kept as text, unlike visitTime, which is a Long; no parsing happens in this class.
     */
    private String createTime;
    private Integer status;
    private String forbiddenTime;
    private Integer friendshipCode;
    private Long visitTime;
    private Integer distance;
    /**
     * updateVipLevel writes this only on the logged-in user's row.
     */
    private Integer vipLevel;
    private String purseId;
    private String businessCard;
    private String jobTitle;
    private Integer isAuthor;
    private String authorAuth;
    private String wechatOpenId;

    public UserInfoDb() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public UserInfoDb(Long id) {
        this.id = id;
    }

    /**
     * Takes all 28 fields in declaration order; swapping two arguments of the same type, such as
     * servProv and servCity, still compiles, so callers must keep the order exactly.
     */
    public UserInfoDb(Long id, String sid, Integer authCode, String phone, String servProv, String servCity, String realname, String chatBackground, String memo, String labels, String company, String location, Integer verify, String profile, String barcode, String createTime, Integer status, String forbiddenTime, Integer friendshipCode, Long visitTime, Integer distance, Integer vipLevel, String purseId, String businessCard, String jobTitle, Integer isAuthor, String authorAuth, String wechatOpenId) {
        this.id = id;
        this.sid = sid;
        this.authCode = authCode;
        this.phone = phone;
        this.servProv = servProv;
        this.servCity = servCity;
        this.realname = realname;
        this.chatBackground = chatBackground;
        this.memo = memo;
        this.labels = labels;
        this.company = company;
        this.location = location;
        this.verify = verify;
        this.profile = profile;
        this.barcode = barcode;
        this.createTime = createTime;
        this.status = status;
        this.forbiddenTime = forbiddenTime;
        this.friendshipCode = friendshipCode;
        this.visitTime = visitTime;
        this.distance = distance;
        this.vipLevel = vipLevel;
        this.purseId = purseId;
        this.businessCard = businessCard;
        this.jobTitle = jobTitle;
        this.isAuthor = isAuthor;
        this.authorAuth = authorAuth;
        this.wechatOpenId = wechatOpenId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Returns the boxed value; unboxing a null authCode into an int throws NullPointerException.
     */
    public Integer getAuthCode() {
        return authCode;
    }

    /**
     * Called by updateAuthCode and removeFriend, each of which then writes the whole row back with
     * update.
     */
    public void setAuthCode(Integer authCode) {
        this.authCode = authCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getServProv() {
        return servProv;
    }

    public void setServProv(String servProv) {
        this.servProv = servProv;
    }

    public String getServCity() {
        return servCity;
    }

    public void setServCity(String servCity) {
        this.servCity = servCity;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getChatBackground() {
        return chatBackground;
    }

    public void setChatBackground(String chatBackground) {
        this.chatBackground = chatBackground;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Integer getVerify() {
        return verify;
    }

    public void setVerify(Integer verify) {
        this.verify = verify;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getForbiddenTime() {
        return forbiddenTime;
    }

    public void setForbiddenTime(String forbiddenTime) {
        this.forbiddenTime = forbiddenTime;
    }

    public Integer getFriendshipCode() {
        return friendshipCode;
    }

    public void setFriendshipCode(Integer friendshipCode) {
        this.friendshipCode = friendshipCode;
    }

    public Long getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(Long visitTime) {
        this.visitTime = visitTime;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPurseId() {
        return purseId;
    }

    public void setPurseId(String purseId) {
        this.purseId = purseId;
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

    public Integer getIsAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(Integer isAuthor) {
        this.isAuthor = isAuthor;
    }

    public String getAuthorAuth() {
        return authorAuth;
    }

    public void setAuthorAuth(String authorAuth) {
        this.authorAuth = authorAuth;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }
}
