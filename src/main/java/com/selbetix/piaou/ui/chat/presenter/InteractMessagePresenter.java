/*
 * Loads interaction messages for the view in two modes: the unread list, fetched as a single first
 * page, and the history list, paged with a cursor the server returns. It also marks messages as
 * read and announces that on the event bus. currentPage and pageCursor are shared between history
 * calls, so a load-more request depends on the cursor saved by the previous successful one.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.InteractHistoryMessageListResult;
import com.selbetix.piaou.net.result.InteractMessageListResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.ui.chat.contract.InteractMessageContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class InteractMessagePresenter implements InteractMessageContract.Presenter {

    /**
     * Page number reported to the view with each history result. It starts at 1 and grows by one
     * on each load-more.
     */
    private int currentPage = 1;
    /**
     * Cursor taken from the last successful history response and sent with the next request. It is
     * reset when a fresh list is requested.
     */
    private String pageCursor;
    private final InteractMessageContract.View contractView;

    public InteractMessagePresenter(InteractMessageContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void interactMessageList() {
        // The unread counter for this message type is cleared before the request is sent, so it is
        // cleared even if the request fails.
        LatestMessageType.INTERACT.clearCount();
        RestClient.momentApi().interactMessageList(BaseApplication.sid(), "unRead", 1, 20)
                .enqueue(new PuCallback<InteractMessageListResult>(contractView) {

                    @Override
                    public void onSuccess(Response<InteractMessageListResult> response) {
                        InteractMessageListResult result = response.body();
                        if (result == null) {
                            return;
                        }
                        // Page 1 is fixed here because the unread list is requested as page 1 with
                        // 20 items.
                        contractView.showInteractMessageList(result.buildInteractMessageList(), 1);
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });
    }

    @Override
    public void interactHistoryMessageList(boolean loadMore) {
        // Example: a fresh load resets the cursor, sends page 1 and stores the returned cursor. A
        // following load-more sends that stored cursor and reports page 2.
        if (!loadMore) {
            pageCursor = "";
            currentPage = 1;
        } else {
            currentPage++;
        }
        RestClient.momentApi().interactHistoryMessageList(BaseApplication.sid(), "history", pageCursor, 20)
                .enqueue(new PuCallback<InteractHistoryMessageListResult>(contractView) {

                    @Override
                    public void onSuccess(Response<InteractHistoryMessageListResult> response) {
                        InteractHistoryMessageListResult result = response.body();
                        if (result == null) {
                            return;
                        }
                        pageCursor = result.data.pageCursor;
                        contractView.showInteractMessageList(result.buildInteractMessageList(), currentPage);
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });
    }

    @Override
    public void readMessage(final long messageId, final boolean isReadAll) {
        // isReadAll selects the server mode, all or single, and the bus event carries the same
        // message id and flag.
        RestClient.momentApi().interactMessageRead(BaseApplication.sid(), messageId, isReadAll ? "all" : "single")
                .enqueue(new PuCallback<Result>(contractView) {

                    @Override
                    public void onSuccess(Response<Result> response) {
                        BusProvider.post(new CommonEvent.ReadInteractMessageEvent(messageId, isReadAll));
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });
    }
}
