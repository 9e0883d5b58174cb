package com.selbetix.piaou.net.result;

import java.util.List;

public class UploadResult extends Result {
	public List<String> data;

	/**
	 * Prints only data and leaves out the inherited Result fields.
	 */
	@Override
	public String toString() {
		return "UploadResult{" +
				"data=" + data +
				'}';
	}
}
