/*
 * Reply carrying only a column id in its data, for a check on a live stream.
 */
package com.selbetix.piaou.net.result;

public class CheckLiveIsOverResult extends Result {

  public Data data;

  public static class Data {
    public String columnId;
  }
}
