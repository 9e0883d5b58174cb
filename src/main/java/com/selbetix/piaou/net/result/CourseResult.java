/*
 * Course reply: a nested column record with lecture pricing, slides and video, plus a view count,
 * purchase and vote flags, classmate avatars and the sender. buildCourse flattens all of it into a
 * Course bean, and buildCourseSectionList exposes the video sections. The static
 * parseInteractUsers fills a Feed's interaction count and users from an InteractUserResult. The
 * builders only read fields, so they can be called in any order.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.ColumnVideoInfo;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.InteractUser;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

//讲座接口
public class CourseResult extends Result {

  /**
   * Named column but typed Data. When it is null, buildCourse returns a bare Course and
   * buildCourseSectionList an empty list.
   */
  public Data column;
  public int views;
  public InteractUserResult attach;
  public FriendResult sender;

  //是否已经购买
  public boolean purchase;

  public boolean voteAuth;
  public boolean rewardAuth;

  class Data {

    //column id
    public String ugcId;
    //直播开始时间
    public long liveVStartTime;
    //column类型
    public String presentType;
    //直播是否在进行中
    public boolean liveVStatus;
    //直播状态图
    public String coverImg;
    //标题
    public String title;
    //创建时间
    public long createTime;
    //详细内容
    public String article;
    //发布者
    public int publisher;
    //小标题
    public String subTitle;
    //课程价格
    public long lecturePrice;
    //课程简介图片
    public String lectureSummary;
    /**
     * Passed as it stands to Course.setGroupIds.
     */
    public String lectureGroup;
    //课程PPT图片
    public String lecturePPT;
    //试看时长
    public int videoFreeLength;

    public ColumnVideoResult liveVideoVo;

    /**
     * originalPrice and originalDeadline become the Course's original price and sales time.
     */
    public long originalPrice;
    public long originalDeadline;

  }

  /**
   * Never returns null. With column missing, even the top-level views, purchase and auth flags are
   * left unset.
   */
  public Course buildCourse() {
    Course course = new Course();
    if (column == null) {
      return course;
    }
    course.setLiveStartTime(column.liveVStartTime);
    course.setPublisher(column.publisher);
    course.setTitle(column.title);
    course.setId(column.ugcId);
    course.setCourseType(column.presentType);
    course.setCoverImg(column.coverImg);
    course.setLiving(column.liveVStatus);
    course.setCreateTime(column.createTime);
    course.setArticle(column.article);
    course.setViews(views);
    course.setPrice(column.lecturePrice);
    course.setIntroduceImage(column.lectureSummary);
    course.setGroupIds(column.lectureGroup);
    course.setPptImages(column.lecturePPT);
    course.setFreePlayLength(column.videoFreeLength);
    // bought copies purchase directly, while liked and rewarded invert voteAuth and rewardAuth:
    // voteAuth false gives liked true.
    course.setBought(purchase);
    course.setLiked(!voteAuth);
    course.setRewarded(!rewardAuth);
    course.setSalesTime(column.originalDeadline);
    course.setOriginalPrice(column.originalPrice);

    if (attach != null && attach.users != null) {
      // Each avatar is followed by a comma, so profiles a and b build a,b, before Utils.trim. A
      // null profile appends the text null.
      StringBuilder strBuilder = new StringBuilder();
      for (InteractUserResult.User user : attach.users) {
        strBuilder.append(user.profile).append(",");
      }
      course.setClassmatesAvatars(Utils.trim(strBuilder.toString()));
    }
    // Unlike ColumnResult, this copy also sets the video cover from the video's coverImg.
    if (column.liveVideoVo != null) {
      ColumnVideoInfo columnVideoInfo = new ColumnVideoInfo();
      columnVideoInfo.setPublishRTMP(column.liveVideoVo.publishRTMP);
      columnVideoInfo.setLiveRTMP(column.liveVideoVo.liveRTMP);
      columnVideoInfo.setLiveKey(column.liveVideoVo.liveKey);
      columnVideoInfo.setRoomId(column.liveVideoVo.roomId);
      columnVideoInfo.setVideoLength(column.liveVideoVo.videoLength);
      columnVideoInfo.setVideoURL(column.liveVideoVo.videoUrl);
      columnVideoInfo.setAudiences(column.liveVideoVo.audiences);
      columnVideoInfo.setFullUrlEncrypt(column.liveVideoVo.fullUrlEncrypt);
      columnVideoInfo.setAeskey(column.liveVideoVo.aeskey);
      columnVideoInfo.setVideoCover(column.liveVideoVo.coverImg);
      course.setColumnVideoInfo(columnVideoInfo);
    }

    // The user is set only when sender carries userInfo, and it is built by
    // FriendResult.buildUserInfo.
    if (sender != null && sender.userInfo != null) {
      course.setUserInfo(sender.buildUserInfo());
    }

    return course;
  }

  /**
   * Returns the list held in the reply itself, not a copy, so a caller's changes show up in this
   * object.
   */
  public List<CourseSectionResult> buildCourseSectionList() {

    if (column != null
        && column.liveVideoVo != null
        && column.liveVideoVo.videos != null) {
      return column.liveVideoVo.videos;
    }

    return new ArrayList<>();
  }

  /**
   * Does nothing when either argument is null. Otherwise it sets the count and replaces the feed's
   * users with a fresh list, which is empty when users is null.
   */
  public static void parseInteractUsers(Feed feed, InteractUserResult interactUsers) {
    if (interactUsers == null) {
      return;
    }
    if (feed == null) {
      return;
    }
    //参与人数
    feed.setInteractCount(interactUsers.count);

    List<InteractUser> users = new ArrayList<>();

    if (interactUsers.users != null) {
      for (InteractUserResult.User user : interactUsers.users) {
        // Only the uid and realName of each user are kept.
        InteractUser interactUser = new InteractUser(user.uid, user.realName);
        users.add(interactUser);
      }
    }
    feed.setInteractUsers(users);
  }
}
