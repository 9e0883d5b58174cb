package com.selbetix.piaou.ui.crm.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.StatusRecord;

public interface CrmAddStatusRecordContract {

	interface View extends BaseContract.View {
		/**
		 * Receives the record built from the server reply once it has been stored.
		 */
		void addStatusRecordSuccess(StatusRecord statusRecord);
	}

	interface Presenter extends BaseContract.Presenter {
		/**
		 * contactType and status are plain ints passed through unchanged to the add-record request.
		 */
		void addStatusRecord(String customerId,int status,int contactType,String remark);
	}
}
