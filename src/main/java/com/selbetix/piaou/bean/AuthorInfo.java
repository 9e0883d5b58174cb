/*
 * Plain holder for seven string fields of an author record, each read and written through a
 * matching getter and setter, with no checks or conversion.
 */
package com.selbetix.piaou.bean;

public class AuthorInfo {
    /**
     * All seven fields stay null until set, and getters return them unchanged, so callers must
     * handle null.
     */
    private String id, uid, officialAvatar, desc, adtDesc, resume, privilege;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setOfficialAvatar(String officialAvatar) {
        this.officialAvatar = officialAvatar;
    }

    public String getOfficialAvatar() {
        return officialAvatar;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setAdtDesc(String adtDesc) {
        this.adtDesc = adtDesc;
    }

    public String getAdtDesc() {
        return adtDesc;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getResume() {
        return resume;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getPrivilege() {
        return privilege;
    }
}
