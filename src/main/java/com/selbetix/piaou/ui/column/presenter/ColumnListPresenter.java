/*
 * Fetches the column feed list, 20 items a request, keyed by a time cursor taken from the previous
 * batch, and gives the view each batch with a running page number. A call with refresh false
 * starts over; true continues after the last loaded item. The asynchronous callback writes the
 * cursor, so a new call made before the previous response arrives still sends the old cursor.
 */
package com.selbetix.piaou.ui.column.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.Column;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.MomentListResult;
import com.selbetix.piaou.ui.column.contract.ColumnListContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import java.util.List;

import retrofit2.Response;

public class ColumnListPresenter implements ColumnListContract.Presenter {
    private final ColumnListContract.View contractView;
    private int currentPage = 1;
    private long lastDataTime;

    public ColumnListPresenter(ColumnListContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void columnList(final boolean refresh) {
        // Clearing the cursor first makes the request below send an empty string, which starts
        // from the top of the list.
        if (!refresh) {
            lastDataTime = 0;
        }
        // Example: after pages 1 and 2, refresh true gives 3, and false gives 1.
        currentPage = refresh ? currentPage + 1 : 1;
        RestClient.columnApi().columnList(BaseApplication.sid(),
                lastDataTime == 0L ? "" : String.valueOf(this.lastDataTime), 20)
                .enqueue(new PuCallback<MomentListResult>(contractView) {
                    @Override
                    public void onSuccess(Response<MomentListResult> response) {
                        MomentListResult result = response.body();
                        if (result.data != null) {
                            List<Feed> feeds = result.buildFeeds(true);
                            if (Utils.isNotEmpty(feeds)) {
                                // Example: if the last feed's column has create time 1500, the
                                // next continuing request sends "1500".
                                Column last = feeds.get(feeds.size() - 1).getColumn();
                                if (last != null) {
                                    lastDataTime = last.getCreateTime();
                                }
                            }
                            contractView.showColumnList(feeds, currentPage);
                        } else {
                            // Null data counts as a failure and shows the HTTP response message.
                            onFailure(response.message());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });
    }
}
