/*
 * Declares one Retrofit call that posts a verification submission as a URL-encoded form: session
 * id, an int type, image ids and four cop_ fields, answered as AttestResult.
 */
package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.AttestResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AttestApi {
    @FormUrlEncoded
    @POST("piaoyou/mobile/usr/verify/commit4_0")
    Call<AttestResult> submitAttest(@Field("sid") String sid, @Field("type") int type, @Field("image") String imageIds, @Field("cop_name") String cop_name, @Field("cop_cap") String cop_cap, @Field("cop_city") String cop_city, @Field("cop_no") String cop_no);
}
