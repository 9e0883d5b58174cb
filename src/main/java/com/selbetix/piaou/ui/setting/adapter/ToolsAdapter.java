/*
 * Fills a fixed four-row tools list using the same pattern as the settings list: position decides
 * type, and the holder reads its type back to choose label, icon and divider when bound and the
 * target screen when tapped. Calculator and bank search first go through
 * ViewUtils.notLoginIntercept and stop when it returns false, while scan and bill query open
 * directly. Each tap that is not stopped logs a stats event named after the row's label.
 */
package com.selbetix.piaou.ui.setting.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

public class ToolsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Types here start at 0, unlike SettingAdapter, so TYPE_CALCULATOR shares its value with what
     * super.getItemViewType returns.
     */
    private static final int TYPE_CALCULATOR = 0;
    private static final int TYPE_SCAN       = 1;
    private static final int TYPE_BILL_QUERY = 2;
    private static final int TYPE_BANK_SEARCH = 3;

    private Activity activity;

    public ToolsAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_setting, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder)holder).bindData();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 map onto the four types, and getItemCount returns 4, so every shown row
        // takes one of these branches.
        if (position == 0) {
            return TYPE_CALCULATOR;
        } else if (position == 1) {
            return TYPE_SCAN;
        } else if (position == 2) {
            return TYPE_BILL_QUERY;
        } else if (position == 3) {
            return TYPE_BANK_SEARCH;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    class ItemViewHolder extends BaseSettingViewHolder {

        public ItemViewHolder(View view) {
            super(view);
            initView(view);
        }

        private void initView(final View view) {
            baseInitView();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int viewType = getItemViewType();
                    if (viewType == TYPE_CALCULATOR) {
                        // A false result from notLoginIntercept ends the click, skipping both the
                        // launch and the stats call; the same check guards bank search below.
                        if (!ViewUtils.notLoginIntercept(v.getContext())) {
                            return;
                        }
                        ActivityLauncher.toToolsCalculatorActivity(itemView.getContext());
                    } else if (viewType == TYPE_SCAN) {
                        ActivityLauncher.toQRActivity(itemView.getContext());
                    } else if (viewType == TYPE_BILL_QUERY) {
                        ActivityLauncher.toToolsQueryActivity(activity);
                    } else if (viewType == TYPE_BANK_SEARCH) {
                        if (!ViewUtils.notLoginIntercept(itemView.getContext())) {
                            return;
                        }
                        ActivityLauncher.toBankNumberSearchActivity(activity);
                    }
                    // Logs the label text shown on the tapped row, so renaming a string resource
                    // also renames the stats event.
                    CommonStats.stats(activity, "小工具_" + settingText.getText());
                }
            });

            // Runs once per holder in the constructor and indents the short divider 48dp from the
            // left. It is skipped when the divider has no layout params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)lineSmall.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.leftMargin = DisplayUtils.$dp2px(48);
                lineSmall.setLayoutParams(layoutParams);
            }
        }

        public void bindData() {
            hideAll();
            int viewType = getItemViewType();
            // Calculator and bill query show the large divider and hide the small one, while scan
            // shows the small one. Bank search only turns the small line on, leaving the large
            // line as hideAll left it.
            if (viewType == TYPE_CALCULATOR) {
                settingText.setText(R.string.option_discovery_calculator);
                settingText.setVisibility(View.VISIBLE);
                settingIcon.setImageResource(R.drawable.icon_tools_calculator);
                settingIcon.setVisibility(View.VISIBLE);
                lineLarge.setVisibility(View.VISIBLE);
                lineSmall.setVisibility(View.GONE);
            } else if (viewType == TYPE_SCAN) {
                    lineLarge.setVisibility(View.GONE);
                    lineSmall.setVisibility(View.VISIBLE);
                    settingText.setText(R.string.option_discovery_zcode);
                    settingText.setVisibility(View.VISIBLE);
                    settingIcon.setImageResource(R.drawable.icon_discovery_zcode);
                    settingIcon.setVisibility(View.VISIBLE);
            } else if (viewType == TYPE_BILL_QUERY) {
                lineLarge.setVisibility(View.VISIBLE);
                lineSmall.setVisibility(View.GONE);
                settingText.setVisibility(View.VISIBLE);
                settingText.setText(R.string.tools_bill_query);
                settingIcon.setVisibility(View.VISIBLE);
                settingIcon.setImageResource(R.drawable.icon_tools_ticket_query);
            } else if (viewType == TYPE_BANK_SEARCH) {
                lineSmall.setVisibility(View.VISIBLE);
                settingText.setVisibility(View.VISIBLE);
                settingText.setText(R.string.tools_bank_search);
                settingIcon.setVisibility(View.VISIBLE);
                settingIcon.setImageResource(R.drawable.svg_tools_bank_search);
            }
            // Sets the row's content description from the label text just bound, so it follows
            // each rebind.
            itemView.setContentDescription(Utils.text(settingText));
        }
    }

}
