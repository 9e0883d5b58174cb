/*
 * Pages through helper messages from the message API, marks one message read through the moment
 * API, and deletes a batch of ids. Paging uses one counter, currentPage, which both getMessages
 * and the reload started by a successful delete read and change. Each request captures its own
 * page number so the view knows which page arrived. Read marks are fire-and-forget through
 * NullCallback.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.NullCallback;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.PuHelperMessageResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.ui.chat.contract.PuHelperContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import retrofit2.Response;

/**
 * 票友助手（系统消息）：分页读取、标记已读、删除
 */
public class PuHelperPresenter implements PuHelperContract.Presenter {

    /**
     * The number of items asked for on every page request.
     */
    private static final int PAGE_SIZE = 20;

    private final PuHelperContract.View contractView;
    /**
     * The last page asked for. It moves forward before the response arrives, so two quick
     * load-more calls ask for two consecutive pages.
     */
    private int currentPage = FIRST_PAGE;

    public PuHelperPresenter(PuHelperContract.View contractView) {
        this.contractView = contractView;
    }

    /**
     * false 刷新（第一页），true 加载下一页；失败时页码退回
     */
    @Override
    public void getMessages(final boolean isLoadMore) {
        // Example: with currentPage at 2, a load-more asks for page 3, and a refresh resets to
        // FIRST_PAGE.
        currentPage = isLoadMore ? currentPage + 1 : FIRST_PAGE;
        // A final copy is kept because currentPage may change again before this response comes
        // back, and the view must get the page this request asked for.
        final int requestPage = currentPage;
        RestClient.messageApi().pyHelperMessages(BaseApplication.sid(), currentPage, PAGE_SIZE)
                .enqueue(new PuCallback<PuHelperMessageResult>(contractView) {
                    @Override
                    public void onSuccess(Response<PuHelperMessageResult> response) {
                        contractView.showMessages(response.body().buildHelperMessages(), requestPage);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Only a failed load-more rolls back, and never below FIRST_PAGE. For
                        // example, if page 3 fails, currentPage returns to 2 and the next
                        // load-more asks for page 3 again.
                        if (isLoadMore && currentPage > FIRST_PAGE) {
                            currentPage--;
                        }
                        UITools.showFail(contractView, msg);
                    }
                });
    }

    @Override
    public void puHelperRead(String id) {
        // Empty ids send nothing. The response to a real request is discarded.
        if (Utils.isEmpty(id)) return;
        RestClient.momentApi().puHelperRead(BaseApplication.sid(), id).enqueue(new NullCallback());
    }

    /**
     * 删除成功后告诉视图，并从第一页重新读取列表
     */
    @Override
    public void puDeleteHelperMessages(String ids) {
        if (Utils.isEmpty(ids)) return;
        RestClient.messageApi().pyDeleteHelperMessages(BaseApplication.sid(), ids)
                .enqueue(new PuCallback<Result>(contractView) {
                    @Override
                    public void onSuccess(Response<Result> response) {
                        // The view hears the result first. Then the list reloads from the first
                        // page, which also resets currentPage.
                        contractView.showDeleteMessage(true);
                        getMessages(false);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The view hears about the failure before the message is shown. The list
                        // is not reloaded.
                        contractView.showDeleteMessage(false);
                        UITools.showFail(contractView, msg);
                    }
                });
    }
}
