/*
 * Response for sending a transaction, whose data is a single string.
 */
package com.selbetix.piaou.net.result;

public class SendTransactionResult extends Result {

	public String data;
}
