/*
 * Shows a fixed four-row about list. All rows use the shared setting row layout and are told apart
 * only by adapter position. Each holder looks up its views once through BaseSettingViewHolder,
 * then on every bind hides them all and shows what its row needs. The version row's right-hand
 * label comes from the latest version result in bindData. The click handler reads that same label
 * back to decide whether to open the update dialog.
 */
package com.selbetix.piaou.ui.setting.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.net.result.LatestVersionResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuVersionUpdateDialog;

public class AboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes returned by getItemViewType; each equals its position plus one.
     */
    private static final int TYPE_EVAL = 1;
    private static final int TYPE_VERSION_UPDATE = 2;
    private static final int TYPE_USER_AGREEMENT = 3;
    private static final int TYPE_CONTACT_US = 4;

    private BaseActivity activity;
    /**
     * Null until setLatestVersionResult is called; it is read both when binding the version row
     * and when opening the update dialog.
     */
    private LatestVersionResult latestVersionResult;

    public AboutAdapter(BaseActivity activity) {
        this.activity = activity;
    }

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
        // Positions 0 to 3 map to the four rows; getItemCount is 4, so RecyclerView never asks for
        // the fallback here.
        if (position == 0) {
            return TYPE_EVAL;
        } else if (position == 1) {
            return TYPE_VERSION_UPDATE;
        } else if (position == 2) {
            return TYPE_USER_AGREEMENT;
        } else if (position == 3) {
            return TYPE_CONTACT_US;
        }
        return super.getItemViewType(position);
    }

    /**
     * Stores the result and rebinds every row, so the version row recomputes its label against the
     * new result.
     */
    public void setLatestVersionResult(LatestVersionResult latestVersionResult) {
        this.latestVersionResult = latestVersionResult;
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
                    // The type comes from the holder's current binding, so the one listener made
                    // per holder serves whichever row the holder shows.
                    int type = getItemViewType();
                    if (type == TYPE_EVAL) {
                        toMarket();
                    } else if (type == TYPE_VERSION_UPDATE) {
                        // The click depends on the exact label written in bindData; if only one of
                        // the two strings changes, the dialog never opens.
                        if (Utils.equals(settingRightText.getText(), "发现新版本")) {
                            PuVersionUpdateDialog.showDialog(Utils.getActivityFromView(itemView), latestVersionResult);
                        }
                    } else if (type == TYPE_USER_AGREEMENT) {
                        Uri uri = Uri.parse(Constant.USER_AGREEMENT);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        itemView.getContext().startActivity(intent);
                    } else if (type == TYPE_CONTACT_US) {
                        CallUtils.call(itemView.getContext(), "4009876543");
                    }
                    // Runs after every branch, including a version click that opened nothing, with
                    // the row's visible title appended to the event name.
                    CommonStats.stats(activity, "关于票友_" + settingText.getText());
                }
            });
        }

        private void bindData() {
            // Clears every optional view first so a reused holder keeps nothing from an earlier
            // bind; only the small divider and the row's own views are then shown.
            super.hideAll();
            int type = getItemViewType();
            lineSmall.setVisibility(View.VISIBLE);
            if (type == TYPE_EVAL) {
                settingText.setVisibility(View.VISIBLE);
                settingText.setText(R.string.option_about_eva);
            } else if (type == TYPE_VERSION_UPDATE) {
                settingText.setVisibility(View.VISIBLE);
                settingText.setText(R.string.option_about_version_update);
                // Chooses the label from the latest version result; until setLatestVersionResult
                // runs, the field passed here is still null.
                boolean hasNewVersion = TextTools.compareVersion(Utils.getActivityFromView(itemView), latestVersionResult);
                if (hasNewVersion) {
                    settingRightText.setText("发现新版本");
                    settingRightText.setTextColor(Color.RED);
                } else {
                    settingRightText.setText("已是最新版本");
                    settingRightText.setTextColor(activity.getResources().getColor(R.color.text_black3));
                }
                settingRightText.setVisibility(View.VISIBLE);
                settingArrow.setVisibility(View.GONE);
            } else if (type == TYPE_USER_AGREEMENT) {
                settingText.setVisibility(View.VISIBLE);
                settingText.setText(R.string.option_about_agreement);
            } else if (type == TYPE_CONTACT_US) {
                settingText.setText(R.string.option_about_contact_us);
                settingRightText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                // Shown with dashes, while the click handler dials the same digits without them.
                settingRightText.setText("4009-876-543");
                settingArrow.setVisibility(View.GONE);
                settingText.setVisibility(View.VISIBLE);
                settingRightText.setVisibility(View.VISIBLE);
            }
            // The row's title becomes its content description for accessibility.
            itemView.setContentDescription(Utils.text(settingText));
        }

        /**
         * 跳转到应用市场
         */
        private void toMarket() {
            // Catches Throwable so that on a device with no app for the market scheme, where
            // startActivity throws, the failure is only logged and nothing crashes.
            try {
                String uri = "market://details?id=" + itemView.getContext().getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                itemView.getContext().startActivity(intent);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
