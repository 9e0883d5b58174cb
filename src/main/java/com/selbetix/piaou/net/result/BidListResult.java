/*
 * Turns the reply's list of bids into Bid beans by calling BidResult.buildBid on each entry.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Bid;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BidListResult extends Result {

  public List<BidResult> data;

  /**
   * Null entries are skipped, as are bids for which buildBid gives null (it does so when bidInfo
   * is missing). A null list yields an empty one.
   */
  public List<com.selbetix.piaou.bean.Bid> buildBids() {
    if (data == null) {
      return new ArrayList<>();
    }

    List<Bid> bidList = new ArrayList<>();

    for (BidResult bidResult : data) {
      if (bidResult == null) {
        continue;
      }
      Bid bid = bidResult.buildBid();
      if (Utils.isNull(bid)) {
        continue;
      }

      bidList.add(bid);
    }

    return bidList;
  }
}
