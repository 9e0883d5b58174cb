/*
 * Holds one event as received from the server and copies it into an Event bean. buildEventDetail
 * maps each field, renaming several: locationDesc becomes the event address, locationDetailDesc
 * the guide address, stage the state, eventArticle the H5 description and applyDeadline the apply
 * end time. It then overlays participation data from participateVo when that is present. The two
 * helper methods also delegate to participateVo and return new empty objects when it is null.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Event;
import com.selbetix.piaou.bean.EventApplyInfo;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EventResult extends Result {
    public String id;
    public String profile;
    public int fee;
    public long startTime;
    public long endTime;
    public String realName;
    public String title;
    public double lat;
    public double lng;
    public String desc;
    public String locationDesc;
    public String coverImg;
    public String eventArticle;
    public int applyMax;
    public String groupId;
    public String locationDetailDesc;
    public String publishUid;
    //已浏览
    public int views;
    public ParticipateResult participateVo;
    //报名表单
    public String applyForm;
    public int stage;
    //简要文字
    public String subTitle;
    /**
     * Kept as an int, unlike the long start and end times, and passed to setCreateTime unchanged.
     */
    public int createTime;
    //报名截止时间
    public long applyDeadline;
    //约票邀请函表单
    public String ivtLetterFields;


    public Event buildEventDetail() {
        Event ev = new Event();
        ev.setViews(views);
        ev.setIvtLetterFields(ivtLetterFields);
        ev.setSubTitle(subTitle);
        ev.setPublishUid(publishUid);
        // This value can be replaced further down by the participant's submitted form data from
        // participateVo.
        ev.setApplyForm(applyForm);
        ev.setEventAddress(locationDesc);
        ev.setGuideAddress(locationDetailDesc);
        ev.setLng(lng);
        ev.setCoverImg(coverImg);
        ev.setStartTime(startTime);
        ev.setEndTime(endTime);
        ev.setState(stage);
        ev.setDesc(desc);
        ev.setH5Desc(eventArticle);
        ev.setApplyMax(applyMax);
        ev.setGroupId(groupId);
        ev.setCreateTime(createTime);
        ev.setId(id);
        ev.setFee(fee);
        ev.setTitle(title);
        ev.setOwnerRealName(realName);
        ev.setOwnerProfile(profile);
        ev.setLat(lat);
        ev.setApplyEndTime(applyDeadline);


        // Without participateVo, the participant count and apply info are left unset. When it
        // exists, eventPresent.applyFormData overrides the applyForm set above, but only if
        // eventPresent is non-null and Utils reports the string as not empty.
        if (participateVo != null) {
            //集合人数
            ev.setParticipateCount(participateVo.count);
            //报名信息
            ev.setApplyInfo(participateVo.buildEventApplyInfo());

            // 报名表单
            if (participateVo.eventPresent != null && Utils.isNotEmpty(participateVo.eventPresent.applyFormData))
                ev.setApplyForm(participateVo.eventPresent.applyFormData);
        }

        return ev;
    }

    /**
     * Never returns null: without participation data it returns a new empty list.
     */
    public List<String> getParticipateAvatars() {
        if (participateVo != null)
            return participateVo.getParticipateAvatars();
        else
            return new ArrayList<>();
    }

    /**
     * Without participation data it returns a fresh EventApplyInfo, whereas buildEventDetail
     * leaves apply info unset in that case.
     */
    public EventApplyInfo buildEventApplyInfo() {
        if (participateVo != null)
            return participateVo.buildEventApplyInfo();
        else
            return new EventApplyInfo();
    }
}
