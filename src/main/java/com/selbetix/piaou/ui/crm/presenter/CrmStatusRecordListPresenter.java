/*
 * Loads a customer's status records twenty per page and keeps the current page between calls, so a
 * load-more asks for the next page.
 */
package com.selbetix.piaou.ui.crm.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.StatusRecordListResult;
import com.selbetix.piaou.ui.crm.contract.CrmStatusRecordListContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class CrmStatusRecordListPresenter implements CrmStatusRecordListContract.Presenter {
	private final CrmStatusRecordListContract.View contractView;
	/**
	 * Page last requested. It starts at 1, and every call that is not a load-more resets it to 1.
	 */
	private int currentPage = 1;

	public CrmStatusRecordListPresenter(CrmStatusRecordListContract.View contractView) {
		this.contractView = contractView;
	}

	@Override
	public void statusRecordList(boolean isLoadMore, String customerId) {
		// The page moves before the request is sent. For example, from page 2 a load-more requests
		// page 3, and a failure or an empty body steps it back to 2.
		currentPage = isLoadMore ? (currentPage + 1) : 1;
		// Captured so the view gets the page this request asked for, even if currentPage has moved
		// since.
		final int requestPage = currentPage;
		RestClient.crmApi()
				.statusRecordList(BaseApplication.sid(), customerId, currentPage, 20)
				.enqueue(new PuCallback<StatusRecordListResult>(contractView) {
					@Override
					public void onSuccess(Response<StatusRecordListResult> response) {
						StatusRecordListResult body = response.body();
						// With no body, nothing is shown and a load-more rolls currentPage back.
						if (body == null) {
							if (isLoadMore) currentPage--;
							return;
						}
						contractView.showStatusRecordList(body.buildStatusRecordList(), requestPage);
					}

					@Override
					public void onFailure(String msg) {
						if (isLoadMore) currentPage--;
						UITools.showFail(contractView, msg);
					}
				});
	}
}
