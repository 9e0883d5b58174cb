/*
 * Holds a response whose data block carries two counters: the visitor number and the status
 * number.
 */
package com.selbetix.piaou.net.result;

public class LikeVisitorCountResult extends Result {

	public Data                   data;

	public static class Data {
		public int                               visitor_number;
		public int                               status_number;  // 状态数

	}
}
