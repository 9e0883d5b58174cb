/*
 * Holds a purse detail response with balance, frozen amount, a VIP visibility flag and linked
 * cards. buildCards maps the cards into Card beans.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Card;

import java.util.ArrayList;
import java.util.List;

public class PurseDetailResult extends Result {

	public Data             data;

	public ArrayList<Card> buildCards() {
		// A missing data block or card list gives an empty list. Null cards are skipped, and each
		// Card gets type, agreeNO, bankName and lastFourBits in server order.
		if (data == null || data.cards == null) {
			return new ArrayList<>();
		}
		ArrayList<Card> cardList = new ArrayList<>();
		for (CardResult card : data.cards) {
			if (card == null) {
				continue;
			}
			Card item = new Card();
			item.setType(card.type);
			item.setAgreeNO(card.agreeNO);
			item.setBankName(card.bankName);
			item.setLastFourBits(card.lastFourBits);
			cardList.add(item);
		}
		return cardList;
	}

	public class Data {
		public int isVipVisible;
		public double balance;
		public double frozen;
		public List<CardResult> cards;
	}

	public class CardResult {

		public String type;
		public String agreeNO;
		public String bankName;
		public String lastFourBits;

	}
}
