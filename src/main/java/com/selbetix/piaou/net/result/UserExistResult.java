package com.selbetix.piaou.net.result;

public class UserExistResult extends Result {

	/**
	 * An absent value leaves data at the int default of 0.
	 */
	public int data;

}
