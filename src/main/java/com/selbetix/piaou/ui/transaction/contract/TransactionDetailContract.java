/*
 * The presenter drives one transaction's detail screen: detail and bid loading, bidding, owner and
 * bidder actions, removal, recommendations, report and vote. The view receives data, or plain
 * messages for refresh and failure.
 */
package com.selbetix.piaou.ui.transaction.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Bid;
import com.selbetix.piaou.bean.BidInfo;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.bean.UserInfo;

import java.util.List;

public interface TransactionDetailContract {
    interface View extends BaseContract.View {
        /**
         * One call delivers the transaction, its bid list, two bids passed separately as first and
         * second, and a list of users.
         */
        void showTransactionDetail(Transaction transaction, List<Bid> bids, Bid firstBid, Bid secondBid, List<UserInfo> users);

        /**
         * Bids arrive page by page with the page number they belong to, separately from the detail
         * call.
         */
        void showBidList(List<Bid> bids, int currentPage);

        void getBidListFail(String message);

        void refresh(String message);

        void noticeFail(String message);

        void showTransactionsRecommend(List<Transaction> transactions);
    }

    interface Presenter extends BaseContract.Presenter {
        void getTransactionDetail();

        void bids(boolean isLoadMore);

        void submitBidInfo(String tid, BidInfo bidInfo);

        void ownerAgreeCooperate(int bidId);

        void ownerCancelTransaction();

        void ownerTransactionSucceed();

        void removeBid();

        void bidderCancelTransaction();

        void bidderTransactionSucceed(String content);

        void removeTransaction();

        void getRecommendTransaction(String tid);

        void getTransactionReport();

        void transactionVote();
    }
}
