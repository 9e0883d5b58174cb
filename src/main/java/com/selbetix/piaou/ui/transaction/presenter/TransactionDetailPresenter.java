/*
 * Drives the transaction detail screen: most methods send one request for the transaction id given
 * at construction through RestClient's API, and their callbacks report back to the view. The bid
 * list is paged by a counter that a detail load resets, bids() advances and a failed page request
 * rolls back. The five owner and bidder actions share one completion handler that refreshes the
 * view and posts a list refresh event on the bus. The two removals instead post a removal event
 * carrying the id and leave the page. Recommendations are filtered against click records kept in
 * TransactionPreferences.
 */
package com.selbetix.piaou.ui.transaction.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.bean.BidInfo;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.BidListResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.net.result.TransactionDetailResult;
import com.selbetix.piaou.net.result.TransactionListResult;
import com.selbetix.piaou.storage.pref.TransactionPreferences;
import com.selbetix.piaou.ui.transaction.contract.TransactionDetailContract;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TransactionDetailPresenter implements TransactionDetailContract.Presenter {
    /**
     * Receives every result and failure message, and is also handed to each PuCallback.
     */
    private final TransactionDetailContract.View contractView;
    /**
     * Sent with every request, carried in the removal events and stored as a click record.
     */
    private String transactionId;
    /**
     * One-based page of the bid list last requested; getTransactionDetail and bids both change it.
     */
    private int currentPage = 1;

    public TransactionDetailPresenter(TransactionDetailContract.View view,String transactionId) {
        this.transactionId =transactionId;
        this.contractView = view;
    }

    @Override
    public void getTransactionDetail() {
        // Resetting here means a later bids(true) asks for page 2 rather than continuing from an
        // older position.
        currentPage = 1;
        RestClient.momentApi().transactionDetail(BaseApplication.sid(), transactionId)
                .enqueue(new PuCallback<TransactionDetailResult>(contractView) {
                    @Override
                    public void onSuccess(Response<TransactionDetailResult> response) {
                        TransactionDetailResult result = response.body();
                        // With no body the view is left as it is and no failure is reported.
                        if (result == null) {
                            return;
                        }
                        // All five parts built from one result go to the view in a single call, so
                        // it never holds a transaction with bids from another response.
                        contractView.showTransactionDetail(result.buildTransaction(),
                                result.buildBids(),
                                result.buildUbid(), result.buildDbid(), result.buildBidderRecommends());
                    }

                    @Override
                    public void onFailure(String msg) {
                        contractView.noticeFail(msg);
                    }
                });
    }

    @Override
    public void ownerAgreeCooperate(int isAccept) {
        // isAccept is passed to the server unchanged; the outcome is handled like the other
        // actions.
        runTransactionOptionCallback(RestClient.momentApi().ownerIntent(BaseApplication.sid(), transactionId, isAccept));
    }

    /**
     * 发起者取消交易
     */
    @Override
    public void ownerCancelTransaction() {
        runTransactionOptionCallback(RestClient.momentApi().ownerCancelTransaction(BaseApplication.sid(), transactionId));
    }

    /**
     * 发起者交易完成
     */
    @Override
    public void ownerTransactionSucceed() {
        runTransactionOptionCallback(RestClient.momentApi().ownerSucceedTransaction(BaseApplication.sid(), transactionId));
    }

    /**
     * 成交者取消交易
     */
    @Override
    public void bidderCancelTransaction() {
        runTransactionOptionCallback(RestClient.momentApi().bidderCancelTransaction(BaseApplication.sid(), transactionId));
    }

    /**
     * 成交者确认交易
     */
    @Override
    public void bidderTransactionSucceed(String supply) {
        runTransactionOptionCallback(RestClient.momentApi().bidderSucceedTransaction(BaseApplication.sid(), transactionId, supply));
    }


    /**
     * Success here means a non-null body, not only an HTTP success. The view is refreshed first,
     * then the bus event is posted.
     */
    private void runTransactionOptionCallback(Call<Result> call) {
        call.enqueue(new PuCallback<Result>(contractView) {
            @Override
            public void onSuccess(Response<Result> response) {
                if (response.body() != null) {
                    // Null means refresh with no message, unlike submitBidInfo, which passes a
                    // text.
                    contractView.refresh(null);
                    BusProvider.post(new CommonEvent.RefreshTransactionListEvent());
                } else {
                    // A missing body becomes a failure carrying the HTTP response message, so the
                    // view sees the same noticeFail path as a network error.
                    onFailure(response.message());
                }
            }

            @Override
            public void onFailure(String msg) {
                contractView.noticeFail(msg);
            }
        });
    }

    @Override
    public void removeTransaction() {
        // The 0 argument is the display flag for this id. On success the id is broadcast and the
        // screen is closed.
        RestClient.momentApi().displayTransaction(BaseApplication.sid(), transactionId,0).enqueue(new PuCallback<Result>(contractView) {
            @Override
            public void onSuccess(Response<Result> response) {
                if (response.body() != null) {
                    // The event is posted before pageBack, while this presenter still holds the
                    // id.
                    BusProvider.post(new CommonEvent.RemoveTransactionListEvent(transactionId));
                    Utils.pageBack(contractView);
                } else {
                    onFailure(response.message());
                }
            }

            @Override
            public void onFailure(String msg) {
                contractView.noticeFail(msg);
            }
        });
    }

    @Override
    public void removeBid() {
        // Calls the API's removeTransaction endpoint but announces the removal as a bid-list
        // event.
        RestClient.momentApi().removeTransaction(BaseApplication.sid(), transactionId).enqueue(new PuCallback<Result>(contractView) {
            @Override
            public void onSuccess(Response<Result> response) {
                if (response.body() != null) {
                    BusProvider.post(new CommonEvent.RemoveBidListEvent(transactionId));
                    Utils.pageBack(contractView);
                } else {
                    onFailure(response.message());
                }
            }

            @Override
            public void onFailure(String msg) {
                contractView.noticeFail(msg);
            }
        });
    }

    @Override
    public void submitBidInfo(String ticket, BidInfo bidInfo) {
        Call<TransactionDetailResult> call;
        // An empty ticket picks the overload without it. Otherwise the ticket goes right after
        // sid, and the remaining bid fields keep the same order in both calls.
        if (Utils.isEmpty(ticket)) {
            call = RestClient.momentApi().submitBidInfo(BaseApplication.sid(),
                    bidInfo.getTid(),
                    bidInfo.getBidType(),
                    bidInfo.getPrice(),
                    bidInfo.getPlus(),
                    bidInfo.getCommission(),
                    bidInfo.getComment());
        } else {
            call = RestClient.momentApi().submitBidInfo(BaseApplication.sid(),
                    ticket,
                    bidInfo.getTid(),
                    bidInfo.getBidType(),
                    bidInfo.getPrice(),
                    bidInfo.getPlus(),
                    bidInfo.getCommission(),
                    bidInfo.getComment());
        }
        call.enqueue(new PuCallback<TransactionDetailResult>(contractView) {
            @Override
            public void onSuccess(Response<TransactionDetailResult> response) {
                if (response.body() != null) {
                    // Unlike the owner and bidder actions, this refresh carries a fixed message
                    // text.
                    contractView.refresh("接单成功");
                } else {
                    onFailure(response.message());
                }
            }

            @Override
            public void onFailure(String msg) {
                contractView.noticeFail(msg);
            }
        });
    }

    @Override
    public void bids(final boolean next) {
        // For example, from page 2, next=true asks for page 3, while next=false always asks for
        // page 1.
        currentPage = next ? currentPage + 1 : 1;
        Map<String, String> params = new HashMap<>();
        params.put("sid", BaseApplication.sid());
        params.put("tid", transactionId);
        params.put("page", "" + currentPage);
        // Five bids per page, with the fixed orderBy value "1".
        params.put("psize", "5");
        params.put("orderBy", "1");
        RestClient.momentApi().bids(params).enqueue(new PuCallback<BidListResult>(contractView) {
            @Override
            public void onSuccess(Response<BidListResult> response) {
                if (response.body() != null) {
                    // The page passed is the field's value when the response arrives, not
                    // necessarily the one sent if another call changed it in between.
                    contractView.showBidList(response.body().buildBids(), currentPage);
                } else {
                    onFailure(response.message());
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed page 3 drops the counter back to 2, so the next bids(true) retries page
                // 3. Page 1 never drops to 0.
                if (currentPage != 1) {
                    currentPage--;
                }
                contractView.getBidListFail(msg);
            }
        });
    }

    @Override
    public void transactionVote() {
        RestClient.momentApi().transactionReport(BaseApplication.sid(), transactionId).enqueue(new PuCallback<Result>(contractView) {
            @Override
            public void onSuccess(Response<Result> response) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }


    @Override
    public void getTransactionReport() {
        RestClient.momentApi().transactionReport(BaseApplication.sid(), transactionId).enqueue(new PuCallback<Result>(contractView) {
            @Override
            public void onSuccess(Response<Result> response) {
                Result result = response.body();
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    public void getRecommendTransaction(String acceptorg) {
        // The click is recorded before the null check, so this transaction is kept in the records
        // even when no recommendation request is made.
        TransactionPreferences.getInstance().addTransactionRecommendClickRecord(transactionId);
        if(acceptorg == null){
            return;
        }
        // For example, "ABCDEFG" is sent as "ABCD", while a string of four or fewer characters is
        // sent whole.
        String acceptorgPrefix = acceptorg.length() > 4 ? acceptorg.substring(0, 4) : acceptorg;
        Map<String, String> params = new HashMap<>();
        params.put("sid", BaseApplication.sid());
        params.put("acceptorg",acceptorgPrefix);
        params.put("page", "1");
        // One page of up to 100 results is fetched and then cut down locally.
        params.put("psize", "100");
        RestClient.momentApi().searchTransactions(params).enqueue(new PuCallback<TransactionListResult>(contractView) {
            @Override
            public void onSuccess(Response<TransactionListResult> response) {
                TransactionListResult result = response.body();
                    if(result!=null&&result.data!=null){
                        List<Transaction> recommendTransactionList = result.data.buildTransactions();
                        List<Transaction> sendTransactionList = new ArrayList<>();
                        // Read once per response, after the click recorded at the start of this
                        // method.
                        ArrayList<String> recordList = TransactionPreferences.getInstance().getTransactionRecommendClickRecord();
                        // 跳过已点击过的和已过期的交易，最多推荐 5 条
                        for (Transaction transaction:recommendTransactionList){
                            if(recordList.contains(transaction.getTid())
                                    || Utils.equals(transaction.getCashDayFormat(), "过期")){
                                continue;
                            }
                            sendTransactionList.add(transaction);
                            if(sendTransactionList.size()==5){
                                break;
                            }
                        }
                        // The view is called only with a non-empty list; otherwise nothing is
                        // shown.
                        if(sendTransactionList.size()>0){
                            contractView.showTransactionsRecommend(sendTransactionList);
                        }

                }
                else {
                    // This callback does not override onFailure, so PuCallback's own failure
                    // handling applies.
                    onFailure(response.message());
                }

            }
        });
    }
}
