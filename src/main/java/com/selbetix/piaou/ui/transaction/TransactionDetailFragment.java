/*
 * Shows one transaction's detail page and adapts its menus, bid list and bottom actions to the
 * viewer's role and the transaction's state. onCreateView builds a TransactionDetailPresenter for
 * the ID in the arguments and asks it for the detail. The presenter answers through the contract's
 * View callbacks, chiefly showTransactionDetail, showBidList, refresh and noticeFail.
 * showTransactionDetail stores the transaction and bids in fields, derives transactionState,
 * creates the list adapter on first use and fills it; the menu listeners and
 * refreshBottomButtonState later read that shared state. isFromHomePage starts from the launching
 * intent and can be switched on during showTransactionDetail, which drops bid paging and bottom
 * actions and fetches recommendations for non-owners.
 */
package com.selbetix.piaou.ui.transaction;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Bid;
import com.selbetix.piaou.bean.CollectionType;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.bean.TransactionState;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.ShareCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.MyCollectionService;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.ui.BaseFragment;
import com.selbetix.piaou.ui.transaction.adapter.TransactionDetailAdapter;
import com.selbetix.piaou.ui.transaction.contract.TransactionDetailContract;
import com.selbetix.piaou.ui.transaction.presenter.TransactionDetailPresenter;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.RippleSpreadView;
import com.selbetix.piaou.widget.dialog.PuCommonDialog;

import java.util.ArrayList;
import java.util.List;

