/*
 * Pushes an edited customer's fields to the server with the session id, then tells the view the
 * request succeeded or shows the failure message.
 */
package com.selbetix.piaou.ui.crm.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.Customer;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.ui.crm.contract.CrmModifyCustomerInfoContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import retrofit2.Response;

public class CrmModifyCustomerInfoPresenter implements CrmModifyCustomerInfoContract.Presenter {
	private final CrmModifyCustomerInfoContract.View contractView;

	public CrmModifyCustomerInfoPresenter(CrmModifyCustomerInfoContract.View contractView) {
		this.contractView = contractView;
	}

	@Override
	public void modifyCustomer(Customer customer) {
		// An empty second phone is sent as null rather than as an empty string. customer must not
		// be null, because its getters are called directly.
		String secondPhone = Utils.isEmpty(customer.getSecondPhone()) ? null : customer.getSecondPhone();
		RestClient.crmApi()
				.modifyCustomerInfo(BaseApplication.sid(),customer.getId(),customer.getName(),
						customer.getProfession(),customer.getGender(),secondPhone,
						customer.getCompany(),customer.getAddress())
				.enqueue(new PuCallback<Result>(contractView) {
					@Override
					public void onSuccess(Response<Result> response) {
						contractView.modifyCustomerSuccess();
					}

					@Override
					public void onFailure(String msg) {
						UITools.showFail(contractView, msg);
					}
				});
	}
}
