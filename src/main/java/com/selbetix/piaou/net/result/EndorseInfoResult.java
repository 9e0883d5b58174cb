/*
 * Maps endorsement account details into an EndorseInfo bean: name becomes the account,
 * account_serino the account number, bank the bank name and bank_serino the bank number. Null data
 * gives null.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.EndorseInfo;

public class EndorseInfoResult extends Result {

  public Data data;

  public EndorseInfo buildEndorseInfo() {
    if (data == null) {
      return null;
    }

    EndorseInfo endorseInfo = new EndorseInfo();
    endorseInfo.setEndorseAccount(data.name);
    endorseInfo.setEndorseNumber(data.account_serino);
    endorseInfo.setBankName(data.bank);
    endorseInfo.setBankNumber(data.bank_serino);

    return endorseInfo;
  }

  public class Data {

    public String name;
    public String account_serino;
    public String bank;
    public String bank_serino;
  }

}
