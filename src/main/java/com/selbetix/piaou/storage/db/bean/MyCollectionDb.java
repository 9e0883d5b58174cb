/*
 * Holds one row of the collection table as MyCollectionService writes and reads it. A row records
 * who collected the item (uid) and a snapshot of the item's owner (collectUid, name, avatar,
 * phone). It also records which object and CollectionType were collected, when, and where the
 * images are. MyCollectionService builds rows with the id-less constructor so the database assigns
 * the key, queries them by uid, objectId and type, pages them by collectTime and deletes them by
 * id. Fields are boxed, so unset values are null.
 */
package com.selbetix.piaou.storage.db.bean;

public class MyCollectionDb {
    /**
     * Null until the row is stored; MyCollectionService deletes rows by this key.
     */
    private Long id;
    /**
     * Set to BaseApplication.uid() by every insert in MyCollectionService, and every query there
     * filters on it.
     */
    private Integer uid;
    private Integer collectUid;
    private String collectUserName;
    private String collectUserAvatar;
    /**
     * For feeds an invalid phone is stored as an empty string; for chat images it comes from the
     * py_phone message attribute.
     */
    private String collectUserPhone;
    /**
     * Besides chat message ids, also holds a transaction tid or a feed sid, depending on type.
     */
    private String objectId;//消息Id
    /**
     * Read back through CollectionType.find to decide whether deleting the row also deletes the
     * file at localImageUrl.
     */
    private String type;//CollectionType 对应的值
    /**
     * Milliseconds from System.currentTimeMillis() at insert; pages are ordered by it, newest
     * first.
     */
    private Long collectTime;
    /**
     * For transactions and feeds this equals localImageUrl; only chat images get a separate
     * thumbnail path.
     */
    private String localThumbnailImageUrl;
    private String localImageUrl;
    /**
     * Empty for transactions and feeds; for chat images it is the message body's remote URL.
     */
    private String remoteUrl;

    public MyCollectionDb() {
    }

    public MyCollectionDb(Long id) {
        this.id = id;
    }

    public MyCollectionDb(Long id, Integer uid, Integer collectUid, String collectUserName, String collectUserAvatar, String collectUserPhone, String objectId, String type, Long collectTime, String localThumbnailImageUrl, String localImageUrl, String remoteUrl) {
        this.id = id;
        this.uid = uid;
        this.collectUid = collectUid;
        this.collectUserName = collectUserName;
        this.collectUserAvatar = collectUserAvatar;
        this.collectUserPhone = collectUserPhone;
        this.objectId = objectId;
        this.type = type;
        this.collectTime = collectTime;
        this.localThumbnailImageUrl = localThumbnailImageUrl;
        this.localImageUrl = localImageUrl;
        this.remoteUrl = remoteUrl;
    }

    /**
     * Takes every field but id, leaving id null for the database to assign; this is the
     * constructor MyCollectionService uses for all three inserts.
     */
    public MyCollectionDb(Integer uid, Integer collectUid, String collectUserName, String collectUserAvatar, String collectUserPhone, String objectId, String type, Long collectTime, String localThumbnailImageUrl, String localImageUrl, String remoteUrl) {
        this.uid = uid;
        this.collectUid = collectUid;
        this.collectUserName = collectUserName;
        this.collectUserAvatar = collectUserAvatar;
        this.collectUserPhone = collectUserPhone;
        this.objectId = objectId;
        this.type = type;
        this.collectTime = collectTime;
        this.localThumbnailImageUrl = localThumbnailImageUrl;
        this.localImageUrl = localImageUrl;
        this.remoteUrl = remoteUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getCollectUid() {
        return collectUid;
    }

    public void setCollectUid(Integer collectUid) {
        this.collectUid = collectUid;
    }

    public String getCollectUserName() {
        return collectUserName;
    }

    public void setCollectUserName(String collectUserName) {
        this.collectUserName = collectUserName;
    }

    public String getCollectUserAvatar() {
        return collectUserAvatar;
    }

    public void setCollectUserAvatar(String collectUserAvatar) {
        this.collectUserAvatar = collectUserAvatar;
    }

    public String getCollectUserPhone() {
        return collectUserPhone;
    }

    public void setCollectUserPhone(String collectUserPhone) {
        this.collectUserPhone = collectUserPhone;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(Long collectTime) {
        this.collectTime = collectTime;
    }

    public String getLocalThumbnailImageUrl() {
        return localThumbnailImageUrl;
    }

    public void setLocalThumbnailImageUrl(String localThumbnailImageUrl) {
        this.localThumbnailImageUrl = localThumbnailImageUrl;
    }

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public void setLocalImageUrl(String localImageUrl) {
        this.localImageUrl = localImageUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }
}
