package com.selbetix.piaou.net.result;

/**
 * Class Desc: 课程视频section结果
 */

public class CourseSectionResult {
    //课程的id
    public String id;
    //视频连接
    public String videoUrl;
    //新版本加密视频链接
    public String fullUrlEncrypt;
    //加密key
    public String aeskey;
    //视频时长
    public long videoLength;
    //视频描述
    public String desc;
}
