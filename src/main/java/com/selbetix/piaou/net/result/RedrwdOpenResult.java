/*
 * Response to opening a redrwd, whose data holds recordAmount as a long.
 */
package com.selbetix.piaou.net.result;

public class RedrwdOpenResult extends Result {
	public Data data;

	public class Data {
		public long recordAmount;
	}
}
