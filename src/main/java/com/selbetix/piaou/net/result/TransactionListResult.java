/*
 * Holds a page of transactions together with a status array, and builds Transaction beans from the
 * entries while leaving out those still in the waiting state.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.bean.TransactionState;

import java.util.ArrayList;
import java.util.List;

public class TransactionListResult extends Result {

	public Data data;

	public static class Data {
		public int[] status;
		public List<TransactionResult> data;

		public List<Transaction> buildTransactions() {
			if (data == null)
				return new ArrayList<>();
			List<Transaction> transactions = new ArrayList<>();
			for (TransactionResult item : data) {
				if (item == null)
					continue;
				// The check reads the raw status before buildTransaction runs, and
				// buildTransaction rewrites 7 to 5. Null entries have already been skipped above.
				if (item.status == TransactionState.TRANSACTION_WAITING.code) {// 剔除等待状态的交易
					continue;
				}
				transactions.add(item.buildTransaction());
			}
			return transactions;
		}
	}

}
