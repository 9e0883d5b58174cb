/*
 * Fetches and submits verification records for one level on behalf of a NewAttestContract.View.
 * Fetches call mineAttest. Submissions first upload each image through CommonModel.uploadImage and
 * then send the uploaded reference along with the level; the two-image form chains the card upload
 * before the license upload. Single-record results go through handleAttestResult. Network failures
 * end in getAttestFail for fetches and commitAttestFail for submissions.
 */
package com.selbetix.piaou.ui.attest.presenter;

import android.net.Uri;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.callback.UploadCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.model.UserInfoModel;
import com.selbetix.piaou.net.result.AttestResult;
import com.selbetix.piaou.net.result.UploadResult;
import com.selbetix.piaou.ui.attest.contract.NewAttestContract;

import java.util.List;

import retrofit2.Response;

public class NewAttestPresenter implements NewAttestContract.Presenter {
    private final NewAttestContract.View contractView;
    /**
     * Decides which record handleAttestResult shows, and is sent with each submission.
     */
    private int level;

    public NewAttestPresenter(NewAttestContract.View contractView, int level) {
        this.contractView = contractView;
        this.level = level;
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
                contractView.getAttestFail(message);
            }
        });
    }

    @Override
    public void getAttestNew() {
        RestClient.commonApi().mineAttest(BaseApplication.sid()).enqueue(new PuCallback<AttestResult>(contractView) {
            @Override
            public void onSuccess(Response<AttestResult> response) {
                AttestResult body = response.body();
                // Unlike getAttest, this hands over the whole list without filtering by level, or
                // null when the body or its data is missing.
                List<AttestResult.Verification> verifications = body == null || body.data == null
                        ? null : body.data.verifications;
                contractView.showAttestNewResult(verifications);
            }

            @Override
            public void onFailure(String message) {
                contractView.getAttestFail(message);
            }
        });
    }

    @Override
    public void submitAttest(Uri uri) {
        // A null URI ends here before any upload, so no callback reaches the view.
        if (uri == null) {
            return;
        }
        CommonModel.uploadImage(uri, new UploadCallback() {
            @Override
            public void onSuccess(Response<UploadResult> response) {
                RestClient.commonApi().submitAttest(BaseApplication.sid(), level,
                        response.body().data.get(1)).enqueue(new PuCallback<AttestResult>(contractView) {
                    @Override
                    public void onSuccess(Response<AttestResult> response) {
                        handleAttestResult(response.body());
                        // Only a successful submission refreshes the user info; plain fetches do
                        // not.
                        UserInfoModel.refreshUserInfo(BaseApplication.uid());
                    }

                    @Override
                    public void onFailure(String message) {
                        // Upload and submit failures both reach commitAttestFail, which in
                        // NewAttestActivity re-enables the commit button.
                        contractView.commitAttestFail(message);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                contractView.commitAttestFail(message);
            }
        });
    }

    /**
     * Two-image submission. It uploads the card image and passes that reference to submitAttest1,
     * which uploads the license. Only then does it call the newer submit endpoint with the name,
     * ID code and both references. A failure at any of the three calls goes to commitAttestFail.
     */
    @Override
    public void submitAttest(final String name, final String idcardCode
                    , final Uri cardUri, final Uri licenseUri)
    {
        if(cardUri==null){
            return;
        }
        CommonModel.uploadImage(cardUri, new UploadCallback() {
            @Override
            public void onSuccess(Response<UploadResult> response) {
                // Kept as a string so the license upload callback can send both references
                // together.
                String image = response.body().data.get(1);
                submitAttest1(name,idcardCode,image,licenseUri);
            }

            @Override
            public void onFailure(String message) {
                contractView.commitAttestFail(message);
            }
        });
    }

    /**
     * Second stage of the chain. A null license URI stops it here after the card image has already
     * been uploaded, and nothing is submitted.
     */
    private void submitAttest1(final String name, final String idcardCode
            , final String image, Uri licenseUri)
    {
        if(licenseUri==null){
            return;
        }
        CommonModel.uploadImage(licenseUri, new UploadCallback() {
            @Override
            public void onSuccess(Response<UploadResult> response) {
                RestClient.commonNewApi().submitAttest(BaseApplication.sid(), level,name,idcardCode,image,
                        response.body().data.get(1)).enqueue(new PuCallback<AttestResult>(contractView) {
                    @Override
                    public void onSuccess(Response<AttestResult> response) {
                        handleAttestResult(response.body());
                        UserInfoModel.refreshUserInfo(BaseApplication.uid());
                    }

                    @Override
                    public void onFailure(String message) {
                        contractView.commitAttestFail(message);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                contractView.commitAttestFail(message);
            }
        });
    }

    /**
     * Maps the level to a list index (1 to 0, 2 to 1, 3 to 2), guarding each by list size.
     * Example: level 3 with two records gives null, as does any other level or a missing body,
     * data or list. The view then gets null, and NewAttestActivity leaves its status views
     * unchanged.
     */
    private void handleAttestResult(AttestResult response) {
        AttestResult.Verification verification
                = response == null || response.data == null
                    || response.data.verifications == null ? null
                : (level == 1 && response.data.verifications.size() > 0) ? response.data.verifications.get(0)
                : (level == 2 && response.data.verifications.size() > 1) ? response.data.verifications.get(1)
                : (level == 3 && response.data.verifications.size() > 2) ? response.data.verifications.get(2)
                : null;
        contractView.showAttestResult(verification);
    }
}
