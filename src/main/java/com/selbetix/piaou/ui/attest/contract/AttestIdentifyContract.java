/*
 * Extends the image-based verification contract with an online submission of a name and ID code,
 * plus its failure callback.
 */
package com.selbetix.piaou.ui.attest.contract;

public interface AttestIdentifyContract {
    interface View extends NewAttestContract.View {
        void commitOnlineAttestFail(String message);
    }

    interface Presenter extends NewAttestContract.Presenter {
        void submitOnlineAttest(String name,String code);
    }
}
