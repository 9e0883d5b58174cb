/*
 * Response whose data holds a sign string and a secretId for short video.
 */
package com.selbetix.piaou.net.result;

public class ShortVideoSignResult extends Result {

  public Data data;

  public static class Data {

    public String sign;
    public String secretId;
  }
}
