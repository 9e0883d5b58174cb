package com.selbetix.piaou.ui.event.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.EventApplyForm;

import java.util.List;

public interface EventApplyContract {

    interface View extends BaseContract.View {
        /**
         * The order's id and amount, which the payment page takes.
         */
        void submitOrderSuccess(String oid,long amount);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * One form per applicant. On success the result goes to View.submitOrderSuccess.
         */
        void submitEventApplyOrder(String eventId, List<EventApplyForm> forms);

    }
}
