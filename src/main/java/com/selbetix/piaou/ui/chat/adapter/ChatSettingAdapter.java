/*
 * Shows a fixed four-row chat settings list for one contact: where they are from, their phone, a
 * memo and the chat background. Each position maps to its own view type, but every row uses the
 * same layout and ItemViewHolder, which picks its label and right-hand text by that type. Row
 * content comes from the shared userDetail field, which setUserInfo replaces before redrawing
 * every row. Clicks act only after user info is set and the contact passes the auth check; each
 * row that acts then logs a stat named after its label.
 */
package com.selbetix.piaou.ui.chat.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.setting.adapter.BaseSettingViewHolder;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuCommonModifyDialog;

public class ChatSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity activity;
    public ChatSettingAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    private static final int TYPE_FROM = 1;
    private static final int TYPE_PHONE = 2;
    private static final int TYPE_MEMO = 3;
    private static final int TYPE_BACKGROUND = 4;

    private UserInfo userDetail;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored here, so all rows inflate one layout and bindData alone makes them
        // differ.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_setting, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindData();
    }

    @Override
    public int getItemViewType(int position) {
        // Position is the type minus one, e.g. position 2 gives TYPE_MEMO (3); getItemCount keeps
        // positions within 0 to 3, so the super call is not reached.
        if (position == 0) {
            return TYPE_FROM;
        }
        if (position == 1) {
            return TYPE_PHONE;
        }
        if (position == 2) {
            return TYPE_MEMO;
        }
        if (position == 3) {
            return TYPE_BACKGROUND;
        }
        return super.getItemViewType(position);
    }

    public void setUserInfo(UserInfo userDetail) {
        this.userDetail = userDetail;
        // Rebinds all four rows; until this runs userDetail is null, so rows show only labels
        // (plus the memo placeholder) and clicks do nothing.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    class ItemViewHolder extends BaseSettingViewHolder {
        public ItemViewHolder(View view) {
            super(view);
            initView();
        }

        private void initView() {
            super.baseInitView();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks before setUserInfo are ignored without feedback.
                    if (userDetail == null) {
                        return;
                    }
                    // auth code 0 means the user is already a friend
                    if (userDetail.getAuthCode() != 0) {
                        UITools.showToast(itemView.getContext(), "还不是好友");
                        return;
                    }
                    // Read at click time from the holder, so the action follows the row's current
                    // type.
                    int type = getItemViewType();
                    if (type == TYPE_MEMO) {
                        PuCommonModifyDialog.showDialog(itemView.getContext(), userDetail);
                    } else if (type == TYPE_BACKGROUND) {
                        // The cast needs the hosting context to be a BaseActivity, and the pick
                        // comes back under REQUEST_SELECT_IMAGE.
                        ActivityLauncher.toSelectSingleImageActivity((BaseActivity) itemView.getContext(), ExtraCode.REQUEST_SELECT_IMAGE);
                    } else if (type == TYPE_PHONE) {
                        CallUtils.call(itemView.getContext(), userDetail, "聊天设置");
                    }
                    // Runs for every row that gets past both checks, including the origin row,
                    // which has no action of its own; the stat name uses the displayed label text.
                    CommonStats.stats(activity, "聊天设置_"+settingText.getText());
                }
            });
        }

        private void bindData() {
            // Holders are rebound on every refresh, so views are hidden first and only those this
            // row needs are shown again.
            super.hideAll();
            int type = getItemViewType();
            lineSmall.setVisibility(View.VISIBLE);
            settingText.setVisibility(View.VISIBLE);
            if (type == TYPE_FROM) {
                settingText.setText(R.string.option_chat_setting_from);
                if (userDetail != null) {
                    settingRightText.setText(ContactUtils.formatAddress(userDetail.getServProv(), userDetail.getServCity()));
                    settingRightText.setVisibility(View.VISIBLE);
                }
            }else if (type == TYPE_PHONE) {
                settingText.setText(R.string.option_chat_setting_phone);
                if (userDetail != null) {
                    settingRightText.setText(userDetail.getPhone());
                    settingRightText.setTextColor(Color.RED);
                    settingRightText.setVisibility(View.VISIBLE);
                }
            } else if (type == TYPE_MEMO) {
                settingText.setText(R.string.option_chat_setting_memo);
                // The placeholder is set first so it still shows when userDetail is null or its
                // memo is empty, and is overwritten only by a non-empty memo.
                settingRightText.setText("暂无备注");
                if (userDetail != null && Utils.isNotEmpty(userDetail.getMemo())) {
                    settingRightText.setText(userDetail.getMemo());
                }
                settingRightText.setVisibility(View.VISIBLE);
                settingArrow.setVisibility(View.VISIBLE);
                lineLarge.setVisibility(View.VISIBLE);
            } else if (type == TYPE_BACKGROUND) {
                settingText.setText(R.string.option_chat_setting_background);
                settingArrow.setVisibility(View.VISIBLE);
            }
            // The row's accessibility description matches its label.
            itemView.setContentDescription(Utils.text(settingText));
        }
    }
}
