/*
 * Creates a column from a ColumnParam through the column API and gives the server's data to the
 * view on success, or shows a failure message otherwise.
 */
package com.selbetix.piaou.ui.column.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.ColumnParam;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.CreateColumnResult;
import com.selbetix.piaou.ui.column.contract.PerfectVideoContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class PerfectVideoPresenter implements PerfectVideoContract.Presenter {
    private final PerfectVideoContract.View contractView;

    public PerfectVideoPresenter(PerfectVideoContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void createColumn(final ColumnParam columnParam) {
        // Only the type, cover, title and labels are sent from the ColumnParam; the request runs
        // asynchronously, and this method returns at once.
        RestClient.columnApi().createColumn(BaseApplication.sid(), columnParam.getColumnType(), columnParam.getCover(), columnParam.getTitle(), columnParam.getLabels())
                .enqueue(new PuCallback<CreateColumnResult>(contractView) {
                    @Override
                    public void onSuccess(Response<CreateColumnResult> response) {
                        // The body's data goes to the view as is.
                        contractView.createLiveSuccess(response.body().data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });
    }

}
