package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.ServerApiUrl;
import com.selbetix.piaou.net.result.AttestResult;
import com.selbetix.piaou.net.result.BatchListResult;
import com.selbetix.piaou.net.result.CheckPhoneResult;
import com.selbetix.piaou.net.result.FriendListResult;
import com.selbetix.piaou.net.result.GetUserInfoResult;
import com.selbetix.piaou.net.result.ImpressInfoResult;
import com.selbetix.piaou.net.result.ImpressTagListResult;
import com.selbetix.piaou.net.result.InvitationRecordResult;
import com.selbetix.piaou.net.result.InvitationSummaryResult;
import com.selbetix.piaou.net.result.ModifyMemoResult;
import com.selbetix.piaou.net.result.OrderResult;
import com.selbetix.piaou.net.result.RecommendUsersResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.net.result.RoleInfoResult;
import com.selbetix.piaou.net.result.TextResult;
import com.selbetix.piaou.net.result.UpdateLocationForAnonymousResult;
import com.selbetix.piaou.net.result.UserExistResult;
import com.selbetix.piaou.net.result.UserVerificationImageResult;
import com.selbetix.piaou.net.result.WechatSignResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserInfoApi {

    /**
     * Same endpoint as the overload below, but no sid is sent. The server gets only the page
     * number.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/recommend/active")
    Call<FriendListResult> recommendActive(@Field("page") int page);

    /**
     * Same path as the sid-less overload. The two differ only in whether a sid field is sent.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/recommend/active")
    Call<FriendListResult> recommendActive(@Field("sid") String sid, @Field("page") int page);

    // result  验证码 或者 1.：手机号已存在or非法
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/checkphone")
    Call<CheckPhoneResult> checkPhone(@Field("sid") String sid, @Field("contacts") String contacts);
    /**
     * Posts the same request as checkPhone but decodes the reply into the plain Result type.
     * Callers get only the shared status fields.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/checkphone")
    Call<Result> checkPhone2(@Field("sid") String sid, @Field("contacts") String contacts);

    /**
     * Shares its path with wechatBind. The two differ only in whether sid is sent and in which
     * result type decodes the reply.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/wechat/login")
    Call<WechatSignResult> wechatLogin(@Field("code") String code);

    /**
     * The wxCode argument goes out as "code", the same field name wechatLogin uses.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/wechat/login")
    Call<GetUserInfoResult> wechatBind(@Field("sid") String sid, @Field("code") String wxCode);

    //    result.data.password 得到用户名及登陆密码

    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/easemobInfo")
    Call<TextResult> getLoginPassword(@Field("sid") String sid);

    /**
     * The wire names differ from the Java names: code goes as "captcha" and password as
     * "new_password". Keep this argument order when calling.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/alterpasswd")
    Call<Result> forgotPassword(@Field("sid") String sid, @Field("captcha") String code,
                                @Field("phone") String phone, @Field("new_password") String password);

    /**
     * Only the sid is sent.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/logout")
    public Call<Result> logout(@Field("sid") String sid);


    //    必须参数: longitude, latitude
    //
    //    功能解释: 客户端定位后，向服务器定期发报告位置，通过appkey来标识用户。
    //    权限要求: 无
    //
    //    返回结果字段：
    //      无
    
    @FormUrlEncoded
    @POST("piaoyou/mobile/lbs/updateanonymous")
    public  Call<UpdateLocationForAnonymousResult> updateLocationForAnonymous(@Field("longitude") double longitude, @Field("latitude") double latitude);

    //    必须参数: longitude, latitude
    //
    //
    //    功能解释: 客户端定位后，向服务器定期发报告位置
    //    权限要求: 无
    //
    //    返回结果字段：
    //      无

    @FormUrlEncoded
    @POST("piaoyou/mobile/lbs/update")
    public Call<Result> updateLocation(@Field("sid") String sid, @Field("longitude") double longitude, @Field("latitude") double latitude);

    //    必须参数: phone
    //
    //
    //    功能解释: 验证码登陆前需要检测手机号。
    //    权限要求: 无
    //
    //    返回结果，1表示存在，0表示不存在
    

    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/exists")
    public Call<UserExistResult> userExist(@Field("phone") String phone);

    //    必须参数: phone,captcha(验证码)
    //     sid={新标识码}
    //      endType=1  android=1 iphone =2
    //      channel 渠道
    //    可选参数： wechatOpenid:如果是微信登陆的，需要把微信的openid也传过来
    //
    //    功能解释: 验证码登陆，第一次登陆后，自动注册改手机号为用户，再登陆则为正常登陆。
    //    权限要求: 完全公开
    //
    //    返回结果data: 用户信息
    
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/smslogin")
    Call<GetUserInfoResult> userSmsLogin(@Field("phone")String phone, @Field("captcha")String captcha,
                                         @Field("sid")String sessionid, @Field("endType")int type,
                                         @Field("channel")String channel,
                                         @Field("invitation")String inviterId,
                                         @Field("wechatOpenid")String wxOpenid);

    //    必须参数：
    //        sid 本次会话的SID, 用以判断用户登陆
    //        to 需要添加为好友的uid列表, 以","分割
    //        URL参数格式：
    //        sid=<sid>&to=1000,10001,10003
    //
    //    功能解释: 批量添加好友
    //    权限要求: 完全公开
    //
    //    返回结果
    //      执行成功则返回 result:true,否则 result:false

    @FormUrlEncoded
    @POST("piaoyou/mobile/friend/batch_add")
    public Call<Result> batchAddFriends(@Field("sid") String sid, @Field("to") String friendsId);

    //    必须参数 sid={新标识码} uids 以逗号分隔，最多20个
    //
    //    功能解释: 批量获取信息。假如添加列表中没有和本地存储的关系有效期一致，在批量请求中得到。
    //    权限要求: 完全公开
    //
    //    返回结果list 数组
    
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/userinfo/batch")
    public Call<BatchListResult> batchFriendList(@Field("sid") String sid, @Field("uids") String friendIds);

    //    json 字段取值范围：
    //        key描述 key值
    //        有效sessionid 需先把本次会话的SID sessionID
    //        E-mail电子邮件 email
    //        性别 gender
    //        用户的真实姓名 realname
    //        手机号码 contacts
    //        通讯地址 address
    //        邮政编码 postcode
    //        用户的座机 phone
    //        用户的机构名 agency
    //        公司网站 Company_website
    //        离开公司 LeftCompany Yes 或 No,即当前Company状态
    //        公司地址 Company_address
    //        公司邮政编码 Company_postcode
    //        公司电话 Company_phone
    //        公司行业 Company_industry
    //        职位 Company_position
    //        公司性质 Company_ownership
    //        公司规模 Company_size
    //        是否允许匿名浏览我的资料? added_pulic_view 1
    //        服务商 serv_prov
    //        服务城市 serv_city
    //
    //
    //    功能解释: 修改个人信息，如果不修改，就不需要附该字段
    //
    //    返回结果
    //      result:true/false

    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/alteraccount")
    public Call<GetUserInfoResult> modifyUserInfo(@Field("sid") String sid, @Field("serv_prov") String province,
                                                  @Field("serv_city") String city);

    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/alteraccount")
    public Call<GetUserInfoResult> modifyUserInfo(@FieldMap Map<String, String> map);

    /**
     * The first argument goes out as "sessionid" and the second as "sid". Swapping them changes
     * which field carries which value.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/alterphone")
    Call<GetUserInfoResult> modifyPhone(@Field("sessionid") String sessionId,
                                        @Field("sid") String smsSid, @Field("phone") String newPhone,
                                        @Field("captcha") String captcha);

    //    必须参数 sid={新标识码} uid  获取该用户的uid
    //
    //    功能解释: 获得好友信息
    
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/userinfo")
    public Call<GetUserInfoResult> getUserInfo(@Field("sid") String sid, @Field("uid") String requestedId);
    
    /**
     * page and psize go out as plain numbers. Paging bounds are left to the server.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/getvisitor")
    public Call<FriendListResult> myVisitor(@Field("sid") String sessionid, @Field("page") int page, @Field("psize") int pageSize);


    //    必须参数:sid
    //
    //
    //    功能解释: 在附近瓶的页面获取所有是匿名而且距离在10里范围的点
    //    权限要求: 无
    //
    //    返回结果list
    //      longitude
    //      distance
    //      latitude
    
    @FormUrlEncoded
    @POST("piaoyou/mobile/lbs/aroundanonymous")
    public Call<FriendListResult> nearbyUsersForAnonymous(@Field("sid") String sid, @Field("page") int page, @Field("psize") int pageSize);

    //    功能解释: 查看新好友列表,获得被人添加为好友的列表
    //    权限要求: 权限要求: sessionid, 并且已登陆客户端
    //
    //    返回结果: list
    
    @FormUrlEncoded
    @POST("piaoyou/mobile/friend/adds")
    public Call<FriendListResult> newFriends(@Field("sid") String sid, @Field("page") int page, @Field("psize") int pageSize);

    //    功能解释: 好友列表（分页）

    @FormUrlEncoded
    @POST(ServerApiUrl.FRIEND_LIST)
    public Call<FriendListResult> friendsList(@Field("sid") String sid, @Field("page") int page, @Field("psize") int pageSize);

    //    必须参数：sid={新标识码} to={uid} type=1 （type等于2～表示相互关注了，若为1表示未回粉）
    //
    //    功能解释: 改变好友关系。<br> 1，有用户B添加用户A为好友，在A查看新增好友列表时，若要回粉，既相互关注，则type值为2，则会强化自己与对方的关系 <br> 2，若不回粉，则在查看新增好友列表时，type为1，不进行更改。
    //    权限要求: 无
    //    返回结果：
    //          执行成功则返回 result:true,否则 result:false

    @FormUrlEncoded
    @POST("piaoyou/mobile/friend/change")
    public Call<Result> changeFriendsState(@Field("sid") String sid, @Field("to") int friendId, @Field("type") int type);

    //    必须参数
    //        sid 本次会话的SID, 用以判断用户登陆
    //    1，可选参数
    //        属性值描述
    //        area 行政区域
    //        industry 行业
    //        title 职位title
    //        location 地点(geocode)有则调用lbs搜索周边使用
    //        page 第几页
    //        size 每页分页大小
    //        lon经度
    //        lat纬度
    //        sex 性别 男:1,女:0
    //
    //        功能解释: 按筛选条件获得好友列表 <br> 对用户详细信息的筛选，快速寻找用户 <br>
    //        权限要求: 无
    //
    //        返回结果
    //          sessionID(用户sessionid)
    //          longitude(经度)
    //          latitude(纬度)
    //          distance(距离)
    //          idAvatar(头像)
    //          Company_postcode(邮政编码)
    //          areav1(行政区域)
    //          Company_website(公司网址)
    //          user_id(用户id)
    //          service_city(城市名称)
    //          phone(电话)
    //          Company_industry(工作产业)
    //          realname(真实姓名)
    //          email(电子邮件)
    //          nickname(昵称)
    //          gender(性别)
    @FormUrlEncoded
    @POST("piaoyou/mobile/search/filter")
    public Call<FriendListResult> nearbyFilter(@FieldMap Map<String, String> params);

    //    必须参数 sid={新标识码} longitude latitude
    //
    //
    //    功能解释: 根据经纬度查询该位置一定范围内其它客户端用户
    //    权限要求: 完全公开
    //    参数:
    //        aroundType 附近类型 1:普通   2：匿名
    //    返回结果
    //      ruser 更改为Uer样式
    //      distance
    //      addrDes 地址信息，通过附近公司得到
    //      addr
    //      gender
    //      idAvatar 头像
    //      email
    //      user_id
    
    @FormUrlEncoded
    @POST("piaoyou/mobile/lbs/aroundv2")
    public Call<FriendListResult> nearbyUsers(@Field("sid") String sid, @Field("aroundType") int aroundType,
                                              @Field("longitude") double longitude, @Field("latitude") double latitude,
                                              @Field("page") int page, @Field("psize") int pageSize);

    /**
     * Keyword search with a session. The overload below hits the same path without sid.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/search/namephonecompany")
    public Call<FriendListResult> searchFriends(@Field("sid") String sid, @Field("keyword") String key, @Field("page") int page, @Field("psize") int pageSize);

    /**
     * Same path as the overload above; only keyword, page and psize are sent.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/search/namephonecompany")
    public Call<FriendListResult> searchFriends(@Field("keyword") String key, @Field("page") int page, @Field("psize") int pageSize);

    //    必须参数：
    //
    //        sid 本次会话的SID, 用以判断用户登陆
    //        friendUID
    //        需要设置备注的好友userId
    //        memo
    //        备注名称
    //
    //        功能解释: 修改用户备注
    //        权限要求: 无
    //
    //        返回结果
    //              执行成功则会话result:true,否则 result:false

    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/memo/add")
    public Call<ModifyMemoResult> modifyMemo(@Field("sid") String sid, @Field("friendUID") int friendUID, @Field("memo") String memo);

    /**
     * Only the sid is sent.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/init_recommend")
    public Call<RecommendUsersResult> recommendUser(@Field("sid") String sid);


    /**
     * 获取邀请记录概述

     * recordType	邀请人数记录列表，区分根据邀请人获得的奖励和根据注册时间获得的奖励 分别用1和2表示

     * inviterName	被邀请人的昵称
     * inviterId	被邀请人的id，网页端实现画像使用，手机端可以忽略该字段
     * inviterPortrait	被邀请人的画像
     * registerNumber	根据该被邀请人所获得的注册数量
     * countRegisterType	注册数量的统计口径，主要用于前端显示
     * totalDirectRegisterNumber	邀请人分别获得的直接推荐注册数量
     * totalDirectRegisterType	直接推荐注册数量的统计口径
     * visitNumber	访问量
     * visitType	访问量的统计口径
     * rewardObtained	根据上述两项所获得的奖励总额
     * rewardByDay	(预留前端实现)时间奖励的实时结算天
     * availableReward	查询时间可提现金额，该金额会随着时间动态变化
     * wechatBinded	微信是否绑定
     * myShareShortLink	分享页面短链，用于客户端拼接分享链接，网页端分享页面可以忽略该字段

     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/campaign/ivtsummary")
    Call<InvitationSummaryResult> invitationSummary(@Field("sid") String sid);

    /**
     * 获取邀请记录详情
     * @param type 1:被邀请人的临时赚钱金额记录, 2:被邀请人的提现记录
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/campaign/ivtrecords")
    Call<InvitationRecordResult> invitationRecord(@Field("sid") String sid, @Field("type") int type,
                                                  @Field("page") int page, @Field("psize") int psize);

    /**
     * 在线实名认证
     * @param sid sessionID
     * @param number 身份证号
    //    result:
    //    "01"	－	未认证
    //    "02"	－	待处理
    //    "03"	－	已认证
    //    "04"	－	认证失败
    //    "05"	－	重新认证
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/verify/id_online")
    Call<AttestResult> onlineRealnameVerify(@Field("sid") String sid, @Field("name") String name,
                                            @Field("idcard") String number);

    /**
     * price is a long and goes out as its decimal digits, with no scaling done here.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/home/reward/placeOrder")
    Call<OrderResult> submitImpressRewardOrder(@Field("sid") String sid, @Field("toUid") int toUid,
                                               @Field("price") long price);

    /**
     * friendId is an int here, while getUserInfo takes its uid as a String.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/home/impression")
    Call<ImpressInfoResult> impressInfo(@Field("sid") String sid, @Field("friendId") int friendId);

    /**
     * Same path as the overload below, which adds a "status" field. This one sends no status at
     * all.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/home/impression/operation")
    Call<Result> impressOperation(@Field("sid") String sid, @Field("friendId") int friendId, @Field("type") String type);

    /**
     * The boolean goes out as the text "true" or "false" in the "status" field.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/home/impression/operation")
    Call<Result> impressOperation(@Field("sid") String sid, @Field("friendId") int friendId, @Field("type") String type,
                                  @Field("status") boolean isToClear);

    /**
     * The reply is decoded as a tag list, not a plain Result.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/home/impression/tag")
    Call<ImpressTagListResult> addImpressTag(@Field("sid") String sid, @Field("friendId") int friendId,
                                             @Field("tagName") String tagName);

    /**
     * tagId is sent as a String, while friendId stays an int.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/home/impression/tag/vote")
    Call<Result> voteImpressTag(@Field("sid") String sid, @Field("friendId") int friendId,
                                @Field("tagId") String tagId);

    /**
     * Only the sid is sent.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/multisysroles")
    Call<RoleInfoResult> getRoleInfo(@Field("sid") String sid);

    /**
     * uid is an int here, unlike the String uid in getUserInfo.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/verification")
    Call<UserVerificationImageResult> userVerificationInfo(@Field("sid") String sid, @Field("uid") int uid);


}
