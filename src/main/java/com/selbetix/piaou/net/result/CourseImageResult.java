package com.selbetix.piaou.net.result;

/**
 * Class Desc: 讲义图片相关信息
 */

public class CourseImageResult {

  //图片链接
  public String imageKey;

  //图片宽高比
  public double whRatio;
}
