/*
 * Generic response whose data is a single string.
 */
package com.selbetix.piaou.net.result;

public class TextResult extends Result {
  public String data;
}
