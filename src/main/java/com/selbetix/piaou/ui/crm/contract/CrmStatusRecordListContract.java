/*
 * Contract for a customer's paged status records: the presenter fetches a first or next page and
 * passes the records and that page's number to the view.
 */
package com.selbetix.piaou.ui.crm.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.StatusRecord;

import java.util.List;

public interface CrmStatusRecordListContract {

	interface View extends BaseContract.View {
		void showStatusRecordList(List<StatusRecord> statusRecordList, int currentPage);
	}

	interface Presenter extends BaseContract.Presenter {
		void statusRecordList(boolean isLoadMore, String customerId);
	}
}
