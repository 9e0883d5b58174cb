/*
 * Reply whose data is a single string returned after committing an offer bill.
 */
package com.selbetix.piaou.net.result;

public class CommitOfferBillResult extends Result {

  public String data;
}
