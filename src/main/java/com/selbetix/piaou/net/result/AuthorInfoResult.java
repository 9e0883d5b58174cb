/*
 * Copies the author fields one to one into a new AuthorInfo bean. buildAuthorInfo never returns
 * null and passes null fields through unchanged. It serves both as a reply and nested inside
 * AuthorColumnListResult.Data.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.AuthorInfo;

public class AuthorInfoResult extends Result {

    public String id;
    public String uid;
    public String desc;
    public String privilege;
    public String adtDesc;
    public String officialAvatar;
    public String resume;

    public AuthorInfo buildAuthorInfo() {
        AuthorInfo info = new AuthorInfo();
        info.setOfficialAvatar(officialAvatar);
        info.setDesc(desc);
        info.setPrivilege(privilege);
        info.setAdtDesc(adtDesc);
        info.setId(id);
        info.setUid(uid);
        info.setResume(resume);

        return info;
    }

}
