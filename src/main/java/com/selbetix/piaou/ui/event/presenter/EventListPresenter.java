/*
 * Serves one view with three event lists: a cursor-paged event list, a cursor-paged list of the
 * user's own events, and a page-numbered history list fetched from the news API. The two event
 * lists send the last item's time as a cursor, and eventList always chains into
 * getHistoryList(false) after showing its result. currentPage is shared by myEventList and
 * getHistoryList, so each call rewrites the page number the other reports. Event-list errors use
 * showFail, history errors a toast.
 */
package com.selbetix.piaou.ui.event.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.Event;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.EventListResult;
import com.selbetix.piaou.net.result.NewsListResult;
import com.selbetix.piaou.ui.event.contract.EventListContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import java.util.List;

import retrofit2.Response;

public class EventListPresenter implements EventListContract.Presenter {
    private final EventListContract.View contractView;
    private int currentPage = 1;
    /**
     * Cursor for the next event request; 0 means none and is sent as an empty string. After
     * eventList it holds the last item's create time, after myEventList the last item's start
     * time.
     */
    private long lastEventStartTime;

    public EventListPresenter(EventListContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void eventList() {
        // eventList never clears the cursor, so a repeated call continues after the last item of
        // the previous result; page size is fixed at 20.
        RestClient.eventApi().eventList(BaseApplication.sid(), lastEventStartTime == 0 ? "" : String.valueOf(lastEventStartTime), 20).enqueue(new PuCallback<EventListResult>(contractView) {
            @Override
            public void onSuccess(Response<EventListResult> response) {
                List<Event> eventList = response.body().buildEventList();
                if (Utils.isNotEmpty(eventList)) {
                    Event lastItem = eventList.get(eventList.size() - 1);
                    if (lastItem != null) {
                        lastEventStartTime = lastItem.getCreateTime();
                    }
                }
                // This list is always reported as page 1; the history load that follows resets
                // currentPage to 1 before its own request.
                contractView.showEventList(eventList, 1);
                getHistoryList(false);
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView, message);
            }
        });
    }

    @Override
    public void myEventList(boolean loadingMore) {
        // A fresh load clears the cursor, so after loading more with cursor T a refresh sends ""
        // instead of T.
        if (!loadingMore) {
            lastEventStartTime = 0;
        }
        // Example: page 1 then loading more gives page 2, sent with the cursor saved from page 1.
        currentPage = loadingMore ? (currentPage + 1) : 1;
        RestClient.eventApi().myEventList(BaseApplication.sid(), lastEventStartTime == 0 ? "" : String.valueOf(lastEventStartTime), 20).enqueue(new PuCallback<EventListResult>(contractView) {
            @Override
            public void onSuccess(Response<EventListResult> response) {
                List<Event> eventList = response.body().buildEventList();
                if (Utils.isNotEmpty(eventList)) {
                    Event lastItem = eventList.get(eventList.size() - 1);
                    if (lastItem != null) {
                        lastEventStartTime = lastItem.getStartTime();
                    }
                }
                contractView.showEventList(eventList, currentPage);
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView, message);
            }
        });
    }

    @Override
    public void getHistoryList(boolean loadingMore) {
        // History pages are numbered, not cursor-based: loading more from page 2 requests page 3.
        currentPage = loadingMore ? (currentPage + 1) : 1;
        RestClient.newsApi().historyEventList(BaseApplication.sid(), "1", currentPage, 20).enqueue(new PuCallback<NewsListResult>(contractView) {
            @Override
            public void onSuccess(Response<NewsListResult> response) {
                NewsListResult result = response.body();
                if (result.data != null) {
                    contractView.showHistoryEventList(result.buildEventList(), currentPage);
                } else {
                    // Missing data is routed through onFailure so the page rollback below also
                    // applies.
                    onFailure(response.message());
                }
            }

            @Override
            public void onFailure(String message) {
                // Undoes the advance from a failed load, e.g. 3 back to 2, so retrying asks for 3
                // again; page 1 is never lowered.
                if (currentPage != 1) {
                    currentPage--;
                }
                UITools.showToast(contractView, message);
            }
        });
    }
}
