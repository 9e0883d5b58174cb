/*
 * Splits one redrwd response into a RedrwdDetail summary and a list of RedrwdRecord entries. Both
 * builders read the same data object independently, so they can be called in either order, and
 * each one copes with a missing data.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.RedrwdDetail;
import com.selbetix.piaou.bean.RedrwdRecord;

import java.util.ArrayList;
import java.util.List;

public class RedrwdRecordResult extends Result {

	public Data data;

	/**
	 * A null data yields a default RedrwdDetail rather than null. The constructor takes id,
	 * remainCount, totalCount, amount, totalTime, which is not the field order in Data.
	 */
	public RedrwdDetail buildRedrwdDetail() {
		if (data == null) {
			return new RedrwdDetail();
		}

		return new RedrwdDetail(data.redrwdId, data.remainCount,
				data.totalCount, data.amount, data.totalTime);
	}

	public List<RedrwdRecord> buildRedrwdRecords() {
		List<RedrwdRecord> redrwdRecords = new ArrayList<>();
		// A null data or a null redrwdRecords both return the same empty list. Otherwise each
		// entry becomes one RedrwdRecord, in server order.
		if (data == null) {
			return redrwdRecords;
		}
		if(data.redrwdRecords == null) {
			return redrwdRecords;
		}
		for (RedrwdRecordData item : data.redrwdRecords) {
			redrwdRecords.add(new RedrwdRecord(item.uid, item.realName,
					item.profile, item.recordAmount, item.recordTime,
					item.handKing));
		}

		return redrwdRecords;
	}

	public class Data {
		public String redrwdId;
		public int totalCount;
		public long amount;
		public int remainCount;
		public long totalTime;
		public List<RedrwdRecordData> redrwdRecords;
	}

	public class RedrwdRecordData {
		public int uid;
		public String realName;
		public String profile;
		public long recordAmount;
		public long recordTime;
		public boolean handKing;
	}
}
