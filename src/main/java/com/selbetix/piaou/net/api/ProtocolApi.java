/*
 * Declares one argument-free GET on the agreement path, which keeps its trailing slash.
 */
package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.GroupQueryResult;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ProtocolApi {
    @GET("piaoyou/mobile/agreement/")
    Call<GroupQueryResult> getProtocol();
}
