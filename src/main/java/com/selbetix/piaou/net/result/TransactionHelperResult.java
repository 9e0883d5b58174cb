/*
 * Turns a list of transaction helper messages into TransactionHelper beans by copying the id,
 * type, sender, message, tid, read flag and time of each one.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.TransactionHelper;

import java.util.ArrayList;
import java.util.List;

public class TransactionHelperResult extends Result {
	public List<Data> data;

	public List<TransactionHelper> buildTransactionHelper() {
		if (data ==null) {
			return new ArrayList<>();
		}

		List<TransactionHelper> transactionHelpers = new ArrayList<>();

		// A null data returns an empty list. Otherwise every entry is copied without a null check,
		// so each element of data must be non-null. The read flag is passed on as an int.
		for (Data item : data) {
			TransactionHelper transactionHelper = new TransactionHelper();
			transactionHelper.setId(item.id);
			transactionHelper.setType(item.type);
			transactionHelper.setSender(item.sender);
			transactionHelper.setMessage(item.message);
			transactionHelper.setTid(item.tid);
			transactionHelper.setRead(item.read);
			transactionHelper.setTime(item.time);
			transactionHelpers.add(transactionHelper);
		}

		return transactionHelpers;
	}

	public static class Data {
		public String id;
		public int type;
		public int sender;
		public String message;
		public String tid;
		public int read;
		public long time;
	}
}
