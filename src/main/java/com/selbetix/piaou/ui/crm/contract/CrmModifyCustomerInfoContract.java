/*
 * Contract for editing a customer: the presenter sends the edited customer and calls the view back
 * only when the request succeeds.
 */
package com.selbetix.piaou.ui.crm.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Customer;

public interface CrmModifyCustomerInfoContract {

	interface View extends BaseContract.View {
		void modifyCustomerSuccess();
	}

	interface Presenter extends BaseContract.Presenter {
		void modifyCustomer(Customer customer);
	}
}
