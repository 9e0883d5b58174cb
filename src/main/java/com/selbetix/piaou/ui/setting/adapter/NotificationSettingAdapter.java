/*
 * Shows two switch rows, for message sound and message vibration, on the shared setting row
 * layout. The checkbox shows the inverse of the stored preference: bindData checks it when the
 * preference is not allowed. A user toggle stores the negation of the new checked state, so a
 * checked box means the feature is off. The isBinding flag separates user toggles from the
 * setChecked calls made while binding.
 */
package com.selbetix.piaou.ui.setting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.utils.Utils;

public class NotificationSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types for positions 0 and 1; getItemCount is 2.
     */
    private static final int TYPE_IS_MSG_SOUND_ALLOWED = 1;
    private static final int TYPE_IS_MSG_VIBRATE_ALLOWED = 2;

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
            return TYPE_IS_MSG_SOUND_ALLOWED;
        } else if (position == 1) {
            return TYPE_IS_MSG_VIBRATE_ALLOWED;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    class ItemViewHolder extends BaseSettingViewHolder {

        /**
         * True only from the start to the end of bindData; while it is set, the checkbox listener
         * returns without storing anything.
         */
        private boolean isBinding;

        public ItemViewHolder(View view) {
            super(view);
            initView();
        }

        void initView() {
            super.baseInitView();
            // Registered once here; it is ignored while bindData calls setChecked on a recycled
            // holder, so only user toggles store a value and record stats.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isBinding) {
                        return;
                    }
                    int type = getItemViewType();
                    if (type == TYPE_IS_MSG_SOUND_ALLOWED) {
                        // Example: the user checks the sound box, so isChecked is true, sound
                        // allowed is stored as false, and the stats suffix is the one chosen for a
                        // false value.
                        CommonPreferences.getInstance().setMsgSoundAllowed(!isChecked);
                        CommonStats.stats(itemView.getContext(), CommonStats.通知设置_关闭声音通知_ + (!isChecked ? "关" : "开"));
                    } else if (type == TYPE_IS_MSG_VIBRATE_ALLOWED) {
                        CommonPreferences.getInstance().setMsgVibrateAllowed(!isChecked);
                        CommonStats.stats(itemView.getContext(), CommonStats.通知设置_关闭振动通知_ + (!isChecked ? "关" : "开"));
                    }
                }
            });
        }

        public void bindData() {
            // Raised before any setChecked call in this method so the listener sees it.
            isBinding = true;
            super.hideAll();
            int type = getItemViewType();
            lineSmall.setVisibility(View.VISIBLE);
            settingText.setVisibility(View.VISIBLE);
            if (type == TYPE_IS_MSG_SOUND_ALLOWED) {
                lineLarge.setVisibility(View.VISIBLE);
                settingText.setText(R.string.option_notification_setting_is_msg_sound_allowed);
                // Checked when sound is not allowed; binding leaves the stored value unchanged.
                checkBox.setChecked(!CommonPreferences.getInstance().isMsgSoundAllowed());
                checkBox.setVisibility(View.VISIBLE);
            } else if (type == TYPE_IS_MSG_VIBRATE_ALLOWED) {
                settingText.setText(R.string.option_notification_setting_is_msg_vibrate_allowed);
                checkBox.setChecked(!CommonPreferences.getInstance().isMsgVibrateAllowed());
                checkBox.setVisibility(View.VISIBLE);
            }
            itemView.setContentDescription(Utils.text(settingText));
            // Lowered at the end so the user's later taps reach the listener's store and stats
            // path.
            isBinding = false;
        }

    }

}
