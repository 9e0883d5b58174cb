package com.selbetix.piaou.ui.event.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.EventApplyForm;

import java.util.List;

public interface EventApplyContract {

    interface View extends BaseContract.View {
        /**
         * The event id is a long here, while submitEventApplyOrder takes it as a String.
         */
        void submitOrderSuccess(String oid,long eventId);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * One form per applicant. On success the result goes to View.submitOrderSuccess.
         */
        void submitEventApplyOrder(String eventId, List<EventApplyForm> forms);

    }
}
