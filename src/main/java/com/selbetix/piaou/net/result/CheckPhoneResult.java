/*
 * Reply with a list of strings in data and a separate format string.
 */
package com.selbetix.piaou.net.result;

import java.util.List;

public class CheckPhoneResult extends Result {

  public List<String> data;
  public String format;
}
