/*
 * Bank-card screen contract: the presenter loads purse detail or unbinds a card by id and bank
 * name, and the view gets the card list or an unbind confirmation.
 */
package com.selbetix.piaou.ui.purse.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Card;

import java.util.ArrayList;

public interface BankCardContract {
    interface View extends BaseContract.View {
        void showPurseDetail(ArrayList<Card> cardList);
        void unbindCardSuccess();
    }

    interface Presenter extends BaseContract.Presenter {
        int FIRST_PAGE = 1;

        void purseDetail();
        void unbindCard(String cardId, String bankName);
    }
}
