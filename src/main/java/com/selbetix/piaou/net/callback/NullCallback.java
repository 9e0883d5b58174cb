/*
 * Fire-and-forget Retrofit callback for requests whose outcome is ignored: a success does nothing
 * and a transport failure only writes one debug log line.
 */
package com.selbetix.piaou.net.callback;

import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.utils.L;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 成功/失败时都不需要处理的回调
 */

public class NullCallback implements Callback<Result> {
    @Override
    public void onResponse(Call<Result> call, Response<Result> response) {

    }
    @Override
    public void onFailure(Call<Result> call, Throwable t) {
        L.d("REST: NullCallback Failure");
    }
}
