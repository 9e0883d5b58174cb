/*
 * Sends a phone-number change request made of the session sid from BaseApplication plus the SMS
 * sid, new phone and captcha, and reports the outcome to the view. The view is also handed to
 * PuCallback. On success the view gets the phone from the response data. On failure UITools shows
 * the message against the view.
 */
package com.selbetix.piaou.ui.me.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.GetUserInfoResult;
import com.selbetix.piaou.ui.me.contract.EditPhoneContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class EditPhonePresenter implements EditPhoneContract.Presenter{

    private final EditPhoneContract.View contractView;

    public EditPhonePresenter(EditPhoneContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void modifyPhone(String smsSid, String phone, String captcha) {
        RestClient.userInfoApi().modifyPhone(
                BaseApplication.sid(),smsSid,phone,captcha
        ).enqueue(new PuCallback<GetUserInfoResult>(contractView){

            @Override
            public void onSuccess(Response<GetUserInfoResult> response) {
                GetUserInfoResult result = response.body();
                // The phone passed to the view is the one the server returns in its data, not the
                // argument that was sent.
                contractView.modifyPhoneSuccess(result.data.phone);
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView,message);
            }
        });
    }
}
