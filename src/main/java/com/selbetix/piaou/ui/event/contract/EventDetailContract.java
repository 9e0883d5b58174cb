/*
 * Pairs a presenter call that loads event details from a params string with a view callback taking
 * the event, its enrollment instruction lines and its apply info.
 */
package com.selbetix.piaou.ui.event.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Event;
import com.selbetix.piaou.bean.EventApplyInfo;

import java.util.List;

public interface EventDetailContract {

    interface Presenter extends BaseContract.Presenter {

        void eventDetail(String params);

    }

    interface View extends BaseContract.View {

        void showEventDetail(Event data, List<String> enrollInstrutions, EventApplyInfo applyInfo);

    }
}
