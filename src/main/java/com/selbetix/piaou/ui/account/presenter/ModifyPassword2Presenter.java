/*
 * Sends a wallet password change under the current session id, with the old password, new
 * password, confirmation and verification code. It tells the view on success and shows any failure
 * message through UITools.
 */
package com.selbetix.piaou.ui.account.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.ui.account.contract.ModifyPassword2Contract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class ModifyPassword2Presenter implements ModifyPassword2Contract.Presenter{

    private final ModifyPassword2Contract.View contractView;

    public ModifyPassword2Presenter(ModifyPassword2Contract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void modifyPursePassword(String oldPassword, String newPassword,
                                    String confirm_password, String verify_code) {

        // The four values are passed on unchanged with BaseApplication.sid(), and the outcome
        // comes only from the server response.
        RestClient.purseApi().modifyPursePassword(BaseApplication.sid(), oldPassword, newPassword,
                confirm_password, verify_code).enqueue(new PuCallback<Result>(contractView) {

            @Override
            public void onSuccess(Response<Result> response) {
                contractView.modifyPursePasswordSuccess();
            }

            @Override
            public void onFailure(String msg) {
                UITools.showFail(contractView, msg);
            }
        });
    }
}
