/*
 * Common envelope of result flag, code, message and size that the response classes extend. It is
 * Serializable.
 */
package com.selbetix.piaou.net.result;

import java.io.Serializable;

public class Result implements Serializable {

	public boolean result;
	public int code;
	public String message;
	public int size;

}
