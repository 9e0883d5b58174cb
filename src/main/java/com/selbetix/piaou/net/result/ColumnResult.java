/*
 * Turns a generic column reply into a Column bean through buildColumn. When liveVideoVo is
 * present, its stream, chat and encryption fields are copied into a ColumnVideoInfo attached to
 * the column.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Column;
import com.selbetix.piaou.bean.ColumnVideoInfo;

/**
 * Class Desc: 通用column返回格式
 */

public class ColumnResult {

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
  //标签
  public String labels;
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

  public ColumnVideoResult liveVideoVo;


  /**
   * Copies fields one to one, with no checks, so null strings pass through. liveVStatus becomes
   * the living flag and presentType the column type. Without liveVideoVo, the column simply has no
   * live video set.
   */
  public Column buildColumn() {
    Column column = new Column();
    column.setLiveStartTime(liveVStartTime);
    column.setTitle(title);
    column.setId(ugcId);
    column.setColumnType(presentType);
    column.setCoverImg(coverImg);
    column.setLiving(liveVStatus);
    column.setLabels(labels);
    column.setCreateTime(createTime);
    column.setArticle(article);
    column.setPublisher(publisher);
    column.setSubTitle(subTitle);

    // fullUrlEncrypt and aeskey are package-private in ColumnVideoResult and are readable here
    // because both classes share a package. The video's coverImg and its videos list are not
    // copied.
    if (liveVideoVo != null) {
      ColumnVideoInfo columnVideoInfo = new ColumnVideoInfo();
      columnVideoInfo.setPublishRTMP(liveVideoVo.publishRTMP);
      columnVideoInfo.setLiveRTMP(liveVideoVo.liveRTMP);
      columnVideoInfo.setLiveKey(liveVideoVo.liveKey);
      columnVideoInfo.setRoomId(liveVideoVo.roomId);
      columnVideoInfo.setVideoLength(liveVideoVo.videoLength);
      columnVideoInfo.setVideoURL(liveVideoVo.videoUrl);
      columnVideoInfo.setAudiences(liveVideoVo.audiences);
      columnVideoInfo.setFullUrlEncrypt(liveVideoVo.fullUrlEncrypt);
      columnVideoInfo.setAeskey(liveVideoVo.aeskey);

      column.setLiveVideo(columnVideoInfo);
    }

    return column;
  }
}
