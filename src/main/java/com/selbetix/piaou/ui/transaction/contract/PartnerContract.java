/*
 * The presenter requests the partner list, and the view receives either the list's data entries or
 * a failure message.
 */
package com.selbetix.piaou.ui.transaction.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.net.result.PartnerListResult;

import java.util.List;

public interface PartnerContract {
    interface View extends BaseContract.View {
        void getPartnerListSuccess(List<PartnerListResult.Data> data);

        void getPartnerListFail(String message);
    }

    interface Presenter extends BaseContract.Presenter {
        void getPartnerList();
    }
}
