/*
 * Plain record of one invite: the invitee's phone and rank, an award amount, whether it was paid,
 * and two long times. All of these are exposed only through getters and setters.
 */
package com.selbetix.piaou.bean;

public class InviteRecord {
    private String inviteePhone;
    private int inviteeRank;
    /**
     * award is a long, and no unit or range is enforced here.
     */
    private long award;
    /**
     * The accessors for this field are isPaid() and setPaid(boolean), following boolean bean
     * naming rather than the field name.
     */
    private boolean isPaid;
    private long paidTime;
    private long createTime;

    public String getInviteePhone() {
        return inviteePhone;
    }

    public void setInviteePhone(String inviteePhone) {
        this.inviteePhone = inviteePhone;
    }

    public int getInviteeRank() {
        return inviteeRank;
    }

    public void setInviteeRank(int inviteeRank) {
        this.inviteeRank = inviteeRank;
    }

    public long getAward() {
        return award;
    }

    public void setAward(long award) {
        this.award = award;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public long getPaidTime() {
        return paidTime;
    }

    public void setPaidTime(long paidTime) {
        this.paidTime = paidTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
