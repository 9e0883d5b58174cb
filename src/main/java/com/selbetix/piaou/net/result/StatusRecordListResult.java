/*
 * Converts a list of StatusRecordResult.Data entries into StatusRecord beans, reusing that class's
 * package-private builder.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.StatusRecord;

import java.util.ArrayList;
import java.util.List;

public class StatusRecordListResult extends Result {

	public List<StatusRecordResult.Data> data;

	/**
	 * A null data gives an empty list, and null entries are dropped, so the result size equals the
	 * number of non-null entries.
	 */
	public List<StatusRecord> buildStatusRecordList() {
		if (data == null) {
			return new ArrayList<>();
		}

		List<StatusRecord> statusRecords = new ArrayList<>();
		for (StatusRecordResult.Data item : data) {
			if (item == null) {
				continue;
			}
			statusRecords.add(item.buildStatusRecord());
		}
		return statusRecords;
	}
}
