package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.StatusRecord;

public class StatusRecordResult extends Result {

	public Data data;

	/**
	 * A null data yields an empty StatusRecord rather than null.
	 */
	public StatusRecord buildStatusRecord() {
		if (data == null) {
			return new StatusRecord();
		}

		return data.buildStatusRecord();
	}

	static class Data {
		String id;
		long time;
		int status;
		int contactType;
		String todo;

		StatusRecord buildStatusRecord() {
			return new StatusRecord(id, time, status, contactType, todo);
		}
	}
}
