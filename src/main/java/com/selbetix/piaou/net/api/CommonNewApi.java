/*
 * Declares one Retrofit form post to the commit4_0 verification path, carrying sid, type, name,
 * idcard and two image fields, answered as AttestResult.
 */
package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.AttestResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommonNewApi {
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/verify/commit4_0")
    Call<AttestResult> submitAttest(@Field("sid") String sid, @Field("type") int type, @Field("name") String name, @Field("idcard") String idcard, @Field("image") String image, @Field("image1") String image1);
}
