/*
 * Declares the Retrofit calls for chat groups: creating and updating a group, adding, removing and
 * listing members, leaving a group, and reading group info by numeric groupId or by the hxGroupId
 * string. Two request styles are mixed here. Add and update send form-encoded bodies, while the
 * other calls carry sid and the ids as URL path segments, so changing one of those arguments
 * changes the URL itself. groupShareUrl does not use a fixed path and fetches whatever URL the
 * caller supplies.
 */
package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.GroupAddResult;
import com.selbetix.piaou.net.result.GroupAddUserResult;
import com.selbetix.piaou.net.result.GroupDelUserResult;
import com.selbetix.piaou.net.result.GroupGetUserListResult;
import com.selbetix.piaou.net.result.GroupOutResult;
import com.selbetix.piaou.net.result.GroupQueryByHxGroupIdResult;
import com.selbetix.piaou.net.result.GroupQueryResult;
import com.selbetix.piaou.net.result.GroupUpdateResult;
import com.selbetix.piaou.net.result.GroupZcodeResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Path values are percent-encoded before they are substituted, so a "/" inside userIds or
 * hxGroupId stays within its own segment instead of adding a new one. A null path argument makes
 * Retrofit fail the call instead of building a request. groupDelUser, groupOutGroup and
 * groupAddUser are POSTs with no form fields, so everything they send is in the path. For
 * groupShareUrl, an absolute fullUrl is used as given, while a relative one resolves against the
 * base URL.
 */
public interface GroupApi {
    /**
     * 新增群组
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/group/add")
    Call<GroupAddResult> groupAdd(@Field("sid") String sid,
                                  @Field("createUid") long createUid,
                                  @Field("groupName") String groupName,
                                  @Field("groupImg") String groupImg,
                                  @Field("desc") String desc,
                                  @Field("members") String members);
    /**
     * 删除群组成员
     */
    @POST("piaoyou/mobile/group/delUser/{sid}/{groupId}/{userIds}")
    Call<GroupDelUserResult> groupDelUser(@Path("sid") String sid,
                                        @Path("groupId") long groupId,
                                        @Path("userIds") String userIds);

    /**
     * 获取群组分享url
     * @param fullUrl 动态url
     */
    @GET
    Call<GroupZcodeResult> groupShareUrl(@Url String fullUrl);

    /**
     * 退出群组
     */
    @POST("piaoyou/mobile/group/outGroup/{sid}/{groupId}")
    Call<GroupOutResult> groupOutGroup(@Path("sid") String sid,
                                       @Path("groupId") long groupId);

    /**
     * 添加群组成员
     */
    @POST("piaoyou/mobile/group/addUser/{sid}/{groupId}/{userIds}")
    Call<GroupAddUserResult> groupAddUser(@Path("sid") String sid,
                                          @Path("groupId") long groupId,
                                          @Path("userIds") String userIds);

    /**
     * 获取群组成员
     */
    @GET("piaoyou/mobile/group/getUserList/{sid}/{groupId}")
    Call<GroupGetUserListResult> groupGetUserList(@Path("sid") String sid,
                                                  @Path("groupId") long groupId);

    /**
     * 获取群信息
     */
    @GET("piaoyou/mobile/group/queryByhxGroupId/{sid}/{hxGroupId}")
    Call<GroupQueryByHxGroupIdResult> groupQueryByHxGroupIdDynamicUrl(@Path("sid") String sid,
                                                        @Path("hxGroupId") String hxGroupId);

    /**
     * 群信息
     */
    @GET("piaoyou/mobile/group/query/{sid}/{groupId}")
    Call<GroupQueryResult> groupQuery(@Path("sid") String sid,
                                      @Path("groupId") long groupId);

    /**
     * 更新群组信息
     */
    @FormUrlEncoded
    @POST("piaoyou/mobile/group/update")
    Call<GroupUpdateResult> groupUpdate(@Field("sid") String sid,
                                        @Field("groupId") int groupId,
                                        @Field("createUid") long createUid,
                                        @Field("groupName") String groupName,
                                        @Field("desc") String desc);
}
