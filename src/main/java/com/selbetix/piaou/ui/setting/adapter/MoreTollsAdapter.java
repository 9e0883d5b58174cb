package com.selbetix.piaou.ui.setting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.Utils;

/**
 * Shows a fixed five-row menu on the shared setting row layout, with each position mapped to one
 * destination screen. Each holder looks up its views and sets the small divider's indent once when
 * it is created. On every bind it hides everything, then shows the icon, the title and the divider
 * kind for its row. A click launches the row's screen and then records a stats event named after
 * the row's title, so the title set in bindData also feeds the event name.
 */
public class MoreTollsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes, equal to their positions 0 to 4.
     */
    private static final int TYPE_SELECTED = 0;
    private static final int TYPE_TOOLS = 1;
    private static final int TYPE_EVENTS = 2;
    private static final int TYPE_COLLEGE = 3;
    private static final int TYPE_NEWS = 4;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_setting, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindData();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SELECTED;
        } else if (position == 1) {
            return TYPE_TOOLS;
        } else if	(position == 2) {
            return TYPE_EVENTS;
        } else if	(position == 3) {
            return TYPE_COLLEGE;
        } else if (position == 4) {
            return TYPE_NEWS;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Fixed at five, matching the positions handled in getItemViewType.
        return 5;
    }

    class ItemViewHolder extends BaseSettingViewHolder {

        public ItemViewHolder(View view) {
            super(view);
            initView();
        }

        private void initView() {
            baseInitView();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time, so the one listener per holder follows whichever row the
                    // holder is bound to.
                    int type = getItemViewType();
                    if (type == TYPE_SELECTED) {
                        ActivityLauncher.toSelectedActivity(itemView.getContext());
                    } else if (type == TYPE_TOOLS) {
                        // Stores the tools flag in preferences before the tools screen is opened.
                        CommonPreferences.getInstance().setShowTools(true);
                        ActivityLauncher.toToolsActivity(itemView.getContext());
                    } else if (type == TYPE_EVENTS) {
                        ActivityLauncher.toEventListActivity(itemView.getContext(), false);
                    } else if (type == TYPE_COLLEGE) {
                        ActivityLauncher.toCourseListActivity(itemView.getContext());
                    } else if (type == TYPE_NEWS) {
                        ActivityLauncher.toNewsListActivity(itemView.getContext());
                    }
                    // Logged for every row after its launch call, using the title currently shown.
                    CommonStats.stats(itemView.getContext(), "发现_" + settingText.getText());
                }
            });

            // The cast needs the row's parent layout to be a LinearLayout; any other parent type
            // throws ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineSmall.getLayoutParams();
            if (layoutParams != null) {
                // Indents the small divider by 48 dp converted to pixels, done once per holder
                // because the indent is the same for every row.
                layoutParams.leftMargin = DisplayUtils.$dp2px(48f);
                lineSmall.setLayoutParams(layoutParams);
            }
        }

        private void bindData() {
            // Starts with everything hidden, then shows the small divider, icon and title that
            // every row uses.
            super.hideAll();
            int type = getItemViewType();
            lineSmall.setVisibility(View.VISIBLE);
            settingIcon.setVisibility(View.VISIBLE);
            settingText.setVisibility(View.VISIBLE);
            if (type == TYPE_SELECTED) {
                settingText.setText(R.string.option_discovery_selected);
                settingIcon.setImageResource(R.drawable.icon_discovery_selected);
                // Rows 0, 1 and 3 swap the small divider for the large one; rows 2 and 4 keep the
                // indented small divider.
                lineLarge.setVisibility(View.VISIBLE);
                lineSmall.setVisibility(View.GONE);
            } else if (type == TYPE_TOOLS) {
                settingText.setText(R.string.option_discovery_tools);
                settingIcon.setImageResource(R.drawable.icon_discovery_tools);
                lineLarge.setVisibility(View.VISIBLE);
                lineSmall.setVisibility(View.GONE);
            } else if (type == TYPE_EVENTS) {
                settingText.setText(R.string.option_discovery_wlx);
                settingIcon.setImageResource(R.drawable.icon_discovery_wlx);
            } else if (type == TYPE_COLLEGE) {
                settingText.setText(R.string.option_discovery_college);
                settingIcon.setImageResource(R.drawable.icon_discovery_college);
                lineLarge.setVisibility(View.VISIBLE);
                lineSmall.setVisibility(View.GONE);
            } else if (type == TYPE_NEWS) {
                settingText.setText(R.string.option_discovery_news);
                settingIcon.setImageResource(R.drawable.icon_discovery_news);
            }
            // The row's title becomes its content description.
            itemView.setContentDescription(Utils.text(settingText));
        }
    }
}
