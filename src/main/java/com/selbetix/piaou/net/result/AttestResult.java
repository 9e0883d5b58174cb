/*
 * Gson model for a verification reply: a user id plus a list of verification records, each with
 * level, step, name, ID card number, image and comment.
 */
package com.selbetix.piaou.net.result;

import java.util.List;

public class AttestResult extends Result {

  public Data data;

  public static class Data {
    public int uid;
    public List<Verification> verifications;
  }

  public static class Verification {
    public int level;
    public String name;
    public String idcard;
    public String time;
    public int step;
    public String image;
    public String comment;
  }
}
