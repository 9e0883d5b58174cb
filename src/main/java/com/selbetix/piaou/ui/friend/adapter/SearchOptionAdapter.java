/*
 * Builds a one-row, settings-style list whose only entry opens the phone contacts screen. Rows
 * reuse the shared setting layout and BaseSettingViewHolder. That holder's views are prepared by
 * baseInitView, and its hideAll is called before each bind.
 */
package com.selbetix.piaou.ui.friend.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.setting.adapter.BaseSettingViewHolder;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

public class SearchOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PHONE_CONTACTS = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_setting, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.bindData();
    }

    /**
     * Position 0 maps to TYPE_PHONE_CONTACTS. That constant is 0, which is also what the default
     * implementation returns, so every position gets the same type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_PHONE_CONTACTS;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Fixed at one row, the phone contacts entry.
        return 1;
    }

    class ItemViewHolder extends BaseSettingViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        void initView() {
            super.baseInitView();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When ViewUtils.notLoginIntercept returns false, the tap ends here with no
                    // navigation and no stats event.
                    if (getItemViewType() == TYPE_PHONE_CONTACTS) {
                        if (!ViewUtils.notLoginIntercept(itemView.getContext())) {
                            return;
                        }

                        ActivityLauncher.toPhoneContactsActivity(itemView.getContext());
                    }

                    // The stats key is the prefix plus the row's current text, so changing the row
                    // label changes the recorded key.
                    CommonStats.stats(itemView.getContext(), "找票友_" + settingText.getText());
                }
            });

            // Indents the short divider by 48dp. The cast assumes the divider sits inside a
            // LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineSmall.getLayoutParams();
            if (params != null) {
                params.leftMargin = DisplayUtils.$dp2px(48);
                lineSmall.setLayoutParams(params);
            }
        }

        void bindData() {
            // The base views are hidden first and only the ones this row needs are shown again, so
            // a reused holder carries nothing over.
            super.hideAll();

            int viewType = getItemViewType();

            settingText.setVisibility(View.VISIBLE);
            settingIcon.setVisibility(View.VISIBLE);
            lineSmall.setVisibility(View.VISIBLE);

            // For the contacts row, the full-width divider replaces the short one made visible
            // just above.
            if (viewType == TYPE_PHONE_CONTACTS) {
                lineLarge.setVisibility(View.VISIBLE);
                lineSmall.setVisibility(View.GONE);
                settingText.setText(R.string.option_search_phone);
                settingIcon.setImageResource(R.drawable.icon_search_contacs);
            }

            // The content description matches the visible label.
            itemView.setContentDescription(Utils.text(settingText));

        }
    }

}
