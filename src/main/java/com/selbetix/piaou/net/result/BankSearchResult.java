/*
 * Maps a list of bank search hits into BankSearch beans, each holding a full bank name and a bank
 * number.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.BankSearch;

import java.util.ArrayList;
import java.util.List;

public class BankSearchResult extends Result {

  List<Data> data;

  /**
   * A missing list gives an empty list, and null entries are skipped, so the output may be shorter
   * than data. The loop variable shadows the field, hence this.data.
   */
  public List<BankSearch> buildBankSearchList() {
    if (data == null) {
      return new ArrayList<>();
    }
    List<BankSearch> list = new ArrayList<>();
    for (Data data : this.data) {
      if (data == null) {
        continue;
      }
      BankSearch bankSearch = new BankSearch();
      bankSearch.setBankFullName(data.bank_full_name);
      bankSearch.setBankNumber(data.bank_number);
      list.add(bankSearch);
    }

    return list;
  }

  public static class Data {

    public String bank_full_name;
    public String bank_number;
  }
}
