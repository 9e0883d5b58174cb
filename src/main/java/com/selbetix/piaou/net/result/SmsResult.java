/*
 * SMS response that adds a sid and an invitation-code flag at the top level rather than inside
 * data.
 */
package com.selbetix.piaou.net.result;

public class SmsResult extends Result{

	public String sid;
	public boolean hasInvitationCode;

}
