/*
 * Pairs a presenter request for invitation card info, by id, with the view callback that receives
 * the result's Data object.
 */
package com.selbetix.piaou.ui.event.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.net.result.EventInvitationCardResult;

public interface InvitationCardContract {

    interface Presenter extends BaseContract.Presenter {

        void getInvitationInfo(String id);
    }

    interface View extends BaseContract.View {

        void showInvitationInfo(EventInvitationCardResult.Data data);
    }


}
