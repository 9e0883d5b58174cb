/*
 * Carries who sent a notice: a numeric uid and a display name. The UserInfo constructor copies
 * both at once. The no-arg constructor and the setters let the fields be filled one at a time.
 */
package com.selbetix.piaou.bean;

public class MessageRedrwdOpenNoticeBody {

    private int redrwdFromUid;

    private String redrwdFromName;

    public MessageRedrwdOpenNoticeBody() {

    }

    /**
     * Reads getId and getRealname straight from userInfo, so a null argument throws
     * NullPointerException.
     */
    public MessageRedrwdOpenNoticeBody(UserInfo userInfo) {
        this.redrwdFromUid = userInfo.getId();
        this.redrwdFromName = userInfo.getRealname();
    }

    public int getRedrwdFromUid() {
        return redrwdFromUid;
    }

    public void setRedrwdFromUid(int redrwdFromUid) {
        this.redrwdFromUid = redrwdFromUid;
    }

    public String getRedrwdFromName() {
        return redrwdFromName;
    }

    public void setRedrwdFromName(String redrwdFromName) {
        this.redrwdFromName = redrwdFromName;
    }
}
