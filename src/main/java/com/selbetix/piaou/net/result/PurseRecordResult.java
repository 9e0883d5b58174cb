/*
 * Maps a list of purse transaction entries from a response into PurseRecord beans.
 * buildPurseRecords walks data and has each non-null Data entry copy its fields into a new
 * PurseRecord through buildPurseRecord.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.PurseRecord;

import java.util.ArrayList;
import java.util.List;

public class PurseRecordResult extends Result {

	public List<Data> data;

	/**
	 * Returns a new empty list when data is null. Null entries are skipped, so the result can be
	 * shorter than data: three entries with one null give two records.
	 */
	public List<PurseRecord> buildPurseRecords() {
		if (data == null) {
			return new ArrayList<>();
		}

		List<PurseRecord> purseRecords = new ArrayList<>();
		for (Data item : data) {
			if (item != null) {
				purseRecords.add(item.buildPurseRecord());
			}
		}
		return purseRecords;
	}

	public static class Data {
		public String transactionID;
		public String fromPurse;
		public String toPurse;
		public String purseID;
		public double money;
		public String link;
		public String eventName;
		public String currentStatus;
		public boolean finished;
		public String time;
		public String fromUserName;
		public String toUserName;

		/**
		 * Copies all twelve fields one to one with no conversion, so money stays a double and time
		 * stays a string.
		 */
		public PurseRecord buildPurseRecord() {
			PurseRecord purseRecord = new PurseRecord();
			purseRecord.setTransactionID(transactionID);
			purseRecord.setFromPurse(fromPurse);
			purseRecord.setToPurse(toPurse);
			purseRecord.setPurseID(purseID);
			purseRecord.setMoney(money);
			purseRecord.setLink(link);
			purseRecord.setEventName(eventName);
			purseRecord.setCurrentStatus(currentStatus);
			purseRecord.setFinished(finished);
			purseRecord.setTime(time);
			purseRecord.setFromUserName(fromUserName);
			purseRecord.setToUserName(toUserName);
			return purseRecord;
		}
	}
}
