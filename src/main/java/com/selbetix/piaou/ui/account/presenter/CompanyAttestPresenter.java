/*
 * Submits and reads company attestation for one verification level. submitAttest first uploads the
 * image, then posts one value from the upload result together with the company fields. On success
 * it shows the result and refreshes the stored user info. getAttest fetches the user's current
 * attestations. Both paths pass through handleAttestResult, which picks from the returned list the
 * verification matching the level.
 */
package com.selbetix.piaou.ui.account.presenter;

import android.net.Uri;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.callback.UploadCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.model.UserInfoModel;
import com.selbetix.piaou.net.result.AttestResult;
import com.selbetix.piaou.net.result.UploadResult;
import com.selbetix.piaou.ui.account.contract.CompanyAttestContract;

import retrofit2.Response;

public class CompanyAttestPresenter implements CompanyAttestContract.Presenter {

    private final CompanyAttestContract.View contractView;

    /**
     * Verification level sent to the server and used to pick an entry from the result list; 1, 2
     * and 3 select index 0, 1 and 2, and any other value yields null.
     */
    private int level;

    public CompanyAttestPresenter(CompanyAttestContract.View contractView, int level) {
        this.contractView = contractView;
        this.level = level;
    }

    @Override
    public void submitAttest(Uri uri, final String cop_name, final String cop_cap,
                             final String cop_city, final String cop_no) {
        // A missing image ends the call silently; the view gets no failure callback.
        if (uri == null) {
            return;
        }
        CommonModel.uploadImage(uri, new UploadCallback() {
            @Override
            public void onSuccess(Response<UploadResult> response) {
                // Uses the entry at index 1 of the upload result's data, so get throws if the
                // upload returns fewer than two entries.
                RestClient.attestApi()
                        .submitAttest(BaseApplication.sid(), level, response.body().data.get(1),
                                cop_name, cop_cap, cop_city, cop_no).enqueue(
                        new PuCallback<AttestResult>(contractView) {
                            @Override
                            public void onSuccess(Response<AttestResult> response) {
                                handleAttestResult(response.body());
                                // The stored user info is refreshed only after a successful
                                // submit; getAttest does not refresh it.
                                UserInfoModel.refreshUserInfo(BaseApplication.uid());
                            }

                            @Override
                            public void onFailure(String msg) {
                                contractView.commitAttestFail(msg);
                            }
                        });
            }

            @Override
            public void onFailure(String msg) {
                // Upload failures and submit failures both go to commitAttestFail with their own
                // message.
                contractView.commitAttestFail(msg);
            }
        });
    }

    private void handleAttestResult(AttestResult result) {
        // Stays null when the body, its data or the list is missing or too short, and the view
        // still receives that null. For example, level 2 with two entries picks index 1, and with
        // one entry it gives null.
        AttestResult.Verification verification = null;
        if (result != null && result.data != null && result.data.verifications != null) {
            if (level == 1 && result.data.verifications.size() > 0) {
                verification = result.data.verifications.get(0);
            } else if (level == 2 && result.data.verifications.size() > 1) {
                verification = result.data.verifications.get(1);
            } else if (level == 3 && result.data.verifications.size() > 2) {
                verification = result.data.verifications.get(2);
            }
        }
        contractView.showAttestResult(verification);
    }

    @Override
    public void getAttest() {
        RestClient.commonApi().mineAttest(BaseApplication.sid()).enqueue(new PuCallback<AttestResult>(contractView) {
            @Override
            public void onSuccess(Response<AttestResult> response) {
                handleAttestResult(response.body());
            }

            @Override
            public void onFailure(String message) {
                // Read failures go to getAttestFail, separate from the submit failure path.
                contractView.getAttestFail(message);
            }
        });
    }
}
