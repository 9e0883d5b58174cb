/*
 * Splits one response into two beans: a TransOverview from data.fund_summary and a ReceiptAccount
 * from data.receipt_account. Each builder checks data and its own part separately, so either one
 * can return null while the other still succeeds. Neither data nor Data's fields are public, so
 * these two builders are the only shown way to read them.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.ReceiptAccount;
import com.selbetix.piaou.bean.TransOverview;

public class TransOverviewResult extends Result {

	Data data;

	/**
	 * Returns null, not an empty TransOverview, when data or fund_summary is missing.
	 */
	public TransOverview buildTransOverview() {
		if (this.data == null || this.data.fund_summary == null) {
			return null;
		}

		return this.data.fund_summary.buildTransOverview();
	}

	/**
	 * Delegates to ReceiptAccountResult, and returns null when data or receipt_account is absent.
	 */
	public ReceiptAccount buildReceiptAccount() {
		if (this.data == null || this.data.receipt_account == null) {
			return null;
		}

		return this.data.receipt_account.buildReceiptAccount();
	}

	public class Data {
		private Fund_summary fund_summary;
		private ReceiptAccountResult receipt_account;
	}

	/**
	 * Amounts are longs and rates are doubles. buildTransOverview copies all twelve values
	 * unchanged into the camelCase setters of a new bean.
	 */
	public class Fund_summary {
		public long bill_total;
		public int bill_days;
		public int add_days;
		public double funds_rate;
		public double agent_rate;
		public long agent_amount;
		public double brokerage_rate;
		public long brokerage_amount;
		public long trans_amount;
		public long deduct_amount;
		public long extra_cost;
		public String extra_cost_desc;

		public TransOverview buildTransOverview() {
			TransOverview transOverview = new TransOverview();
			transOverview.setBillTotal(bill_total);
			transOverview.setBillDays(bill_days);
			transOverview.setAddDays(add_days);
			transOverview.setFundsRate(funds_rate);
			transOverview.setAgentRate(agent_rate);
			transOverview.setAgentAmount(agent_amount);
			transOverview.setBrokerageRate(brokerage_rate);
			transOverview.setBrokerageAmount(brokerage_amount);
			transOverview.setTransAmount(trans_amount);
			transOverview.setDeductAmount(deduct_amount);
			transOverview.setExtraCost(extra_cost);
			transOverview.setExtraCostDesc(extra_cost_desc);
			return transOverview;
		}
	}
}
