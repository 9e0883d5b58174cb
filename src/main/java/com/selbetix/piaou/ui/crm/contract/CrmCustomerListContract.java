/*
 * Contract between a customer-list screen and its presenter: the presenter runs a search and hands
 * the view one page of customers along with that page's number.
 */
package com.selbetix.piaou.ui.crm.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Customer;

import java.util.List;

public interface CrmCustomerListContract {

	interface View extends BaseContract.View {
		void showCustomerList(List<Customer> customerList, int currentPage);
	}

	interface Presenter extends BaseContract.Presenter {
		void search(boolean isLoadMore,boolean isPersonal,boolean isFilter, String keyword, String orderBy);
	}
}
