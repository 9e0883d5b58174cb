/*
 * Holds one bidder's profile and trade statistics plus a nested bid record, and flattens them into
 * a Bid bean that carries a separate BidInfo. buildBid is the only conversion, and it needs
 * bidInfo to be present.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Bid;
import com.selbetix.piaou.bean.BidInfo;
import com.selbetix.piaou.utils.Utils;

public class BidResult extends Result {

  public String name;
  public int bidder;
  public String profile;
  public int goodComments;
  public int badComments;
  public int transTotal;
  public int transSuccess;
  public int bidTotal;
  public int bidSuccess;
  public String phone;
  public BidInfoResult bidInfo;

  /**
   * Returns null when bidInfo is missing, so callers treat a bidder without an offer as absent.
   */
  public Bid buildBid() {
    if (Utils.isNull(bidInfo)) {
      return null;
    }

    Bid bid = new Bid();
    bid.setName(name);
    bid.setBidder(bidder);
    bid.setProfile(profile);
    bid.setGoodComments(goodComments);
    bid.setBadComments(badComments);
    bid.setTransTotal(transTotal);
    bid.setTransSuccess(transSuccess);
    bid.setBidTotal(bidTotal);
    bid.setBidSuccess(bidSuccess);
    bid.setPhone(phone);

    // This local BidInfo shadows the field, so the reply's values are read through this.bidInfo.
    // Here type becomes the bid type and price_rmb the RMB price.
    BidInfo bidInfo = new BidInfo();
    bidInfo.setTid(this.bidInfo.tid);
    bidInfo.setBidType(this.bidInfo.type);
    bidInfo.setPrice(this.bidInfo.price);
    bidInfo.setPlus(this.bidInfo.plus);
    bidInfo.setCommission(this.bidInfo.commission);
    bidInfo.setComment(this.bidInfo.comment);
    bidInfo.setTime(this.bidInfo.time);
    bidInfo.setPriceRmb(this.bidInfo.price_rmb);

    bid.setBidInfo(bidInfo);

    return bid;
  }

  /**
   * Nested offer record for one bid. Its uid is not copied into BidInfo by buildBid.
   */
  public class BidInfoResult {

    public int uid;
    public String tid;
    public int type;
    public double price;
    public double price_rmb;
    public double plus;
    public double commission;
    public String comment;
    public String time;
  }
}
