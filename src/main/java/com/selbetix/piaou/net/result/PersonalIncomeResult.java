/*
 * Declares no fields; buildPersonalIncome returns a fresh, empty PersonalIncome on every call.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.PersonalIncome;

public class PersonalIncomeResult extends Result {

	public PersonalIncome buildPersonalIncome() {
		return new PersonalIncome();
	}
}
