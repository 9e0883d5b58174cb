/*
 * Gson model for a computed annual card offer: id, texts, a long price, a type, duration text and
 * the VIP card flag.
 */
package com.selbetix.piaou.net.result;

public class CalcAnnualCardInfoResult extends Result {

  public Data data;

  public static class Data {

    public String id;
    public String desc;
    public String title;
    public long price;
    public String type;
    public String durationDesc;
    public boolean hasVipCard;
  }
}