public class TransactionDetailFragment extends BaseFragment implements TransactionDetailContract.View {
    /**
     * Key under which newInstance stores the transaction ID in the fragment arguments and
     * onCreateView reads it back.
     */
    public static String EXTRA_TRANSACTION_ID = "EXTRA_TRANSACTION_ID";
    /**
     * Key for a boolean extra on the hosting activity's intent, not on the fragment arguments.
     */
    public static String EXTRA_IS_FROM_HOME_PAGE = "EXTRA_IS_FROM_HOME_PAGE";
    TextView bottomLeftButton;
    TextView bottomCenterButton;
    TextView bottomRightButton;
    View bottomCall;
    View bottomCallIcon;
    TextView bottomCallNotice;
    RippleSpreadView bottomCallRippleView;
    PuRefreshList refreshList;
    View loading;
    View shareMenuView;
    ImageView collectionMenuView;
    /**
     * Last loaded transaction, null until showTransactionDetail runs; the menu listeners and
     * refreshBottomButtonState guard on it or read it.
     */
    Transaction transaction;
    /**
     * Viewer's own bid and the deal bid as last handed over by the presenter; either may be null,
     * and showBidList puts dealBid at the head of a first page.
     */
    Bid userBid, dealBid;
    private TransactionDetailContract.Presenter presenter;
    TransactionDetailAdapter transactionDetailAdapter;
    String transactionId;
    /**
     * When true, bid paging and the bottom action bar are turned off; showTransactionDetail only
     * ever sets it to true.
     */
    boolean isFromHomePage;
    /**
     * Starts as NONE so refreshBottomButtonState does nothing until a detail has been shown.
     */
    TransactionState transactionState = TransactionState.NONE;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transaction_detail);
        transactionId = getArguments().getString(EXTRA_TRANSACTION_ID);
        // Defaults to true when the intent has no such extra, so a missing flag gives the
        // home-page layout.
        isFromHomePage = mActivity.getIntent().getBooleanExtra(EXTRA_IS_FROM_HOME_PAGE, true);
        presenter = new TransactionDetailPresenter(this, transactionId);
        // Shown at half opacity until a presenter callback fades it out to alpha 0.
        loading.setVisibility(View.VISIBLE);
        loading.setAlpha(0.5f);
        // The request is sent before initView runs; the reply comes back through the View
        // callbacks below.
        presenter.getTransactionDetail();
        initView();
    }

    private void initView() {
        // The null checks keep a second initView call from adding the toolbar items again; both
        // stay hidden until showTransactionDetail decides their visibility.
        if (shareMenuView == null)
            shareMenuView = toolbar.addMenu(1, R.drawable.svg_share_8c8_24dp);
        shareMenuView.setVisibility(View.GONE);
        shareMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonStats.stats(mActivity, CommonStats.甩单详情分享);
                // Requests share info for this ID with the session ID and lets ShareCallback
                // handle the reply; the cast requires the hosting activity to implement
                // BaseContract.View.
                RestClient.commonApi().getShareInfo(BaseApplication.sid(), 4, transactionId)
                        .enqueue(new ShareCallback((BaseContract.View) mActivity, CommonStats.甩单详情分享));
            }
        });
        if (collectionMenuView == null) {
            collectionMenuView = toolbar.addMenu(2, R.drawable.svg_favorite_border_gray_24dp);
        }
        collectionMenuView.setVisibility(View.GONE);
        collectionMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu exists before the detail loads, so clicks are ignored until a
                // transaction is stored.
                if (transaction == null) return;
                // A stored record ID of -1 means this transaction is not in the local collection
                // yet.
                boolean hasLike = MyCollectionService.getMyCollectionDbIdByMsgId(transaction.getTid(), CollectionType.TRANSACTION) != -1;
                if (hasLike) {
                    MyCollectionService.deleteMsgId(transactionId, CollectionType.TRANSACTION);
                    CommonStats.stats(mActivity, CommonStats.甩单详情_取消收藏);
                    toast("已取消");
                } else {
                    // Saving renders a TransactionDetailTicketView for the transaction, writes it
                    // to a file and stores that with the transaction; the toast shows only when
                    // insert does not return -1.
                    TransactionDetailTicketView ticketView = new TransactionDetailTicketView(mActivity);
                    ticketView.bindData(transaction);
                    if (MyCollectionService.insert(transaction, FileService.writeViewToFile(mActivity, ticketView)) != -1) {
                        toast("已收藏");
                    }
                    CommonStats.stats(mActivity, CommonStats.甩单详情_收藏);
                }
                // The icon is chosen from the state before the click: a removed item goes back to
                // the grey outline, an added one turns red.
                collectionMenuView.setImageResource(hasLike ? R.drawable.svg_favorite_border_gray_24dp : R.drawable.svg_favorite_red_24dp);
                // Tells bus subscribers that the collection changed.
                BusProvider.post(new CommonEvent.RefreshCollectionEvent());
            }
        });
    }

    private void initRecyclerView() {
        // Built once, on the first detail, with the isFromHomePage value current at that moment;
        // later calls keep the same adapter and listener.
        if (transactionDetailAdapter == null) {
            transactionDetailAdapter = new TransactionDetailAdapter(mActivity, presenter, isFromHomePage);
            ViewUtils.initRefreshList(refreshList, null, transactionDetailAdapter);
            // Lets the list itself take focus only when none of its children want it.
            refreshList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            refreshList.setFocusable(true);
            refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads the whole detail, not just the bids.
                    presenter.getTransactionDetail();
                }

                @Override
                public void onLoadMore() {
                    // Load-more pages bids through the presenter; results return in showBidList or
                    // getBidListFail.
                    presenter.bids(true);
                }
            });
        }
    }

    @Override
    public void refresh(String tips) {
        // Clears both the fragment's and the activity's progress dialogs, since the bottom-action
        // dialogs open one, then calls startRefreshing on the list before showing the message.
        dismissProgressDialog();
        mActivity.dismissProgressDialog();
        if (loading != null) loading.animate().alpha(0).start();
        refreshList.startRefreshing(true);
        toast(tips);
    }

    @Override
    public void noticeFail(String tips) {
        dismissProgressDialog();
        mActivity.dismissProgressDialog();
        // Same cleanup as refresh, but the list is not restarted.
        if (loading != null) loading.animate().alpha(0).start();
        toast(tips);
    }

    @Override
    public void showTransactionsRecommend(List<Transaction> transactions) {
        // Guards against a null adapter; recommendations are only requested at the end of
        // showTransactionDetail, after it has been created.
        if (transactionDetailAdapter != null)
            transactionDetailAdapter.setTransactionRecommends(transactions);
    }

    @Override
    public void showTransactionDetail(Transaction transaction, List<Bid> bidList,
                                      Bid userBid,
                                      Bid dealBid, List<UserInfo> userInfoList) {

        // Stored first because the menu listeners, the bottom buttons and showBidList read these
        // fields later.
        this.transaction = transaction;
        this.userBid = userBid;
        this.dealBid = dealBid;
        transactionState = TransactionState.find(this.transaction.getStatus());


        dismissProgressDialog();
        mActivity.dismissProgressDialog();
        if (loading != null) loading.animate().alpha(0).start();
        if (toolbar != null && shareMenuView != null) {

            // Share shows only for a transaction in PICKING with no bid limit (empty or "0");
            // otherwise it is hidden and the collection icon's right margin is set to 0.
            if (transactionState == TransactionState.PICKING &&
                    (Utils.isEmpty(transaction.getBidLimit()) || Utils.equals(this.transaction.getBidLimit(), "0"))) {
                shareMenuView.setVisibility(View.VISIBLE);
                collectionMenuView.setVisibility(View.VISIBLE);
            } else {
                shareMenuView.setVisibility(View.GONE);
                collectionMenuView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = collectionMenuView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = 0;
                    collectionMenuView.setLayoutParams(layoutParams);
                }
            }
        }

        // The collection icon reflects whether the local collection holds this transaction's tid.
        boolean hasLike = MyCollectionService.getMyCollectionDbIdByMsgId(transaction.getTid(), CollectionType.TRANSACTION) != -1;
        collectionMenuView.setImageResource(hasLike ? R.drawable.svg_favorite_red_24dp :
                R.drawable.svg_favorite_border_gray_24dp);

        // When this check does not match the viewer to the owner, the page switches to the
        // home-page view if they have no bid while PICKING, or if the state code is TRANSACTING or
        // later and they are not the dealer.
        if (!isFromHomePage && !Utils.equals(Integer.valueOf(transaction.getOwner()), BaseApplication.uidStr())) {
            if (transactionState == TransactionState.PICKING && Utils.isNull(userBid)) {
                isFromHomePage = true;
            } else if (transactionState.code >= TransactionState.TRANSACTING.code
                    && !Utils.equals(this.transaction.getDealer(), BaseApplication.uidStr())) {
                isFromHomePage = true;
            }
        }
        // The title is set only when the toolbar has no title view yet; a non-owner outside the
        // home-page view gets the bid-detail title.
        if (toolbar != null && toolbar.getTitleTextView() == null) {
            if (!isFromHomePage && transaction.getOwner() != BaseApplication.uid())
                toolbar.setTitle(R.string.bid_detail);
            else
                toolbar.setTitle(R.string.transactions_detail);
        }

        // The home-page view turns load-more off; the role branches below may set it again.
        refreshList.setNoMore(isFromHomePage);

        initRecyclerView();
        refreshList.refreshComplete();
        // Resets the finished flag on every reload; a getDcount below five marks bid loading as
        // finished at once.
        transactionDetailAdapter.setHasFinishedBidListLoad(false);
        transactionDetailAdapter.setTransactionState(transactionState);
        if (this.transaction.getDcount() < 5) {
            transactionDetailAdapter.setHasFinishedBidListLoad(true);
        }
        transactionDetailAdapter.setTransactionDetail(this.transaction, dealBid, getBiderAvatarList(bidList, dealBid), userInfoList);
        if (!isFromHomePage) {
            // Rebuilds the visible bids by role. The owner sees the deal bid and, while PICKING,
            // every bid with load-more on. The dealer sees only the deal bid, and another viewer
            // in PICKING sees only their own bid. For example, an owner in PICKING with no deal
            // bid and three bids gets those three and can page further.
            transactionDetailAdapter.clearBids();
            List<Bid> targetBidList = new ArrayList<>();

            if (Utils.equals(Integer.valueOf(transaction.getOwner()), BaseApplication.uidStr())) {
                // 甩单人看甩单详情
                if (dealBid != null) targetBidList.add(dealBid);
                if (transactionState == TransactionState.PICKING) {
                    targetBidList.addAll(bidList);
                    refreshList.setNoMore(false);
                } else {
                    transactionDetailAdapter.setHasFinishedBidListLoad(true);
                    refreshList.setNoMore(true);
                }
            } else if (Utils.equals(this.transaction.getDealer(), BaseApplication.uidStr())) {
                // 接单人看接单详情
                if (dealBid != null) targetBidList.add(dealBid);
                refreshList.setNoMore(true);
            } else if (!Utils.equals(this.transaction.getDealer(), BaseApplication.uidStr())
                    && transactionState == TransactionState.PICKING) {
                if (userBid != null) targetBidList.add(userBid);
                refreshList.setNoMore(true);
            }
            transactionDetailAdapter.addBids(targetBidList);
            // The bottom bar is only refreshed here, so it is set up only outside the home-page
            // view.
            refreshBottomButtonState();
        }
        transactionDetailAdapter.notifyDataSetChanged();
        // Recommendations for the same cash organization are fetched only in the home-page view,
        // and only when the numeric uid differs from the owner.
        if (isFromHomePage) {
            if (transaction.getOwner() != BaseApplication.uid()) {
                presenter.getRecommendTransaction(transaction.getCashOrganization());
            }
        }
    }

    /**
     * Collects profile values with the deal bid's first; a deal bid plus two bids gives three
     * entries. bidList must not be null.
     */
    private List<String> getBiderAvatarList(List<Bid> bidList, Bid dealBid) {
        List<String> avatarUrlList = new ArrayList<>();
        if (dealBid != null)
            avatarUrlList.add(dealBid.getProfile());
        for (Bid bid : bidList) {
            avatarUrlList.add(bid.getProfile());
        }
        return avatarUrlList;
    }

    @Override
    public void showBidList(List<Bid> bidList, int showCode) {
        // Ends both the refresh and the load-more indicators, since this callback serves either
        // request.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        // showCode 1: first page, the list is rebuilt with the deal bid on top
        if (showCode == 1) {
            transactionDetailAdapter.clearBids();
            // Inserts into the list that was passed in, so the caller's list gains the deal bid
            // too.
            if (dealBid != null)
                bidList.add(0, dealBid);
        }
        // An empty page sets the adapter's finished flag; any other page clears it.
        transactionDetailAdapter.setHasFinishedBidListLoad(Utils.isEmpty(bidList));
        transactionDetailAdapter.addBids(bidList);
        transactionDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void getBidListFail(String tips) {
        // Stops both indicators so a failed request leaves no spinner running.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        toast(tips);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.ModifyTransactionSuccessEvent event) {
        // On the bus event for a successful transaction edit, the page backs out through
        // onPageBack; it is skipped when mActivity is null.
        if (mActivity != null) mActivity.onPageBack();
    }

    private void refreshBottomButtonState() {
        // Skipped in the home-page view, before any detail has arrived (NONE), or without a
        // transaction; the bottom views then stay as they were.
        if (isFromHomePage) return;
        if (transactionState == TransactionState.NONE) return;
        if (this.transaction == null) return;
        // Every bottom view is hidden and made unclickable first, so a state change never leaves
        // an earlier state's button showing.
        bottomLeftButton.setVisibility(View.GONE);
        bottomLeftButton.setClickable(false);
        bottomCenterButton.setVisibility(View.GONE);
        bottomCenterButton.setClickable(false);
        bottomRightButton.setVisibility(View.GONE);
        bottomRightButton.setClickable(false);
        bottomCall.setVisibility(View.GONE);

        // Owner branch: AUDITING or AUDIT_FAILURE offers an edit that opens the new-transaction
        // screen, TRANSACTING offers offline failure or success, and FAILURE offers a reissue; any
        // other state leaves the bar empty.
        if (Utils.equals(Integer.valueOf(transaction.getOwner()), Integer.valueOf(BaseApplication.uid()))) {
            if (transactionState == TransactionState.AUDITING ||
                    transactionState == TransactionState.AUDIT_FAILURE) {
                bottomRightButton.setText("修改");
                bottomRightButton.setVisibility(View.VISIBLE);
                bottomRightButton.setBackgroundResource(R.drawable.bg_trans_bottom_button_red);
                bottomRightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.toNewTransactionActivity(mActivity, transaction);
                        CommonStats.stats(mActivity, CommonStats.甩单详情_修改);
                    }
                });
            } else if (transactionState == TransactionState.TRANSACTING) {
                // With no deal bid, no bid info, or a nonzero commission, the bar stays empty in
                // TRANSACTING.
                if (dealBid == null) return;
                if (dealBid.getBidInfo() == null) return;
                if (dealBid.getBidInfo().getCommission() == 0) {
                    bottomLeftButton.setText("线下交易失败");
                    bottomLeftButton.setVisibility(View.VISIBLE);
                    bottomLeftButton.setBackgroundResource(R.drawable.bg_trans_bottom_button_dark);
                    bottomLeftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each outcome is confirmed in a dialog; confirming opens a progress
                            // dialog, which refresh and noticeFail dismiss, and passes the result
                            // to the presenter.
                            new PuCommonDialog(mActivity)
                                    .setIcon(R.drawable.icon_dialog_trans_failture)
                                    .setTitle(getString(R.string.dialog_trans_fail_title))
                                    .setSubTitle(R.string.dialog_trans_fail_subtitle)
                                    .setConfirmListener(R.string.dialog_trans_fail_confirm, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showProgressDialog();
                                            presenter.ownerCancelTransaction();
                                            CommonStats.stats(mActivity, CommonStats.甩单详情_甩单人线下交易失败);
                                        }
                                    }).show();
                        }
                    });

                    bottomRightButton.setText("线下交易成功");
                    bottomRightButton.setVisibility(View.VISIBLE);
                    bottomRightButton.setBackgroundResource(R.drawable.bg_trans_bottom_button_red);
                    bottomRightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new PuCommonDialog(mActivity)
                                    .setIcon(R.drawable.icon_dialog_trans_success)
                                    .setTitle(getString(R.string.dialog_trans_success_title))
                                    .setSubTitle(R.string.dialog_trans_success_subtitle)
                                    .setDesc(R.string.dialog_trans_success_desc)
                                    .setConfirmListener(R.string.dialog_trans_success_confirm, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showProgressDialog();
                                            presenter.ownerTransactionSucceed();
                                            CommonStats.stats(mActivity, CommonStats.甩单详情_甩单人线下交易成功);
                                        }
                                    }).show();
                        }
                    });
                }
            } else if (transactionState == TransactionState.FAILURE) {
                bottomRightButton.setText("重新出票");
                bottomRightButton.setVisibility(View.VISIBLE);
                bottomRightButton.setBackgroundResource(R.drawable.bg_trans_bottom_button_red);
                bottomRightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.toNewTransactionActivity(mActivity, transaction);
                        CommonStats.stats(mActivity, CommonStats.甩单详情_甩单人_交易失败_重新甩单);
                    }
                });
            }
        } else {
            // Non-owners get the call bar in every state; the notice text differs while PICKING.
            bottomCall.setVisibility(View.VISIBLE);
            if (transactionState == TransactionState.PICKING) {
                bottomCallNotice.setText("距离合作可能只差一通电话，赶快联系出票人吧 :)");
            } else {
                bottomCallNotice.setText("联系出票人");
            }

            bottomCallIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Places the call to the owner, then records the stat and reports the call
                    // with the owner's phone to CommonModel.statCall.
                    CallUtils.call(mActivity, transaction.getOwner(),
                            transaction.getOwnerRealName(), transaction.getOwnerPhone(), "联系出票人");
                    CommonStats.stats(mActivity, CommonStats.甩单详情_接单人_点击底部甩单人电话);
                    CommonModel.statCall(transaction.getOwnerPhone(), 1);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (bottomCallRippleView != null) {
            // Stops the ripple animation before the fragment is torn down.
            bottomCallRippleView.cancelAnimator();
        }
        super.onDestroy();
    }

    public static TransactionDetailFragment newInstance(String transactionId) {
        // Only the ID goes into the arguments; the home-page flag comes from the hosting
        // activity's intent.
        TransactionDetailFragment fragment = new TransactionDetailFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TRANSACTION_ID, transactionId);
        fragment.setArguments(args);
        return fragment;
    }
}
