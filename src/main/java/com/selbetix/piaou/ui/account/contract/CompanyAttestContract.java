/*
 * Pairs a company attestation screen with its presenter: the presenter submits an image with
 * company fields or fetches the current attestation, and the view receives the resulting
 * verification or a failure message.
 */
package com.selbetix.piaou.ui.account.contract;

import android.net.Uri;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.net.result.AttestResult;

public interface CompanyAttestContract {

    interface View extends BaseContract.View{
        void showAttestResult(AttestResult.Verification verification);
        void commitAttestFail(String msg);

        void getAttestFail(String msg);
    }

    interface Presenter extends BaseContract.Presenter{
        void submitAttest(Uri uri, String cop_name, String cop_cap, String cop_city, String cop_no);

        void getAttest();
    }

}
