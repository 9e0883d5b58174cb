/*
 * Parses one transaction with its bill, bids and recommended dealers, and converts it into a
 * Transaction bean plus Bid and UserInfo lists. buildTransaction copies the scalar fields,
 * normalises status, reformats bid_limit and unpacks the optional Bill, then has the bean prepare
 * its formatted values. The list builders delegate to BidResult and UserInfoResult and drop both
 * null inputs and null outputs. TransactionDetailResult and TransactionListResult.Data reach all
 * of this through these build methods.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Bid;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TransactionResult extends Result {
	public String tid;
	public String time;
	public double comi;
	public double dmcomi;
	public String comment;
	public String ownerName;
	public String ownerPhone;
	public String ownerProfile;
	public String dealer;
	public int owner;
	public List<UserInfoResult> recommendDealers;
	public List<BidResult> bidlist;
	public String unauth;
	public long verify_time;
	public BidResult dbid;
	public BidResult ubid;
	public boolean isEvaled;
	public String city;
	public String province;
	public Bill bill;
	public String serial;
	public int dcount;
	public String ownerRealName;
	public int status;
	public String bid_limit;
	public int display;

	public Transaction buildTransaction() {
		Transaction transaction = new Transaction();
		// Status 7 is presented as 5. The field itself is overwritten, so later reads of status on
		// this object, and repeat calls, also see 5.
		if (status == 7) {
			status = 5;
		}
		transaction.setSendDate(time);
		transaction.setStatus(status);
		transaction.setComi(comi);
		transaction.setDmcomi(dmcomi);
		transaction.setProvince(province);
		transaction.setTid(tid);
		transaction.setComment(comment);
		transaction.setCity(city);
		// hasBided is derived rather than parsed: it is true whenever Utils.isEmpty does not
		// accept ownerName.
		transaction.setHasBided(!Utils.isEmpty(ownerName));
		transaction.setOwnerRealName(ownerRealName);
		transaction.setUnauth(unauth);
		transaction.setDealer(dealer);
		transaction.setOwner(owner);
		transaction.setDcount(dcount);
		transaction.setComment(comment);
		transaction.setOwnerProfile(ownerProfile);
		transaction.setOwnerPhone(ownerPhone);
		transaction.setIsEvaled(isEvaled);
		transaction.setSerial(serial);
		transaction.setDisplay(display);
		transaction.setVerifyTime(verify_time);
		// An empty bid_limit leaves the bean's bid limit unset. Otherwise each comma becomes the
		// enumeration comma, so "A,B,C" becomes "A、B、C".
		if (Utils.isNotEmpty(bid_limit)) {
			transaction.setBidLimit(bid_limit.replace(",", "、"));
		}
		// Without a bill, every bill setter is skipped and the bean keeps its defaults. Note that
		// beenDrawn feeds setHasBill and transfers feeds setEndorse.
		if (bill != null) {
			transaction.setBillValue(bill.value);
			transaction.setIsBankBill(bill.isBankBill);
			transaction.setIsElectronic(bill.isElectronic);
			transaction.setHasBill(bill.beenDrawn);
			transaction.setCashDay(bill.cashDay);
			transaction.setEndorse(bill.transfers);
			transaction.setBillImage(bill.imageFront);
			transaction.setCashOrganization(bill.cashOrganization);
			transaction.setRate(bill.rate);
			transaction.setDiscount(bill.discount);
			transaction.setEffectTime(bill.effectTime);
		}
		// Runs after every setter, including the bill ones, so the formatted values are prepared
		// from the final data.
		initFormatValue(transaction);
		return transaction;
	}

	// 预先计算格式化后的显示值
	private void initFormatValue(Transaction transaction) {
		transaction.getCommentFormat();
		transaction.getDmcomiestFormat();
		transaction.getBankTypeTextFormat();
		transaction.getIsBankBillFormat();
		transaction.getBillValueFormat();
	}

	/**
	 * Null entries in bidlist and null results from buildBid are both skipped. A null bidlist
	 * gives an empty list.
	 */
	public List<Bid> buildBids() {
		if (bidlist == null) {
			return new ArrayList<>();
		}

		List<Bid> bids = new ArrayList<>();
		for (BidResult item : bidlist) {
			if (item == null)
				continue;
			Bid bid = item.buildBid();
			if (Utils.isNull(bid))
				continue;
			bids.add(bid);
		}
		return bids;
	}

	/**
	 * Applies the same filtering as buildBids to recommendDealers, through
	 * UserInfoResult.buildUserInfo.
	 */
	public List<UserInfo> buildBidderRecommends() {
		if (recommendDealers == null) {
			return new ArrayList<>();
		}
		List<UserInfo> userInfos = new ArrayList<>();
		for (UserInfoResult item : recommendDealers) {
			if (item == null)
				continue;
			UserInfo userInfo = item.buildUserInfo();
			if (Utils.isNull(userInfo))
				continue;
			userInfos.add(userInfo);
		}
		return userInfos;
	}

	/**
	 * dbid and ubid are optional single bids, and each builder returns null when its bid is
	 * absent.
	 */
	public Bid buildDbid() {
		return dbid != null ? dbid.buildBid() : null;
	}

	public Bid buildUbid() {
		return ubid != null ? ubid.buildBid() : null;
	}

	/**
	 * beenDrawn, isBankBill and isElectronic are ints and are passed on as ints, not converted to
	 * booleans here.
	 */
	public class Bill {
		public String imageFront;
		public double value;
		public int beenDrawn;
		public int isBankBill;
		public String cashDay;
		public int effectTime;
		public int isElectronic;
		public int transfers;
		public double rate;
		public double discount;
		public String cashOrganization;
	}

}
