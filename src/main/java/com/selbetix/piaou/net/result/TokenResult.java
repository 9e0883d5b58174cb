/*
 * Response whose data carries a single token string.
 */
package com.selbetix.piaou.net.result;

public class TokenResult extends Result {

  public Data data;

  public static class Data {
    public String token;
  }
}
