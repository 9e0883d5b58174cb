/*
 * Holds a memo-modification response whose payload is a single string.
 */
package com.selbetix.piaou.net.result;

public class ModifyMemoResult extends Result {

	public String data;

}
