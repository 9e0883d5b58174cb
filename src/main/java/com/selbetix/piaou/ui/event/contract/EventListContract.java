/*
 * Declares three presenter loads, for all events, the user's own events and history events, the
 * last two with a refresh flag, and view callbacks receiving events plus a page count.
 */
package com.selbetix.piaou.ui.event.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Event;

import java.util.List;

public interface EventListContract {

    interface Presenter extends BaseContract.Presenter {

        void eventList();

        void myEventList(boolean refresh);

        void getHistoryList(boolean refresh);
    }

    interface View extends BaseContract.View {

        void showEventList(List<Event> list, int pages);

        void showHistoryEventList(List<Event> list, int pages);
    }

}
