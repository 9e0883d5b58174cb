/*
 * Declares one argument-free POST whose reply parses as a PartnerListResult.
 */
package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.PartnerListResult;

import retrofit2.Call;
import retrofit2.http.POST;

public interface PartnerApi {
    @POST("piaoyou/mobile/partner/list")
    Call<PartnerListResult> getPartnerList();
}
