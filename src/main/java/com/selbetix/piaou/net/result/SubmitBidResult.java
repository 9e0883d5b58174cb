/*
 * Bid submission response whose data is typed only as Object.
 */
package com.selbetix.piaou.net.result;

public class SubmitBidResult extends Result {
	public Object data;

}
