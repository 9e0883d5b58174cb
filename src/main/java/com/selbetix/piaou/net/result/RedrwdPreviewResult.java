/*
 * Preview response whose data gives the amount, whether one was already recorded, and whether
 * recording was rejected, with rejectRecordCase as an int code.
 */
package com.selbetix.piaou.net.result;

public class RedrwdPreviewResult extends Result {
	public Data data;

	public class Data {
		public long amountRecord;
		public boolean alreadyRecord;
		public boolean rejectRecord;
		public int rejectRecordCase;
	}
}
