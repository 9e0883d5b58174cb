/*
 * Retrofit interface for app-wide endpoints: startup stats, SMS codes, image upload, version and
 * ad checks, sharing, holiday lookups, messages, bill and discount calculators, bank search, call
 * stats, API tokens and identity verification. Most calls post URL-encoded forms carrying sid;
 * bootAnalysis and welcomeAds send a uid instead, apiToken sends only the api name, and
 * latestVersions and the file download send no form.
 */
package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.AttestResult;
import com.selbetix.piaou.net.result.BankSearchResult;
import com.selbetix.piaou.net.result.BottomIconResult;
import com.selbetix.piaou.net.result.CheckCalculatorResult;
import com.selbetix.piaou.net.result.CheckFestivalResult;
import com.selbetix.piaou.net.result.DiscountCalcResult;
import com.selbetix.piaou.net.result.GetFestResult;
import com.selbetix.piaou.net.result.InitResult;
import com.selbetix.piaou.net.result.LatestMessageResult;
import com.selbetix.piaou.net.result.LatestVersionResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.net.result.ShareInfoResult;
import com.selbetix.piaou.net.result.SmsResult;
import com.selbetix.piaou.net.result.TokenResult;
import com.selbetix.piaou.net.result.UploadResult;
import com.selbetix.piaou.net.result.WelcomeAdsResult;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * uploadImage is the only multipart call: the quotes inside its part name close the name attribute
 * early, so the part header reads name="imgfile"; filename="image.png " and the image goes up as a
 * file part beside sid, sizes and watermark. adjustDaysCalc and discountCalc share the little/calc
 * path; the shorter one omits value, rate, scalerate and plus, and discountCalc sends its plan
 * argument in the type field.
 */
public interface CommonApi {
    //app启动时分析访问大数据
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/app_open_stats")
    Call<Result> bootAnalysis(@Field("uid") int uid, @Field("endType") int endType, @Field("phoneID") String phoneID, @Field("phoneType") String phoneType, @Field("version") String version);

    /**
     * 手机验证码
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/util/sms")
    Call<SmsResult> smsVerificationCode(@Field("sid") String sid, @Field("toNumber") String toNumber
            , @Field("smsType") int smsType, @Field("type") int type, @Field("token") String token);
    /**
     * 上传图片
     */
    @Multipart
    @POST("piaoyou/mobile/util/uploadimg")
    Call<UploadResult> uploadImage(@Part("sid") RequestBody sid
            , @Part("imgfile\"; filename=\"image.png ") RequestBody image
            , @Part("sizes") RequestBody sizes
            , @Part("watermark") RequestBody watermark);

    /**
     * 更新版本信息
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/update/init")
    Call<InitResult> init(@Field("sid") String sid, @Field("uid") int uid);

    /**
     * 用户反馈
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/util/feedback")
    Call<Result> feedback(@Field("sid") String sid, @Field("content") String content);

    /**
     * 权限调用分析
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/auth/save")
    Call<Result> permissionDenied(@Field("sid") String sid
            , @Field("type") int type, @Field("memo") String memo);

    /**
     * 获取分享相关内容
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/util/web/sharecontent")
    Call<ShareInfoResult> getShareInfo(@Field("sid") String sid, @Field("pgid") int pgid);

    /**
     * Same sharecontent endpoint as the overload above with one extra field, param; a null param
     * is dropped, giving the same form as the two-argument version.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/util/web/sharecontent")
    Call<ShareInfoResult> getShareInfo(@Field("sid") String sid, @Field("pgid") int pgid, @Field("param") String param);

    /**
     * 获取节假日相关内容
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/util/getfestv2")
    Call<GetFestResult> getFestInfo(@Field("sid") String sid, @Field("year") int year);

    /**
     * 检查当天是否节假日、工作日及假期的倒数计算
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/util/checkfestival")
    Call<CheckFestivalResult> checkFestival(@Field("sid") String sid, @Field("day") String day);

    /**
     * 获取底部皮肤图片
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/util/skin/bottomicons")
    Call<BottomIconResult> bottomIcon(@Field("sid") String sid, @Field("imgType") String imgType);

    /**
     * 通知消息
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/msg/latest")
    Call<LatestMessageResult> latestMessage(@Field("sid") String sid);

    /**
     * 清空消息
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/msg/resetpush")
    Call<Result> clearMessage(@Field("sid") String sid, @Field("type") String type);
    //检验票据
    @FormUrlEncoded
    @POST("piaoyou/mobile/util/checkbill")
    Call<CheckCalculatorResult> checkCalculator(@Field("sid") String sid, @Field("billNumber") String billNumber);

    //调整天数计算
    @FormUrlEncoded
    @POST("piaoyou/mobile/little/calc")
    Call<DiscountCalcResult> adjustDaysCalc(@Field("sid") String sid, @Field("startday") String startday, @Field("endday") String endDay, @Field("type") int type );
    //贴现计算
    @FormUrlEncoded
    @POST("piaoyou/mobile/little/calc")
    Call<DiscountCalcResult> discountCalc(@Field("sid") String sid, @Field("value") String value, @Field("startday") String startday
            , @Field("endday") String endDay, @Field("type") int plan, @Field("rate") String rate
            ,@Field("scalerate") String scaleRate, @Field("plus") int plus);

    /**
     * 银行搜索
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/util/banklike")
    Call<BankSearchResult> bankSearch(@Field("sid") String sid, @Field("bank") String bank);

    /**
     * 电话点击数据
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/callstat")
    Call<Result> statsCall(@Field("sid") String sid, @Field("callTo") String callTo, @Field("source") int source);

    @FormUrlEncoded
    @POST("piaoyou/mobile/update/advertisement")
    Call<WelcomeAdsResult> welcomeAds(@Field("uid") int uid);

    /**
     * 静态文件
     */
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    @POST("piaoyou/mobile/update/latestversions")
    Call<LatestVersionResult> latestVersions();

    //api访问的通用的token
    @FormUrlEncoded
    @POST("piaoyou/mobile/util/apitoken")
    Call<TokenResult> apiToken(@Field("api") String api);

    /**
     * Reads the current verification through get4_0; it shares AttestResult with submitAttest,
     * which posts to the matching commit4_0 path.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/verify/get4_0")
    Call<AttestResult> mineAttest(@Field("sid") String sid);

    /**
     * Three-field form of the commit4_0 submission. The same path is also declared with company
     * fields in AttestApi and with name, ID card and two images in CommonNewApi, each building its
     * form only from its own parameters.
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/verify/commit4_0")
    Call<AttestResult> submitAttest(@Field("sid") String sid, @Field("type") int type, @Field("image") String imageIds);
}
