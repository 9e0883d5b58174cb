/*
 * Pairs a presenter request for other events, keyed by an event id, with the view callback that
 * receives the resulting event list.
 */
package com.selbetix.piaou.ui.event.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Event;

import java.util.List;

public interface EventApplyResultContract {

    interface Presenter extends BaseContract.Presenter {

        void otherEvents(String eventId);

    }

    interface View extends BaseContract.View {

        void showOtherEvents(List<Event> datas);

    }
}
