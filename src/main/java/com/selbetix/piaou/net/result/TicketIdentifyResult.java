/*
 * Response whose data gives an amount, an expiry time string and an accepting bank.
 */
package com.selbetix.piaou.net.result;

public class TicketIdentifyResult extends Result {

  public Data data;

  public class Data {
    public double amount;
    public String expireTime;
    public String acceptanceBank;
  }
}
