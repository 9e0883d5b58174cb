package com.selbetix.piaou.ui.crm.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.CustomerListResult;
import com.selbetix.piaou.ui.crm.contract.CrmCustomerListContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class CrmCustomerListPresenter implements CrmCustomerListContract.Presenter {
	private final CrmCustomerListContract.View contractView;
	private int currentPage = 1;

	public CrmCustomerListPresenter(CrmCustomerListContract.View contractView) {
		this.contractView = contractView;
	}

	@Override
	public void search(boolean isLoadMore,boolean isPersonal,boolean isFilter, String keyword, String orderBy) {
		// The page moves before the request is sent and is rolled back if the request fails.
		currentPage = isLoadMore ? (currentPage + 1) : 1;
		final int page = currentPage;
		RestClient.crmApi()
				.search(BaseApplication.sid(),!isPersonal ? 1 : 0,keyword,orderBy,isFilter ? 1 : 0,currentPage,20)
				.enqueue(new PuCallback<CustomerListResult>(contractView) {
					@Override
					public void onSuccess(Response<CustomerListResult> response) {
						CustomerListResult body = response.body();
						if (body == null) return;
						// A load-more reply overtaken by a newer search is dropped; otherwise the page
						// is the one captured when the request was sent.
						if (isLoadMore && currentPage != page) return;
						contractView.showCustomerList(body.buildCustomerList(), page);
					}

					@Override
					public void onFailure(String msg) {
						if (isLoadMore && currentPage == page) currentPage = page - 1;
						UITools.showFail(contractView, msg);
					}
				});
	}
}
