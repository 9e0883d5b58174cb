package com.selbetix.piaou.net.result;

import java.util.List;

/**
 * Class Desc: column里面的视频相关信息
 */

public class ColumnVideoResult {

  //视频连接
  public String videoUrl;
  //推流地址(导播页)
  public String publishRTMP;
  //直播拉流地址(贴片页)
  public String liveRTMP;
  //聊天房间id
  public String roomId;
  //聊天用来判断权限的key
  public String liveKey;
  //视频时长
  public long videoLength;
  //新版本加密视频链接
  String fullUrlEncrypt;
  //加密key
  String aeskey;
  //观看人数
  public int audiences;

  /**
   * Package-private like the fields above; CourseResult reads them directly from the same package.
   */
  String coverImg;

  //课程相关的视频资料
  List<CourseSectionResult> videos;

}
