/*
 * Pairs a presenter that loads the invitation summary with a view that receives the summary's data
 * object or an error message.
 */
package com.selbetix.piaou.ui.setting.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.net.result.InvitationSummaryResult;

public interface InvitationSummaryContract {

    interface View extends BaseContract.View {
        void showInvitationSummarySuccess(InvitationSummaryResult.Data data);

        void getInvitationSummaryFail(String e);
    }

    interface Presenter extends BaseContract.Presenter {
        void getInvitationSummary();
    }

}
