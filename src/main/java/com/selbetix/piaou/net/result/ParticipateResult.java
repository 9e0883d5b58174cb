/*
 * Holds event participation state: a count, a check-in flag, the participant users and an
 * application record. getParticipateAvatars extracts up to three avatar strings from the
 * participants. buildEventApplyInfo maps the application record into an EventApplyInfo bean.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.EventApplyInfo;

import java.util.ArrayList;
import java.util.List;

public class ParticipateResult extends Result {

    public int                            count;
    public boolean                        checkEnter;
    public List<FriendResult>             participateUsers;
    public EventPresentResult           eventPresent;

    // 最多返回前三个参与者的头像
    public List<String> getParticipateAvatars() {
        List<String> avatars = new ArrayList<>();
        if (participateUsers == null) {
            return avatars;
        }
        // Entries lacking userInfo or a profile are skipped without counting, so the three avatars
        // may come from later entries. The size check after each entry stops the loop once three
        // are collected.
        for (FriendResult participateUser : participateUsers) {
            if (participateUser != null && participateUser.userInfo != null && participateUser.userInfo.profile != null) {
                avatars.add(participateUser.userInfo.profile);
            }
            if (avatars.size() == 3) {
                break;
            }
        }
        return avatars;
    }

    /**
     * Always returns a new bean, left at its defaults when eventPresent is null. stageTime becomes
     * the audit time, applyStage the state, signTime the check-in time and createTime the apply
     * time. applyFormData is not copied.
     */
    public EventApplyInfo buildEventApplyInfo() {

        EventApplyInfo eventApplyInfo = new EventApplyInfo();
        if (eventPresent != null) {
            eventApplyInfo.setId(eventPresent.id);
            eventApplyInfo.setUid(eventPresent.uid);
            eventApplyInfo.setAuditTime(eventPresent.stageTime);
            eventApplyInfo.setEventId(eventPresent.eventId);
            eventApplyInfo.setState(eventPresent.applyStage);
            eventApplyInfo.setCheckInTime(eventPresent.signTime);
            eventApplyInfo.setApplyTime(eventPresent.createTime);
            eventApplyInfo.setAuditFailInfo(eventPresent.applyRejectInfo);
        }

        return eventApplyInfo;
    }

    /**
     * Inner class extending Result, so it also carries the base response fields and needs an
     * enclosing ParticipateResult instance.
     */
    public class EventPresentResult extends Result {
        public String id;
        public String uid;
        public String eventId;
        public String applyFormData;
        public String applyRejectInfo;
        public long createTime;
        public long stageTime;
        public long signTime; // 签到时间
        public int applyStage;
    }
}
