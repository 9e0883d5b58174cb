/*
 * Wraps one TransactionResult and forwards each build call to it, giving the transaction, its
 * bids, the recommended bidders and the dbid and ubid bids. Every method dereferences data
 * directly, so data must be present before any of them is called.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Bid;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.bean.UserInfo;

import java.util.List;

public class TransactionDetailResult extends Result {
  public TransactionResult data;

  public Transaction buildTransaction() {
    return data.buildTransaction();
  }

  public List<Bid> buildBids() {
    return data.buildBids();
  }

  public List<UserInfo> buildBidderRecommends() {
    return data.buildBidderRecommends();
  }

  public Bid buildDbid() {
    return data.buildDbid();
  }

  public Bid buildUbid() {
    return data.buildUbid();
  }
}
