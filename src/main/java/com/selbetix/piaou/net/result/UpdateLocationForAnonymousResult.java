package com.selbetix.piaou.net.result;

public class UpdateLocationForAnonymousResult extends Result {

	/**
	 * Bare string payload with no parsing in this class.
	 */
	public String data;

}
