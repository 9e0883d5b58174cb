/*
 * Level-2 presenter that reuses NewAttestPresenter's fetch and upload paths and adds an online
 * real-name check that submits a name and ID code. On success it calls clear on CommonPreferences,
 * shows the second verification record and refreshes the user's info. Failures go to
 * commitOnlineAttestFail.
 */
package com.selbetix.piaou.ui.attest.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.model.UserInfoModel;
import com.selbetix.piaou.net.result.AttestResult;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.attest.contract.AttestIdentifyContract;

import retrofit2.Response;

public class AttestIdentifyPresenter extends NewAttestPresenter implements AttestIdentifyContract.Presenter {
    /**
     * Held separately from the parent's private view field because only this type declares
     * commitOnlineAttestFail.
     */
    private AttestIdentifyContract.View contractView;

    public AttestIdentifyPresenter(AttestIdentifyContract.View contractView) {
        super(contractView, 2);
        this.contractView = contractView;
    }

    @Override
    public void submitOnlineAttest(String name, String idcardCode) {
        RestClient.userInfoApi().onlineRealnameVerify(BaseApplication.sid(),name,idcardCode).enqueue(new PuCallback<AttestResult>(contractView) {
            @Override
            public void onSuccess(Response<AttestResult> response) {
                CommonPreferences.getInstance().clear();
                AttestResult body = response.body();
                // Index 1 matches level 2, as in the parent's handleAttestResult. A list with one
                // entry or none yields null.
                AttestResult.Verification verification = body == null || body.data == null || body.data.verifications == null
                        || body.data.verifications.size() <= 1 ? null : body.data.verifications.get(1);

                contractView.showAttestResult(verification);
                UserInfoModel.refreshUserInfo(BaseApplication.uid());
            }

            @Override
            public void onFailure(String message) {
                contractView.commitOnlineAttestFail(message);
            }
        });
    }
}
