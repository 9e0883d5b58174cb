/*
 * Shows the four fixed rows of the purse screen (cards, transaction records, withdrawal, common
 * questions) and routes taps on them. Every row uses the same setting layout and ItemViewHolder.
 * The view type from getItemViewType picks the label at bind time and the action at tap time. The
 * owning activity supplies toasts and the stats context. The purse detail passed to
 * setPurseDetailResult decides which screens may open and whether the card row flags that no card
 * is added. Until that detail arrives it is null, so the card and record rows only show a prompt
 * to set a pay password, and only when the purse is not opened.
 */
package com.selbetix.piaou.ui.purse.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.net.result.PurseDetailResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.setting.adapter.BaseSettingViewHolder;
import com.selbetix.piaou.utils.Utils;

public class PurseOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids are only compared with each other, so the gaps between the values have no
     * effect.
     */
    private static final int TYPE_CARD = 1;
    private static final int TYPE_TRANS_RECORD = 2;
    private static final int TYPE_WITHDRAW = 4;
    private static final int TYPE_QA = 6;
    private BaseActivity activity;
    private PurseDetailResult purseDetailResult;

    public PurseOptionAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_setting, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.bindData();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps each position to one type: 0 is card, 1 is records, 2 is withdraw and 3 is
        // questions. The fallback returns the base default and is only reached if getItemCount
        // grows beyond four.
        if (position == 0)
            return TYPE_CARD;
        else if (position == 1)
            return TYPE_TRANS_RECORD;
        else if (position == 2)
            return TYPE_WITHDRAW;
        else if (position == 3)
            return TYPE_QA;
        return super.getItemViewType(position);
    }

    /**
     * Only stores the detail. Rows already bound keep their label state until the caller triggers
     * a rebind, while taps read the field afresh each time.
     */
    public void setPurseDetailResult(PurseDetailResult purseDetailResult) {
        this.purseDetailResult = purseDetailResult;
    }

    @Override
    public int getItemCount() {
        // Fixed count that must stay in step with the position mapping in getItemViewType.
        return 4;
    }

    class ItemViewHolder extends BaseSettingViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            super.baseInitView();
            // The listener is set once per holder and reads getItemViewType on each tap, so a
            // recycled holder acts for whatever row it is currently bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int itemViewType = getItemViewType();
                    if (itemViewType == TYPE_CARD) {
                        if (purseDetailResult != null)
                            ActivityLauncher.toCardActivity(itemView.getContext(), purseDetailResult.buildCards());
                        else if (!Utils.isOpenPurse())
                            activity.toast(R.string.set_pay_password_first);
                    } else if (itemViewType == TYPE_TRANS_RECORD) {
                        if (purseDetailResult != null)
                            ActivityLauncher.toPurseRecordActivity(itemView.getContext());
                        else if (!Utils.isOpenPurse())
                            activity.toast(R.string.set_pay_password_first);
                    } else if (itemViewType == TYPE_WITHDRAW) {
                        // Withdrawal needs loaded data and at least one card, since the withdraw
                        // screen is given the balance and the card list. A null detail also ends
                        // on the not-bound toast.
                        if (Utils.isNotNull(purseDetailResult) && Utils.isNotNull(purseDetailResult.data) && Utils.isNotEmpty(purseDetailResult.buildCards()))
                            ActivityLauncher.toWithdrawActivity2(itemView.getContext(), purseDetailResult.data.balance, purseDetailResult.buildCards());
                        else
                            activity.toast(R.string.not_bound_bank_card);
                    } else if (itemViewType == TYPE_QA) {
                        ActivityLauncher.toBrowserActivity(activity, Constant.QA_URL, "常见问题", false);
                    }
                    // Logged for every tap, including taps that only toast, and the event name
                    // uses the label shown on the row.
                    CommonStats.stats(activity, "钱包_" + settingText.getText());
                }
            });
        }

        public void bindData() {
            // Runs before any view is turned on, because lineLarge and settingRightText are only
            // shown for the card row and a recycled holder may still carry them from an earlier
            // bind.
            super.hideAll();
            int itemViewType = getItemViewType();
            settingArrow.setVisibility(View.GONE);
            lineSmall.setVisibility(View.VISIBLE);
            settingText.setVisibility(View.VISIBLE);

            if (itemViewType == TYPE_CARD) {
                lineLarge.setVisibility(View.VISIBLE);
                settingText.setText(R.string.option_purse_card);
                // The red hint only appears once the detail and its data are loaded and the built
                // card list is empty. With no detail yet, the right text stays hidden.
                if (Utils.isNotNull(purseDetailResult) && Utils.isNotNull(purseDetailResult.data) &&
                        Utils.isEmpty(purseDetailResult.buildCards())) {
                    settingRightText.setText("未添加");
                    settingRightText.setTextColor(Color.RED);
                    settingRightText.setVisibility(View.VISIBLE);
                }
            } else if (itemViewType == TYPE_TRANS_RECORD)
                settingText.setText(R.string.option_purse_record);
            else if (itemViewType == TYPE_WITHDRAW)
                settingText.setText(R.string.option_purse_withdraw);
            else if (itemViewType == TYPE_QA)
                settingText.setText(R.string.option_purse_qa);
            // The content description mirrors the label, so screen readers announce the row name.
            itemView.setContentDescription(Utils.text(settingText));
        }
    }
}
