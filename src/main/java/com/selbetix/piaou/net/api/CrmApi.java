/*
 * Retrofit interface for customer-record calls under piaoyou/crm, outside the mobile path the
 * other interfaces use; each posts a URL-encoded form that starts with sid.
 */
package com.selbetix.piaou.net.api;

import com.selbetix.piaou.net.result.CustomerListResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.net.result.StatusRecordListResult;
import com.selbetix.piaou.net.result.StatusRecordResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CrmApi {
    /**
     * Searches customers by keywords and a filter string; type and desc are ints, and results page
     * by page and psize.
     */
    @FormUrlEncoded
    @POST("piaoyou/crm/search")
    Call<CustomerListResult> search(@Field("sid") String sid, @Field("type") int type
            , @Field("keywords") String keywords, @Field("filter") String filter
            , @Field("desc") int desc, @Field("page") int page, @Field("psize") int psize);

    /**
     * The detail path returns the paged status records of one customer id, read as
     * StatusRecordListResult.
     */
    @FormUrlEncoded
    @POST("piaoyou/crm/detail")
    Call<StatusRecordListResult> statusRecordList(@Field("sid") String sid, @Field("id") String id
            , @Field("page") int page, @Field("psize") int psize);

    @FormUrlEncoded
    @POST("piaoyou/crm/addSta")
    Call<StatusRecordResult> addStatusRecord(@Field("sid") String sid, @Field("id") String id
            , @Field("status") int status, @Field("contactType") int contactType
            , @Field("todo") String todo);

    /**
     * Rewrites customer fields by id; sex is an int, and any null string is dropped from the form.
     */
    @FormUrlEncoded
    @POST("piaoyou/crm/updateCustomer")
    Call<Result> modifyCustomerInfo(@Field("sid") String sid, @Field("id") String id
            , @Field("name") String name, @Field("profession") String profession
            , @Field("sex") int sex, @Field("secondPhone") String secondPhone
            , @Field("company") String company, @Field("addr") String addr);

}
