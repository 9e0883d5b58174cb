package com.selbetix.piaou.net.result;

import java.util.List;

public class TransactionSearchSuggestResult extends Result {

  public Data data;

  /**
   * options may be null, and nothing here defaults it to an empty list.
   */
  public class Data {
    public List<String> options;
  }
}
