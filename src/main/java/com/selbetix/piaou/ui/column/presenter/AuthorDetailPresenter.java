/*
 * Loads one author's column feeds from the column API in batches of 20 and hands them, with the
 * author info built from the same response, to the view. Paging state lives in two fields:
 * currentPage, reported back to the view, and lastDataTime, the cursor sent with the next request.
 * Each call starts a new asynchronous request, and its callback updates the cursor.
 */
package com.selbetix.piaou.ui.column.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.Column;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.AuthorColumnListResult;
import com.selbetix.piaou.ui.column.contract.AuthorDetailContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import java.util.List;

import retrofit2.Response;

public class AuthorDetailPresenter implements AuthorDetailContract.Presenter {
    private final AuthorDetailContract.View contractView;
    private int currentPage = 1;
    /**
     * Create time of the last column in the most recent non-empty batch; 0 means no cursor, and it
     * is then sent as an empty string.
     */
    private long lastDataTime;

    int userId;

    public AuthorDetailPresenter(int userId, AuthorDetailContract.View contractView) {
        this.userId = userId;
        this.contractView = contractView;
    }

    @Override
    public void authColumnList(final boolean refresh) {
        // refresh true means the next page: the page goes up by one and the cursor is kept; false
        // restarts at page 1 with the cursor cleared. The page changes before the request is sent.
        currentPage = refresh ? currentPage + 1 : 1;
        if (!refresh) lastDataTime = 0;
        // Example: a first call with false sends cursor "" and reports page 1; if the last feed's
        // column was created at 1000, a following call with true sends "1000" and reports page 2.
        RestClient.columnApi().authColumnList(BaseApplication.sid(), userId,
                lastDataTime == 0L ? "" : String.valueOf(this.lastDataTime), 20)
                .enqueue(new PuCallback<AuthorColumnListResult>(contractView) {
                    @Override
                    public void onSuccess(Response<AuthorColumnListResult> response) {
                        AuthorColumnListResult result = response.body();
                        if (result.data != null) {
                            List<Feed> feeds = result.buildFeeds();
                            if (Utils.isNotEmpty(feeds)) {
                                // Only the last feed moves the cursor; if the batch is empty or
                                // its last feed has no column, the cursor stays and the next call
                                // asks for the same position.
                                Column last = feeds.get(feeds.size() - 1).getColumn();
                                if (last != null) lastDataTime = last.getCreateTime();
                            }
                            contractView.showColumnList(result.buildAuthorInfo(), feeds, currentPage);
                        } else {
                            // A body without data is handled as a failure, using the HTTP response
                            // message as the text.
                            onFailure(response.message());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });
    }

    @Override
    public void shareAuthorInfo(int userId) {

    }
}
