/*
 * Builds the rows of a discovery menu list and opens a screen when a row is tapped.
 * getItemViewType maps each position to a row type constant. That type, read back through the
 * holder's own getItemViewType, drives both bindData (label, icon, dividers) and the click
 * handler. Every row inflates the same setting-row layout, so the type decides content only, not
 * layout. The count is five, so positions 0 to 4 are shown: calculator, college, news, events and
 * tools, in that order.
 */
package com.selbetix.piaou.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.setting.adapter.BaseSettingViewHolder;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

public class DiscoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes; their values are only compared with each other, and the on-screen order
     * comes from getItemViewType, not from these numbers.
     */
    private static final int TYPE_COLLEGE = 0;
    private static final int TYPE_EVENTS = 1;
    private static final int TYPE_NEWS = 2;
    private static final int TYPE_TOOLS = 3;
    private static final int TYPE_CALCULATOR = 4;
    private static final int TYPE_SCAN = 5;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All types share this layout; the row's content is applied later in bindData according to
        // the holder's view type.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_setting, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindData();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 0 gives TYPE_CALCULATOR (4) and position 1 gives TYPE_COLLEGE (0); a
        // position not handled here falls back to the base adapter's type.
        if (position == 0) {
            return TYPE_CALCULATOR;
        }
        if (position == 1) {
            return TYPE_COLLEGE;
        }
        if (position == 2) {
            return TYPE_NEWS;
        }
        if (position == 3) {
            return TYPE_EVENTS;
        }
        if (position == 4) {
            return TYPE_TOOLS;
        }
        if (position == 5) {
            return TYPE_SCAN;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The count is fixed rather than derived from the type constants, and RecyclerView asks
        // getItemViewType only for positions below it.
        return 5;
    }

    class ItemViewHolder extends BaseSettingViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The click listener and the divider margin are set once per holder here, while
            // per-row content is set in bindData on every bind.
            initView();
        }

        private void initView() {
            baseInitView();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's view type, which getItemViewType gave it when it was
                    // created, to choose which screen to open.
                    int type = getItemViewType();
                    if (type == TYPE_COLLEGE) {
                        ActivityLauncher.toCourseListActivity(itemView.getContext());
                    }
                    else if (type == TYPE_NEWS) {
                        ActivityLauncher.toNewsListActivity(itemView.getContext());
                    }
                    else if (type == TYPE_EVENTS) {
                        ActivityLauncher.toEventListActivity(itemView.getContext(),
                                false);
                    }
                    else if (type == TYPE_TOOLS) {
                        ActivityLauncher.toToolsActivity(itemView.getContext());
                        CommonPreferences.getInstance().setShowTools(true);
                    }
                    else if (type == TYPE_CALCULATOR) {
                        // When notLoginIntercept returns false the handler returns early, so
                        // neither the calculator screen nor the stats call below happens.
                        if(!ViewUtils.notLoginIntercept(v.getContext())) return;
                        ActivityLauncher.toToolsCalculatorActivity(itemView.getContext());
                    }
                    else if (type == TYPE_SCAN) {
                        ActivityLauncher.toQRActivity(itemView.getContext());
                    }
                    // Every tap that gets past the login check is logged under a fixed prefix
                    // joined to the row's label text, so the stat name follows whatever bindData
                    // put in settingText.
                    CommonStats.stats(itemView.getContext(),
                            "\u53D1\u73B0_" + settingText.getText());
                }
            });

            // The cast needs lineSmall to carry LinearLayout params; when params exist, the short
            // divider is indented by 48 dp converted to pixels.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineSmall.getLayoutParams();
            if (params != null) {
                params.leftMargin = DisplayUtils.$dp2px(48);
                lineSmall.setLayoutParams(params);
            }
        }

        private void bindData() {
            // hideAll runs first so that each bind, including the bind of a recycled holder,
            // starts from the same base before the type-specific settings below.
            hideAll();

            int type = getItemViewType();
            // Line, icon and text are shown for every type; college, events and calculator then
            // swap the short divider for the large one.
            lineSmall.setVisibility(View.VISIBLE);
            settingIcon.setVisibility(View.VISIBLE);
            settingText.setVisibility(View.VISIBLE);
            if (type == TYPE_COLLEGE) {
                settingText.setText(R.string.option_discovery_college);
                settingIcon.setImageResource(R.drawable.icon_discovery_college);
                lineLarge.setVisibility(View.VISIBLE);
                lineSmall.setVisibility(View.GONE);
            }
            else if (type == TYPE_NEWS) {
                settingText.setText(R.string.option_discovery_news);
                settingIcon.setImageResource(R.drawable.icon_discovery_news);
            }
            else if (type == TYPE_EVENTS) {
                settingText.setText(R.string.option_discovery_wlx);
                settingIcon.setImageResource(R.drawable.icon_discovery_wlx);
                lineLarge.setVisibility(View.VISIBLE);
                lineSmall.setVisibility(View.GONE);
            }
            else if (type == TYPE_TOOLS) {
                settingText.setText(R.string.option_discovery_tools);
                // Only the tools row shows the right-hand text.
                settingRightText.setText("查询/..");
                settingRightText.setVisibility(View.VISIBLE);
                settingIcon.setImageResource(R.drawable.icon_discovery_tools);
            }
            else if (type == TYPE_CALCULATOR) {
                settingText.setText(R.string.option_discovery_calculator);
                settingIcon.setImageResource(R.drawable.icon_tools_calculator);
                lineLarge.setVisibility(View.VISIBLE);
                lineSmall.setVisibility(View.GONE);
            }
            else if (type == TYPE_SCAN) {
                settingText.setText(R.string.option_discovery_zcode);
                settingIcon.setImageResource(R.drawable.icon_discovery_zcode);
            }
            // The content description is taken from the label after it has been set, so it matches
            // the type's text.
            itemView.setContentDescription(Utils.text(settingText));
        }
    }

}
