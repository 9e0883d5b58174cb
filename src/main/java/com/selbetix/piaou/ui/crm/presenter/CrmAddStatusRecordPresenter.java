/*
 * Sends a new status record for a customer, together with the session id, then gives the view the
 * record built from the reply or shows the failure message.
 */
package com.selbetix.piaou.ui.crm.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.StatusRecordResult;
import com.selbetix.piaou.ui.crm.contract.CrmAddStatusRecordContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class CrmAddStatusRecordPresenter implements CrmAddStatusRecordContract.Presenter {
	private final CrmAddStatusRecordContract.View contractView;

	public CrmAddStatusRecordPresenter(CrmAddStatusRecordContract.View contractView) {
		this.contractView = contractView;
	}

	@Override
	public void addStatusRecord(String customerId, int status, int contactType, String remark) {
		// status and contactType are sent exactly as given, and nothing here checks their range.
		RestClient.crmApi()
				.addStatusRecord(BaseApplication.sid(),customerId,status,contactType,remark)
				.enqueue(new PuCallback<StatusRecordResult>(contractView) {
					@Override
					public void onSuccess(Response<StatusRecordResult> response) {
						StatusRecordResult body = response.body();
						// An empty body ends the call quietly, so the view gets neither a success
						// nor a failure callback.
						if (body == null) return;
						contractView.addStatusRecordSuccess(body.buildStatusRecord());
					}

					@Override
					public void onFailure(String msg) {
						UITools.showFail(contractView, msg);
					}
				});
	}
}
