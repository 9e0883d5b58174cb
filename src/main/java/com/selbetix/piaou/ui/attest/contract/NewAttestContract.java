/*
 * Pairs the verification screen with its presenter. The presenter fetches or submits verification
 * records, and the view receives one selected record, the full list, or a fetch or submit failure
 * message.
 */
package com.selbetix.piaou.ui.attest.contract;

import android.net.Uri;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.net.result.AttestResult;

import java.util.List;

public interface NewAttestContract {
    interface View extends BaseContract.View {
        void showAttestResult(AttestResult.Verification verification);

        void showAttestNewResult(List<AttestResult.Verification> verifications);

        void getAttestFail(String message);

        void commitAttestFail(String message);
    }

    interface Presenter extends BaseContract.Presenter {
        void getAttest();

        void getAttestNew();

        void submitAttest(Uri uri);

        void submitAttest(String name, String idcardCode, Uri cardUri, Uri licenseUri);
    }
}
