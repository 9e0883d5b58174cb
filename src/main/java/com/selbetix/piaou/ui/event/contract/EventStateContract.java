/*
 * Pairs a presenter request for one event's state, by event id, with the view callback that
 * receives the loaded event.
 */
package com.selbetix.piaou.ui.event.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Event;

public interface EventStateContract {

    interface View extends BaseContract.View {

        void showEventDetail(Event data);

    }

    interface Presenter extends BaseContract.Presenter {

        void myEventState(String eventId);

    }
}
