/*
 * Backs the transaction detail screen's RecyclerView, which mixes one detail header, bid rows, a
 * bid-entry or status panel, recommendation panels and a flow footer in one list. getItemCount and
 * getItemViewType choose the rows from isFromHomePage, the loaded bids, transactionState and
 * whether a recommendation panel applies. The header and the status panel are single holders built
 * in the constructor and returned by onCreateViewHolder, so their state, including what the user
 * types into the bid form, lives on one instance. Callers feed data through setTransactionState,
 * setTransactionDetail, addBids and the recommend setters, and user actions go out to the
 * presenter.
 */
package com.selbetix.piaou.ui.transaction.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Bid;
import com.selbetix.piaou.bean.BidInfo;
import com.selbetix.piaou.bean.Transaction;
import com.selbetix.piaou.bean.TransactionState;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.event.SimpleUserListActivity;
import com.selbetix.piaou.ui.transaction.BidderRecommendView;
import com.selbetix.piaou.ui.transaction.TransactionDetailTicketView;
import com.selbetix.piaou.ui.transaction.TransactionRecommendView;
import com.selbetix.piaou.ui.transaction.contract.TransactionDetailContract;
import com.selbetix.piaou.utils.Arith;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.ImagePair;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;
import com.selbetix.piaou.widget.dialog.PuCommonDialog;
import com.selbetix.piaou.widget.listener.NumberTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class TransactionDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder. Type 2 has
     * no branch of its own there and falls through to the bid-row default.
     */
    private static final int VIEW_TYPE_TRANSACTION_DETAIL = 1;
    private static final int VIEW_TYPE_TRANSACTION_BID_LIST = 2;
    private static final int VIEW_TYPE_TRANSACTION_BID_STATUS = 3;
    private static final int VIEW_TYPE_TRANSACTION_BID_FLOW = 4;
    private static final int VIEW_TYPE_TRANSACTION_BIDDER_RECOMMEND = 5;
    private static final int VIEW_TYPE_TRANSACTION_RECOMMEND_TRANSACTION = 6;
    /**
     * Created once in the constructor and returned for every header row. onBindViewHolder never
     * binds it; only setTransactionDetail fills it.
     */
    private TransactionDetailViewHolder transactionDetailHolder;
    /**
     * Created once like the header, so the BidInfo it builds and its EditText contents persist
     * across rebinds. getCommitBinInfo reads its data.
     */
    private BidStatusViewHolder bidStatusViewHolder;
    private BaseActivity activity;
    /**
     * Bid rows, which on the detail page sit at positions 1 to bids.size(). They are filled only
     * through addBids and clearBids, and neither of those notifies the adapter.
     */
    private List<Bid> bids = new ArrayList<>();
    private List<UserInfo> bidderRecommends;
    private List<Transaction> transactionRecommends;
    private Transaction transactionDetail;
    private Bid dealBid;
    /**
     * Starts as NONE, and BidStatusViewHolder.bindData returns early in that state. It also
     * decides the audit-only one-row layout and which badges the bid rows show.
     */
    private TransactionState transactionState = TransactionState.NONE;
    /**
     * isFromHomePage switches the whole row layout, with no bid rows at all on the home page.
     * hasFinishedBidListLoad only gates the bidder recommendation when not on the home page.
     */
    private boolean isFromHomePage, hasFinishedBidListLoad;
    private TransactionDetailContract.Presenter presenter;
    /**
     * Shared by the bid form's EditTexts so a touch moves focus to the tapped field inside the
     * list. It returns false, so the EditText still handles the touch itself (cursor placement,
     * keyboard).
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            view.requestFocusFromTouch();
            return false;
        }
    };

    /**
     * Inflates the header and the status layouts once, against a throwaway LinearLayout that is
     * not attached, so both holders exist before any data arrives. setTransactionDetail can then
     * bind them directly.
     */
    public TransactionDetailAdapter(BaseActivity activity, TransactionDetailContract.Presenter presenter, boolean isFromHomePage) {
        this.activity = activity;
        this.presenter = presenter;
        this.isFromHomePage = isFromHomePage;
        LayoutInflater inflater = LayoutInflater.from(activity);
        transactionDetailHolder = new TransactionDetailViewHolder(inflater.inflate(R.layout.listitem_transaction_detail, new LinearLayout(activity), false));
        bidStatusViewHolder = new BidStatusViewHolder(inflater.inflate(R.layout.listitem_transaction_detail_bid_status, new LinearLayout(activity), false));
    }

    /**
     * The header and status types always get the prebuilt singleton holders. The flow,
     * bidder-recommend and transaction-recommend types inflate fresh layouts into the parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TRANSACTION_DETAIL) {
            return transactionDetailHolder;
        } else if (viewType == VIEW_TYPE_TRANSACTION_BID_STATUS) {
            return bidStatusViewHolder;
        } else if (viewType == VIEW_TYPE_TRANSACTION_BID_FLOW) {
            View transactionFlowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_transaction_flow, parent, false);
            return new BidFlowViewHolder(transactionFlowView);
        } else if (viewType == VIEW_TYPE_TRANSACTION_BIDDER_RECOMMEND) {
            View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_transaction_bidder_recomend, parent, false);
            return new BidderRecommendViewHolder(listItemView);
        } else if (viewType == VIEW_TYPE_TRANSACTION_RECOMMEND_TRANSACTION) {
            View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_transaction_transaction_recomend, parent, false);
            return new TransactionRecommendViewHolder(listItemView);
        }

        // Default branch, reached by VIEW_TYPE_TRANSACTION_BID_LIST and any other id, builds a bid
        // row.
        View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_transaction_detail_bid, parent, false);
        return new BidViewHolder(listItemView);
    }

    /**
     * Dispatches on holder class rather than position. TransactionDetailViewHolder has no branch,
     * so its content stays as setTransactionDetail last left it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BidViewHolder) {
            ((BidViewHolder) holder).bindData(position);
        } else if (holder instanceof BidStatusViewHolder) {
            ((BidStatusViewHolder) holder).bindData();
        } else if (holder instanceof BidFlowViewHolder) {
            ((BidFlowViewHolder) holder).bindData();
        } else if (holder instanceof BidderRecommendViewHolder) {
            ((BidderRecommendViewHolder) holder).bindData();
        } else if (holder instanceof TransactionRecommendViewHolder) {
            ((TransactionRecommendViewHolder) holder).bindData();
        }
    }

    /**
     * Row counts, which must match getItemViewType case by case. Home page: 4 with a
     * recommendation (detail, status, recommend, flow), else 3 (detail, status, flow), whatever
     * bids hold. Elsewhere with a bidder recommendation: 3 when there are no bids, else bids + 2.
     * With no bids and no recommendation: 1 while auditing or audit failed, else 2. Otherwise bids
     * + 1, for example 5 rows for 4 bids.
     */
    @Override
    public int getItemCount() {
        if (isFromHomePage) {
            if (isNeedShowRecommendBidder() || isNeedShowRecommendTransaction()) {
                return 4;
            }
            return 3;
        } else if (isNeedShowRecommendBidder()) {
            if (bids.size() == 0) {
                //甩单详情，接单状态，推荐接单人
                return 3;
            }
            //甩单详情，接单人列表，推荐接单人
            return bids.size() + 2;
        } else if (bids.size() == 0) {
            if (transactionState == TransactionState.AUDITING || transactionState == TransactionState.AUDIT_FAILURE) {
                return 1;
            }
            return 2;
        }
        //甩单详情，接单人列表
        return bids.size() + 1;

    }

    /**
     * 获得列表项类型
     */
    @Override
    public int getItemViewType(int position) {
        // Home page layouts. The bidder recommendation is checked first, so it wins over a
        // transaction recommendation when both apply. Any position past the known ones maps to the
        // flow footer.
        if (isFromHomePage) {
            if (isNeedShowRecommendBidder()) {
                if (position == 0) {
                    return VIEW_TYPE_TRANSACTION_DETAIL;
                } else if (position == 1) {
                    return VIEW_TYPE_TRANSACTION_BID_STATUS;
                } else if (position == 2) {
                    return VIEW_TYPE_TRANSACTION_BIDDER_RECOMMEND;
                } else {
                    return VIEW_TYPE_TRANSACTION_BID_FLOW;
                }
            } else if (isNeedShowRecommendTransaction()) {
                if (position == 0) {
                    return VIEW_TYPE_TRANSACTION_DETAIL;
                } else if (position == 1) {
                    return VIEW_TYPE_TRANSACTION_BID_STATUS;
                } else if (position == 2) {
                    return VIEW_TYPE_TRANSACTION_RECOMMEND_TRANSACTION;
                } else {
                    return VIEW_TYPE_TRANSACTION_BID_FLOW;
                }
            }


            if (position == 0) {
                return VIEW_TYPE_TRANSACTION_DETAIL;
            } else if (position == 1) {
                return VIEW_TYPE_TRANSACTION_BID_STATUS;
            } else {
                return VIEW_TYPE_TRANSACTION_BID_FLOW;
            }
        }

        // Detail page with a bidder recommendation. With bids the recommendation sits after the
        // last bid, for example at position 4 when there are 3 bids, and rows 1 to 3 are bids.
        if (isNeedShowRecommendBidder()) {
            if (bids.size() == 0) {
                if (position == 0) {
                    return VIEW_TYPE_TRANSACTION_DETAIL;
                } else if (position == 1) {
                    return VIEW_TYPE_TRANSACTION_BID_STATUS;
                } else {
                    return VIEW_TYPE_TRANSACTION_BIDDER_RECOMMEND;
                }
            } else {
                if (position == 0) {
                    return VIEW_TYPE_TRANSACTION_DETAIL;
                } else if (position == bids.size() + 1) {
                    return VIEW_TYPE_TRANSACTION_BIDDER_RECOMMEND;
                } else {
                    return VIEW_TYPE_TRANSACTION_BID_LIST;
                }
            }
        }

        // With no bids the status panel is row 1, unless the transaction is auditing or failed
        // audit, where the single row is the header. Any position in that case returns the header
        // type.
        if (bids.size() == 0) {
            if (transactionState == TransactionState.AUDITING || transactionState == TransactionState.AUDIT_FAILURE) {
                return VIEW_TYPE_TRANSACTION_DETAIL;
            } else {
                if (position == 0) {
                    return VIEW_TYPE_TRANSACTION_DETAIL;
                } else {
                    return VIEW_TYPE_TRANSACTION_BID_STATUS;
                }
            }
        }

        // Remaining case: header at 0, one bid row per later position.
        if (position == 0) {
            return VIEW_TYPE_TRANSACTION_DETAIL;
        } else {
            return VIEW_TYPE_TRANSACTION_BID_LIST;
        }
    }

    /**
     * True only for the owner viewing the transaction with a non-empty recommend list. Off the
     * home page it also waits for setHasFinishedBidListLoad(true), so the recommendation row does
     * not appear before the bids are known. It returns false until a detail is set.
     */
    private boolean isNeedShowRecommendBidder() {
        if (transactionDetail == null) {
            return false;
        }
        if (isFromHomePage) {
            return transactionDetail.getOwner() == BaseApplication.uid() &&
                    Utils.isNotEmpty(bidderRecommends);
        }
        return hasFinishedBidListLoad && transactionDetail.getOwner() == BaseApplication.uid() && Utils.isNotEmpty(bidderRecommends);
    }

    /**
     * Home page only, and only for a viewer who is not the owner, with at least one recommended
     * transaction.
     */
    private boolean isNeedShowRecommendTransaction() {
        if (isFromHomePage) {
            return transactionDetail != null && transactionDetail.getOwner() != BaseApplication.uid() && Utils.isNotEmpty(transactionRecommends) && transactionRecommends.size() > 0;
        }
        return false;
    }

    /**
     * Appends and skips null or empty input. No notify happens here, so the caller triggers the
     * refresh.
     */
    public void addBids(List<Bid> bids) {
        if (Utils.isNotEmpty(bids)) {
            this.bids.addAll(bids);
        }
    }

    public void clearBids() {
        bids.clear();
    }

    /**
     * Ignores a null detail and keeps the previous one. Both holders bind right away and read
     * transactionState, so the state should be set beforehand. dealBid may be null, in which case
     * the cooperation panel is not shown. This call does not notify the adapter.
     */
    public void setTransactionDetail(Transaction detail, Bid dealBid, List<String> avatars, List<UserInfo> bidderRecommends) {
        if (Utils.isNull(detail)) {
            return;
        }
        this.dealBid = dealBid;
        this.transactionDetail = detail;
        this.bidderRecommends = bidderRecommends;
        transactionDetailHolder.bindData(avatars);
        bidStatusViewHolder.bindData();
    }

    /**
     * Stores the list and notifies, because this list can change getItemCount and the row types on
     * the home page.
     */
    public void setTransactionRecommends(List<Transaction> transactionRecommends) {
        this.transactionRecommends = transactionRecommends;
        notifyDataSetChanged();
    }

    /**
     * Only stored. Rows reflect it the next time they are bound or the adapter is notified.
     */
    public void setTransactionState(TransactionState transactionState) {
        this.transactionState = transactionState;
    }

    /**
     * Returns the status holder's own BidInfo instance, the one commitBidInfo fills, not a copy
     * made here.
     */
    public BidInfo getCommitBinInfo() {
        if (bidStatusViewHolder == null) {
            return null;
        }
        return bidStatusViewHolder.getCommitBinInfo();
    }

    /**
     * One row per Bid. The bid field is reassigned on every bind, so the click listeners set once
     * in initView always act on the bid currently shown.
     */
    private class BidViewHolder extends RecyclerView.ViewHolder {
        Bid bid;
        ImageView avatar, call, status;
        TextView debit, username, text, time, agreeCooperate, bidDetail, transNotice;
        View bidDelete;

        BidViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            username = (TextView) itemView.findViewById(R.id.username);
            text = (TextView) itemView.findViewById(R.id.text);
            time = (TextView) itemView.findViewById(R.id.time);
            call = (ImageView) itemView.findViewById(R.id.call);
            agreeCooperate = (TextView) itemView.findViewById(R.id.agree_cooperate);
            bidDetail = (TextView) itemView.findViewById(R.id.bid_detail);
            debit = (TextView) itemView.findViewById(R.id.debit);
            transNotice = (TextView) itemView.findViewById(R.id.trans_notice);
            status = (ImageView) itemView.findViewById(R.id.status);
            bidDelete = itemView.findViewById(R.id.bid_delete);

            // Tapping the name area opens the bidder's profile and records a stat. It reads the
            // bid field at click time.
            itemView.findViewById(R.id.name_box).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.toUserDetailActivity(itemView.getContext(), bid.getBidder(), bid.getName(), "");
                    CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_接单人头像);
                }
            });

            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CallUtils.call(activity, bid.getBidder(), bid.getName(), bid.getPhone(), "甩单详情_甩单人_点击cell接单人电话");
                    CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_甩单人_点击cell接单人电话);
                    CommonModel.statCall(bid.getPhone(), 1);
                }
            });

            // Only opens the confirm dialog when a detail with a tid is loaded. The confirm button
            // shows progress and asks the presenter to accept this row's bidder. The outer stat
            // records the tap, and the inner stat records the confirmation.
            agreeCooperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (transactionDetail != null && transactionDetail.getTid() != null) {
                        new PuCommonDialog(itemView.getContext())
                                .setIcon(R.drawable.icon_dialog_agree_cooperate)
                                .setTitle(activity.getString(R.string.dialog_trans_agree_cooperate_title))
                                .setSubTitle(Html.fromHtml("您即将选择" + Utils.font(bid.getName()) + "为合作对象，请确认！"))
                                .setDesc(R.string.dialog_trans_agree_cooperate_desc)
                                .setConfirmListener(R.string.dialog_trans_agree_cooperate_confirm, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        activity.showProgressDialog();
                                        presenter.ownerAgreeCooperate(bid.getBidder());
                                        CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_甩单人_同意合作_确认合作);
                                    }
                                })
                                .show();
                        CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_甩单人_同意合作);
                    }
                }
            });

            // Withdraw-bid dialog. Confirm calls presenter.removeBid(), which gets no bid
            // argument, and both buttons record their own stats.
            bidDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new PuCommonDialog(itemView.getContext())
                            .setIcon(R.drawable.icon_dialog_cancel_bid)
                            .setTitle(activity.getString(R.string.dialog_trans_cancel_trans_title))
                            .setDesc(R.string.dialog_trans_cancel_trans_desc)
                            .setConfirmListener(R.string.dialog_trans_cancel_trans_confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    presenter.removeBid();
                                    CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_接单人放弃接单_确认放弃);
                                }
                            })
                            .setCancelListener(R.string.dialog_trans_cancel_trans_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_接单人放弃接单_不放弃);
                                }
                            })
                            .show();
                    CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_接单人放弃接单);
                }
            });

        }

        /**
         * Adapter positions are offset by the header at position 0, so position 3 reads
         * bids.get(2). An index past the list returns without binding, and the row keeps what it
         * showed before.
         */
        private void bindData(int position) {
            position--;
            if (position >= bids.size()) {
                return;
            }
            bid = bids.get(position);
            ImageDisplayWrapper.displayCircleAvatar(avatar, bid.getProfile());
            username.setText(bid.getName());
            time.setText(DateFormatUtils.formatCommonTime(bid.getBidInfo().getTime()));
            bidDetail.setText(bid.getBidInfo().getBidDetailFormat());
            // Bid type 3 shows a negotiated total. Other types show the RMB total to two decimals,
            // except that a price of -1 shows the hidden label.
            if (bid.getBidInfo().getBidType() == 3) {
                debit.setText("总扣款约：面议");
            } else {
                debit.setText(bid.getBidInfo().getPrice() == -1 ? "不可见" : ("总扣款约：" + NumberUtils.scaleFormat2(bid.getBidInfo().getPriceRmb()) + "元"));
            }
            text.setText(Utils.isEmpty(bid.getBidInfo().getComment()) ? "没什么说的" : bid.getBidInfo().getComment());
            // The call button only appears on other people's bids that carry a phone number.
            if (bid.getBidder() != BaseApplication.uid() && !Utils.isEmpty(bid.getPhone())) {
                call.setVisibility(View.VISIBLE);
            } else {
                call.setVisibility(View.GONE);
            }
            // Reset every conditional view first, because recycled rows would otherwise keep
            // badges from a previous bid. agreeCooperate uses INVISIBLE so its layout space stays.
            agreeCooperate.setVisibility(View.INVISIBLE);
            status.setVisibility(View.GONE);
            transNotice.setVisibility(View.GONE);
            bidDelete.setVisibility(View.GONE);
            // While picking, bidders can withdraw their own bid and the owner can accept any bid.
            // In the later states, only the row whose bidder equals the dealer gets a badge.
            if (transactionState == TransactionState.PICKING) {
                if (bid.getBidder() == BaseApplication.uid()) {
                    bidDelete.setVisibility(View.VISIBLE);
                }
                if (transactionDetail.getOwner() == BaseApplication.uid()) {
                    agreeCooperate.setVisibility(View.VISIBLE);
                }
            } else if (transactionState == TransactionState.TRANSACTING) {
                if (Utils.equals(bid.getBidder(), transactionDetail.getDealer())) {
                    status.setVisibility(View.VISIBLE);
                    status.setImageResource(R.drawable.icon_trans_state_cooperate);
                    // The notice text is always set for the dealer's row, but it becomes visible
                    // only to the bidder when commission is above 0, or to the owner when
                    // commission is 0.
                    transNotice.setText(Html.fromHtml("请及时联系对方完成线下交易，注意人财物安全！<br/>完成线下交易后请及时确认交易是否成功。<br/>" + Utils.font("72时00分") + "后系统默认线下交易成功。"));
                    if (bid.getBidInfo().getCommission() > 0 && bid.getBidder() == BaseApplication.uid()) {
                        transNotice.setVisibility(View.VISIBLE);
                    }
                    if (bid.getBidInfo().getCommission() == 0 && transactionDetail.getOwner() == BaseApplication.uid()) {
                        transNotice.setVisibility(View.VISIBLE);
                    }
                }
            } else if (transactionState == TransactionState.SUCCESS) {
                if (Utils.equals(transactionDetail.getDealer(), bid.getBidder())) {
                    status.setVisibility(View.VISIBLE);
                    status.setImageResource(R.drawable.icon_trans_state_success);
                }
            } else if (transactionState == TransactionState.FAILURE) {
                if (Utils.equals(transactionDetail.getDealer(), bid.getBidder())) {
                    status.setVisibility(View.VISIBLE);
                    status.setImageResource(R.drawable.icon_trans_state_failure);
                }
            }
        }
    }

    /**
     * The header block: owner info, ticket details and the bottom panel with bidder avatars. It
     * stays INVISIBLE until its first bindData.
     */
    private class TransactionDetailViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView username, comment, location, sendDate;
        TransactionDetailTicketView transactionDetailTicketView;
        TextView bankBillType, hasBill, billValue, endorse, cashDay, cashOrganization, cashOrganizationNotice, hasBillImage;
        View bidCalculator, billContentBox, bgElectricTicket, bgPaperTicket;
        View biderList;
        TextView biderCount2, biderCount, panelTitle;
        ImageView biderAvatar1, biderAvatar2, biderAvatar3;
        View bottomPanelBox, bottomPanelLargeLine;

        TransactionDetailViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        public void initView() {
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            username = (TextView) itemView.findViewById(R.id.username);
            comment = (TextView) itemView.findViewById(R.id.comment);
            sendDate = (TextView) itemView.findViewById(R.id.send_date);
            transactionDetailTicketView = (TransactionDetailTicketView) itemView.findViewById(R.id.transaction_detail_ticket_view);
            bankBillType = (TextView) itemView.findViewById(R.id.bank_bill_type);
            hasBill = (TextView) itemView.findViewById(R.id.has_bill);
            panelTitle = (TextView) itemView.findViewById(R.id.panel_title);
            bidCalculator = itemView.findViewById(R.id.bid_calculator);
            // Hidden from the start; its click listener is still attached below.
            bidCalculator.setVisibility(View.GONE);
            cashOrganization = (TextView) itemView.findViewById(R.id.cash_organization);
            cashOrganizationNotice = (TextView) itemView.findViewById(R.id.cash_organization_notice);
            billValue = (TextView) itemView.findViewById(R.id.bill_value);
            cashDay = (TextView) itemView.findViewById(R.id.cash_date);
            endorse = (TextView) itemView.findViewById(R.id.endorse);
            location = (TextView) itemView.findViewById(R.id.location);
            hasBillImage = (TextView) itemView.findViewById(R.id.has_bill_image);
            billContentBox = itemView.findViewById(R.id.bill_content_box);
            bgElectricTicket = itemView.findViewById(R.id.bg_electric_ticket);
            bgPaperTicket = itemView.findViewById(R.id.bg_paper_ticket);
            biderAvatar1 = (ImageView) itemView.findViewById(R.id.bider_avatar_1);
            biderAvatar2 = (ImageView) itemView.findViewById(R.id.bider_avatar_2);
            biderAvatar3 = (ImageView) itemView.findViewById(R.id.bider_avatar_3);
            biderCount2 = (TextView) itemView.findViewById(R.id.bider_count2);
            biderCount = (TextView) itemView.findViewById(R.id.bider_count);
            biderList = itemView.findViewById(R.id.bider_list);
            bottomPanelBox = itemView.findViewById(R.id.bottom_panel_box);
            bottomPanelLargeLine = itemView.findViewById(R.id.bottom_large_line);

            itemView.setClickable(false);

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exits early when the login check returns false, when the owner id is 0 or
                    // -1, or when the owner has no real name. Only then does it open the owner's
                    // profile.
                    if (!ViewUtils.notLoginIntercept(view.getContext())) {
                        return;
                    }
                    if (transactionDetail.getOwner() == 0 || transactionDetail.getOwner() == -1) {
                        return;
                    }
                    if (Utils.isEmpty(transactionDetail.getOwnerRealName())) {
                        return;
                    }
                    ActivityLauncher.toUserDetailActivity(itemView.getContext(), transactionDetail.getOwner(), transactionDetail.getOwnerRealName(), "甩单头像");
                    CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_甩单人头像);
                }
            });

            // Tapping the send date shows a dialog with the order's tid, provided a detail with a
            // non-empty tid is loaded.
            sendDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!Utils.isNull(transactionDetail)) {
                        if (!Utils.isEmpty(transactionDetail.getTid())) {
                            PuAlertDialog.showDialog(activity, "订单编号", "当前订单编号为：" + transactionDetail.getTid(), null);
                            CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_彩蛋);
                        }
                    }
                }
            });

            hasBillImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.isNotEmpty(transactionDetail.getBillImage())) {
                        ActivityLauncher.toBrowseImageActivity(activity, ImagePair.createImagePair(transactionDetail.getBillImage()));
                        CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_查看票面);
                    }
                }
            });

            bidCalculator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the calculator with the cash day and the bill value divided by 10000
                    // to 2 decimals, so 1,500,000 is passed as 150.00.
                    ActivityLauncher.toToolsCalculatorActivity(itemView.getContext(), transactionDetail.getCashDay(), Arith.div(transactionDetail.getBillValue(), 10000, 2));
                    CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_计算器);
                }
            });

            biderList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.toSimpleUserListActivity(itemView.getContext(), SimpleUserListActivity.Type.BIDER_LIST, transactionDetail.getTid());
                    CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_接单人列表);
                }
            });

            // Hidden until bindData has real data, so an empty header never flashes on screen.
            itemView.setVisibility(View.INVISIBLE);
        }

        /**
         * Expects transactionDetail to be set, which setTransactionDetail ensures before calling.
         * avatars holds at most the first three bidder images to show; extra entries are ignored.
         */
        public void bindData(List<String> avatars) {
            ImageDisplayWrapper.displayCircleAvatar(avatar, transactionDetail.getOwnerProfile());
            username.setText(transactionDetail.getOwnerRealName());
            sendDate.setText(DateFormatUtils.formatTransaction(transactionDetail.getSendDate()));
            comment.setText(Html.fromHtml(transactionDetail.getCommentFormat()));

            transactionDetailTicketView.bindData(transactionDetail);

            // A status below 2 gets a flat gray background with both ticket backgrounds hidden.
            // The backgrounds are not made visible again in the other branch.
            if (transactionDetail.getStatus() < 2) {
                billContentBox.setBackgroundColor(0xFFEEEEEE);
                bgElectricTicket.setVisibility(View.GONE);
                bgPaperTicket.setVisibility(View.GONE);
            } else {
                billContentBox.setBackgroundColor(0);//设置透明
            }

            // During audit the whole bottom panel is hidden. Otherwise every bidder view is reset
            // to GONE first, then the matching ones are shown again.
            if (transactionState == TransactionState.AUDITING || transactionState == TransactionState.AUDIT_FAILURE) {
                bottomPanelBox.setVisibility(View.GONE);
                bottomPanelLargeLine.setVisibility(View.GONE);
            } else {
                bottomPanelBox.setVisibility(View.VISIBLE);
                bottomPanelLargeLine.setVisibility(View.VISIBLE);
                biderCount.setVisibility(View.GONE);
                biderCount.setText(transactionDetail.getDcount() + " 人报价");
                biderList.setVisibility(View.GONE);
                biderAvatar1.setVisibility(View.GONE);
                biderAvatar2.setVisibility(View.GONE);
                biderAvatar3.setVisibility(View.GONE);
                // The owner on the detail page sees none of these views, and the bid rows below
                // replace them. For others, zero bids shows the count text, while any bids show up
                // to three avatars plus the count badge.
                if (isFromHomePage || transactionDetail.getOwner() != BaseApplication.uid()) {
                    //来自首页或当前单子不是我的
                    if (transactionDetail.getDcount() == 0) {
                        //还没人报价
                        biderCount.setVisibility(View.VISIBLE);
                    } else {
                        if (Utils.isNotEmpty(avatars)) {
                            if (avatars.size() >= 1) {
                                ImageDisplayWrapper.displayCircleAvatar(biderAvatar1, avatars.get(0));
                                biderAvatar1.setVisibility(View.VISIBLE);
                            }
                            if (avatars.size() >= 2) {
                                ImageDisplayWrapper.displayCircleAvatar(biderAvatar2, avatars.get(1));
                                biderAvatar2.setVisibility(View.VISIBLE);
                            }
                            if (avatars.size() >= 3) {
                                ImageDisplayWrapper.displayCircleAvatar(biderAvatar3, avatars.get(2));
                                biderAvatar3.setVisibility(View.VISIBLE);
                            }
                        }
                        // Counts above 99 show ".." to fit the badge, so 120 shows "..", and 7
                        // shows "7".
                        biderCount2.setText(transactionDetail.getDcount() > 99 ? ".." : "" + transactionDetail.getDcount());
                        biderList.setVisibility(View.VISIBLE);
                    }

                }
                panelTitle.setText(isFromHomePage ? R.string.to_bid_right_now : R.string.bid_list);
            }

            itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bid form and the state panels under the header. binInfo is the single BidInfo the form
     * fills, with the bid type preset to 1 to match the default radio button checked in initView.
     */
    private class BidStatusViewHolder extends RecyclerView.ViewHolder {
        View panelBiding, panelBided, panelSuccessed, panelBidLimit, panelMyTrans, priceBox, toTransactionDetailPage;
        EditText priceEdit, plusEdit, commentEdit, commissionEdit, maiDuanEdit;
        RadioGroup bidTypeRadioGroup;
        TextView priceUnitText, priceAddText, cooperateDesc, bidLimitText, bidLimitDesc, bidLimitButton, panelMyTransDcount;
        ImageView cooperateAvatar;
        View maiDuanBox;
        BidInfo binInfo = new BidInfo();

        BidStatusViewHolder(View itemView) {
            super(itemView);
            binInfo.setBidType(1);
            initView();
        }

        public void initView() {
            panelBiding = itemView.findViewById(R.id.panel_biding);
            panelBided = itemView.findViewById(R.id.panel_bided);
            panelSuccessed = itemView.findViewById(R.id.panel_successed);
            panelBidLimit = itemView.findViewById(R.id.panel_bid_limit);
            panelMyTrans = itemView.findViewById(R.id.panel_my_trans);

            priceBox = itemView.findViewById(R.id.price_box);

            // The per-100k amount field used by bid type 2. The box that wraps it is shown only
            // for that type.
            maiDuanEdit = (EditText) itemView.findViewById(R.id.mai_duan);
            maiDuanEdit.setFocusableInTouchMode(true);
            maiDuanEdit.setOnTouchListener(onTouchListener);
            maiDuanBox = itemView.findViewById(R.id.mai_duan_box);

            bidTypeRadioGroup = (RadioGroup) itemView.findViewById(R.id.bid_type_radio_group);

            priceEdit = (EditText) itemView.findViewById(R.id.price_text);
            // The price input is limited by NumberTextWatcher with the arguments 3 and 2. The
            // commission input uses 9 and 2.
            priceEdit.addTextChangedListener(new NumberTextWatcher(priceEdit, 3, 2));
            priceEdit.setFocusableInTouchMode(true);
            priceEdit.setOnTouchListener(onTouchListener);

            priceUnitText = (TextView) itemView.findViewById(R.id.price_unit_text);
            priceAddText = (TextView) itemView.findViewById(R.id.price_add_text);

            plusEdit = (EditText) itemView.findViewById(R.id.plus_text);
            plusEdit.setFocusableInTouchMode(true);
            plusEdit.setOnTouchListener(onTouchListener);

            commentEdit = (EditText) itemView.findViewById(R.id.comment_text);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.setOnTouchListener(onTouchListener);

            cooperateDesc = (TextView) itemView.findViewById(R.id.cooperate_desc);
            cooperateAvatar = (ImageView) itemView.findViewById(R.id.cooperate_avatar);

            commissionEdit = (EditText) itemView.findViewById(R.id.commission_edit);
            commissionEdit.setFocusableInTouchMode(true);
            commissionEdit.setOnTouchListener(onTouchListener);
            commissionEdit.addTextChangedListener(new NumberTextWatcher(commissionEdit, 9, 2));

            toTransactionDetailPage = itemView.findViewById(R.id.to_my_trans_detail);
            bidLimitText = (TextView) itemView.findViewById(R.id.bid_limit_text);
            bidLimitDesc = (TextView) itemView.findViewById(R.id.bid_limit_desc);
            bidLimitButton = (TextView) itemView.findViewById(R.id.bid_limit_button);
            panelMyTransDcount = (TextView) itemView.findViewById(R.id.panel_my_trans_dcount);

            itemView.findViewById(R.id.call_owner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallUtils.call(activity, transactionDetail.getOwner(), transactionDetail.getOwnerRealName(), transactionDetail.getOwnerPhone(), "甩单详情_票友首页_联系甩单人");
                    CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_票友首页_联系甩单人);
                    CommonModel.statCall(transactionDetail.getOwnerPhone(), 1);
                }
            });

            // Records the stat, then validates and submits the form through commitBidInfo.
            itemView.findViewById(R.id.commit_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_票友首页_立即接单);
                    commitBidInfo();
                }
            });

            // Opens the same transaction's detail page with false as its last argument, then calls
            // onPageBack on the current screen after 1000 ms.
            toTransactionDetailPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_票友首页_进入详情查看);
                    ActivityLauncher.toTransactionDetailActivity(itemView.getContext(), transactionDetail.getTid(), false);
                    Utils.postDelayed(activity, 1000, new Runnable() {
                        @Override
                        public void run() {
                            //延迟1秒关闭当前页面
                            if (activity == null) {
                                return;
                            }
                            activity.onPageBack();
                        }
                    });
                }
            });

            // The action depends on the label bindData last set: the full-quota label returns to
            // the previous page, and the verify label opens verification. Any other text does
            // nothing.
            bidLimitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Utils.equals(bidLimitButton.getText(), "查看其他票面")) {
                        activity.onPageBack();
                        CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_票友首页_查看其他甩单);
                    } else if (Utils.equals(bidLimitButton.getText(), "立即认证")) {
                        ActivityLauncher.toNewAttestActivity(activity, 1);
                        CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_票友首页_立即认证);
                    }
                }
            });

            // Every switch first clears the price, plus and hint and hides all optional inputs, so
            // a value typed for one bid type never leaks into another. Button 1 maps to type 1
            // (percent), button 2 to type 0 (per mille), button 3 to type 2 (per-100k), and button
            // 4 to type 3, which shows the comment box.
            bidTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    priceBox.setVisibility(View.GONE);
                    maiDuanBox.setVisibility(View.GONE);
                    commentEdit.setVisibility(View.GONE);
                    plusEdit.setText("");
                    priceEdit.setText("");
                    priceEdit.setHint("");

                    if (checkedId == R.id.radio_button1) {
                        binInfo.setBidType(1);
                        priceUnitText.setText("％");
                        priceBox.setVisibility(View.VISIBLE);
                    } else if (checkedId == R.id.radio_button2) {
                        binInfo.setBidType(0);
                        priceUnitText.setText("‰");
                        priceBox.setVisibility(View.VISIBLE);
                    } else if (checkedId == R.id.radio_button3) {
                        binInfo.setBidType(2);
                        maiDuanEdit.setHint("每10万扣");
                        maiDuanBox.setVisibility(View.VISIBLE);
                    } else if (checkedId == R.id.radio_button4) {
                        binInfo.setBidType(3);
                        priceUnitText.setText("元");
                        commentEdit.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Runs after the listener is attached, so the listener fires and sets up the type-1
            // layout on creation.
            bidTypeRadioGroup.check(R.id.radio_button1);
            itemView.setVisibility(View.INVISIBLE);
        }

        /**
         * Does nothing while the state is NONE. Otherwise it hides all five panels, then shows the
         * one matching the state, and the view becomes visible at the end.
         */
        public void bindData() {
            if (transactionState == TransactionState.NONE) {
                return;
            }
            panelBiding.setVisibility(View.GONE);
            panelBided.setVisibility(View.GONE);
            panelSuccessed.setVisibility(View.GONE);
            panelBidLimit.setVisibility(View.GONE);
            panelMyTrans.setVisibility(View.GONE);
            if (transactionState == TransactionState.PICKING) {
                //接单判断
                String bidLimit = transactionDetail.getBidLimit();

                // Bid limits only apply to a non-owner on the home page who has not bid yet, with
                // a non-empty limit other than "0". The limit string is checked for the characters
                // "1", "2" and "3" independently.
                if (transactionDetail.getOwner() != BaseApplication.uid() && Utils.isNotEmpty(bidLimit) && !bidLimit.equals("0") && isFromHomePage && !transactionDetail.getHasBided()) {
                    UserInfo userInfo = UserInfoDbService.getCurrentUser();
                    //尚未认证
                    if (bidLimit.contains("1") && userInfo.getV1() == 0 && userInfo.getV2() == 0 && userInfo.getV3() == 0) {
                        panelBidLimit.setVisibility(View.VISIBLE);
                        bidLimitText.setText("尚未认证");
                        bidLimitDesc.setText("由于出票人开启“认证用户”接单，当前无法接单。");
                        bidLimitButton.setText("立即认证");
                    }
                    //限制十人
                    if (bidLimit.contains("2") && transactionDetail.getDcount() >= 10) {
                        panelBidLimit.setVisibility(View.VISIBLE);
                        bidLimitText.setText("接单名额已满");
                        bidLimitDesc.setText("由于出票人开启“限制十人”接单，当前无法接单。");
                        bidLimitButton.setText("查看其他票面");
                    }
                    // "3" hides the fourth bid type. Nothing in this adapter shows it again.
                    if (bidLimit.contains("3")) {
                        bidTypeRadioGroup.findViewById(R.id.radio_button4).setVisibility(View.GONE);
                    }


                }
                // The panel can only be visible here if one of the limit checks above showed it.
                // With no limit, the owner sees the current bid count, while others see the form
                // or the already-bid panel depending on getHasBided.
                if (panelBidLimit.getVisibility() == View.GONE) {
                    if (transactionDetail.getOwner() == BaseApplication.uid()) {
                        panelMyTrans.setVisibility(View.VISIBLE);
                        panelMyTransDcount.setText(Html.fromHtml("当前已有 " +
                                Utils.font(transactionDetail.getDcount() + "人") + "接单"));
                    } else {
                        if (!transactionDetail.getHasBided()) {
                            panelBiding.setVisibility(View.VISIBLE);
                        } else {
                            panelBided.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (!isFromHomePage) {
                    toTransactionDetailPage.setVisibility(View.INVISIBLE);
                } else {
                    toTransactionDetailPage.setVisibility(View.VISIBLE);
                }


            } else if (transactionState == TransactionState.TRANSACTING || transactionState == TransactionState.SUCCESS || transactionState == TransactionState.FAILURE) {
                // Once a dealer is chosen, the cooperation panel shows the partner's avatar and a
                // masked name. For a trimmed name of three characters such as "ABC", the text uses
                // "A**". Names of one character leave the previous text.
                if (dealBid != null) {
                    panelSuccessed.setVisibility(View.VISIBLE);
                    if (dealBid.getName() != null && dealBid.getName().trim().length() > 1) {
                        cooperateDesc.setText(String.format("出票人已选 %s** 为合作对象", dealBid.getName().trim().substring(0, 1)));
                    }
                    ImageDisplayWrapper.displayCircleAvatar(cooperateAvatar, dealBid.getProfile());
                }
            }
            itemView.setVisibility(View.VISIBLE);
        }

        /**
         * Validates the form for the current bid type and stops at the first problem with a toast,
         * without submitting. Prefixing "0" before parsing lets input like ".5" parse as 0.5, and
         * lets empty text parse as 0.
         */
        void commitBidInfo() {
            binInfo.setTid(transactionDetail.getTid());
            if (binInfo.getBidType() == 0) {
                //每千分之几
                String price = priceEdit.getText().toString().trim();
                if (Utils.isEmpty(price)) {
                    activity.toast(R.string.please_enter_trans_price);
                    return;
                }

                // Per-mille price must be from 0.001 to 500. It is then scaled and divided by 1000
                // to 5 decimals, so input 2.5 becomes 0.0025.
                double priceDouble = Double.parseDouble("0" + price);
                if (priceDouble > 500) {
                    activity.toast(R.string.trans_month_price_most);
                    return;
                }

                if (priceDouble < 0.001) {
                    activity.toast(R.string.trans_month_price_low);
                    return;
                }

                priceDouble = Arith.div(NumberUtils.scale(2, priceDouble), 1000, 5);
                binInfo.setPrice(priceDouble);
            } else if (binInfo.getBidType() == 1) {
                //百分之几
                String price = priceEdit.getText().toString().trim();
                if (Utils.isEmpty(price)) {
                    activity.toast(R.string.please_enter_trans_price);
                    return;
                }
                // Percent price must be from 0.01 to 50. It is then scaled and divided by 100 to 4
                // decimals, so input 3.6 becomes 0.036.
                double priceDouble = Double.parseDouble("0" + price);
                if (priceDouble > 50) {
                    activity.toast(R.string.trans_year_price_most);
                    return;
                }

                if (priceDouble < 0.01) {
                    activity.toast(R.string.trans_year_price_low);
                    return;
                }

                priceDouble = Arith.div(NumberUtils.scale(2, priceDouble), 100, 4);
                binInfo.setPrice(priceDouble);
            } else if (binInfo.getBidType() == 2) {
                //每10万扣多少
                double priceDouble = Double.parseDouble("0" + maiDuanEdit.getText().toString().trim());

                // Per-100k amount must be above 0 and at most 50000. Fractions are dropped, so
                // 123.7 is stored as 123.
                if (priceDouble == 0) {
                    activity.toast(R.string.please_enter_trans_maiduan);
                    return;
                }

                if (priceDouble > 50000) {
                    activity.toast("价格过高");
                    return;
                }

                priceDouble = Math.floor(priceDouble);

                binInfo.setPrice(priceDouble);
            } else if (binInfo.getBidType() == 3) {
                //面议
                binInfo.setPrice(0);
                // Negotiated bids store price 0 and need a comment of at least 5 characters, as
                // read by Utils.text.
                if (Utils.text(commentEdit).length() < 5) {
                    UITools.showToast(itemView.getContext(), "留言内容太短");
                    return;
                }
            }

            // An extra deduction is only kept for the rate types 0 and 1, capped at 10000. Empty
            // input means 0, and the other types always send 0.
            if (binInfo.getBidType() == 0 || binInfo.getBidType() == 1) {
                double plusDeb = Double.parseDouble("0" + plusEdit.getText().toString().trim());
                if (plusDeb > 10000) {
                    activity.toast("不能超过10000");
                    return;
                }
                binInfo.setPlus(plusDeb);
            } else {
                binInfo.setPlus(0);
            }
            binInfo.setComment(VerifyUtils.replaceEnter(commentEdit.getText().toString()));


            // Commission may be empty or ".", both read as 0. A nonzero value must be from 0.01 to
            // 1000, so 0.005 is rejected and 5 is accepted.
            String commission = commissionEdit.getText().toString().trim();
            if (Utils.isEmpty(commission) || Utils.equals(commission, ".")) {
                commission = "0";
            }
            double commissionDouble = Double.parseDouble("0" + commission);
            if (commissionDouble == -1) {
                activity.toast(R.string.please_input_correct_format);
                return;
            }

            if (commissionDouble != 0 && commissionDouble < 0.01) {
                activity.toast(R.string.trans_commission_price_low);
                return;
            }

            if (commissionDouble > 1000) {
                activity.toast(R.string.trans_commission_price_most);
                return;
            }

            binInfo.setCommission(commissionDouble);
            // With zero commission, the form is submitted straight to the presenter with a
            // progress dialog. With a nonzero commission, this method does not call submitBidInfo.
            // Instead it shows the open-purse dialog when the purse is not open, or hides the
            // keyboard for both fields when it is.
            if (commissionDouble == 0) {
                activity.showProgressDialog();
                presenter.submitBidInfo(null, binInfo);
                CommonStats.stats(activity, CommonStats.我要接单_完成接单);
            } else {
                if (!Utils.isOpenPurse()) {
                    new PuCommonDialog(itemView.getContext())
                            .setIcon(R.drawable.icon_dialog_cancel_bid)
                            .setTitle(activity.getString(R.string.dialog_trans_open_purse_title))
                            .setSubTitle(R.string.dialog_trans_open_purse_subtitle)
                            .setConfirmListener(R.string.open_purse_dialog_now, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_票友首页_开通钱包);
                                }
                            })
                            .setCancelListener(R.string.open_purse_dialog_later, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CommonStats.stats(itemView.getContext(), CommonStats.甩单详情_票友首页_暂不开通);
                                }
                            })
                            .show();
                } else {
                    KeyBoardUtils.hide(activity, commentEdit);
                    KeyBoardUtils.hide(activity, commissionEdit);
                }
            }


        }

        BidInfo getCommitBinInfo() {
            return binInfo;
        }

    }

    /**
     * Footer with the transaction flow. It has no data of its own; it is only resized on each
     * bind.
     */
    private class BidFlowViewHolder extends RecyclerView.ViewHolder {

        BidFlowViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Collapsed to 1 px instead of GONE when the toolbar title reads "接单详情". It is restored to
         * wrap_content otherwise, because a recycled footer might still carry the 1 px height.
         */
        public void bindData() {
            //接单详情隐藏该模块
            if (activity.getToolbar() != null && activity.getToolbar().getTitleTextView() != null
                    && "接单详情".equals(activity.getToolbar().getTitleTextView().getText())) {
                //高度设为1像素以隐藏
                ViewUtils.setViewPxHeight(itemView, 1);
            } else {
                ViewUtils.setViewPxHeight(itemView, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Only created when isNeedShowRecommendBidder is true, so bidderRecommends is non-null here.
     */
    private class BidderRecommendViewHolder extends RecyclerView.ViewHolder {
        ViewGroup panelBidderRecommend;

        BidderRecommendViewHolder(View itemView) {
            super(itemView);
            panelBidderRecommend = (ViewGroup) itemView.findViewById(R.id.panel_bidder_recommend);
        }

        /**
         * Clears the container first, so rebinding never stacks duplicate cards, then adds one
         * full-width card per recommended user.
         */
        public void bindData() {
            panelBidderRecommend.removeAllViews();
            for (UserInfo userInfo : bidderRecommends) {
                BidderRecommendView bidderRecommendView = new BidderRecommendView(itemView.getContext());
                bidderRecommendView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                bidderRecommendView.bindData(userInfo);
                panelBidderRecommend.addView(bidderRecommendView);
            }
            panelBidderRecommend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only created when isNeedShowRecommendTransaction is true, which guarantees a non-empty list.
     */
    private class TransactionRecommendViewHolder extends RecyclerView.ViewHolder {
        ViewGroup panelTransactionRecommend;

        TransactionRecommendViewHolder(View itemView) {
            super(itemView);
            panelTransactionRecommend = (ViewGroup) itemView.findViewById(R.id.panel_transaction_recommend);
        }

        /**
         * Rebuilds the cards from scratch on every bind, one full-width view per recommended
         * transaction.
         */
        public void bindData() {
            panelTransactionRecommend.removeAllViews();
            for (Transaction transaction : transactionRecommends) {
                TransactionRecommendView transactionRecomView = new TransactionRecommendView(itemView.getContext());
                transactionRecomView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                transactionRecomView.bindData(transaction);
                panelTransactionRecommend.addView(transactionRecomView);
            }
        }
    }

    /**
     * 标记接单人列表是否已加载完成
     */
    public void setHasFinishedBidListLoad(boolean hasFinishedBidListLoad) {
        // Only stored. Call it before notifying the adapter, because isNeedShowRecommendBidder
        // reads it on the detail page to decide whether the bidder recommendation row exists.
        this.hasFinishedBidListLoad = hasFinishedBidListLoad;
    }
}
