/*
 * Holds the views of the shared setting row and gives subclasses two steps. baseInitView looks up
 * every view once from the inflated row, and hideAll sets each optional part to GONE so a bind
 * starts from a known state. Subclasses call baseInitView from their constructor, then call
 * hideAll at the start of each bind and make visible only what their row uses.
 */
package com.selbetix.piaou.ui.setting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.widget.AttestIconView;

public class BaseSettingViewHolder extends RecyclerView.ViewHolder {

    /** 小分割线 */
    protected View lineSmall;
    /** 大分割线 */
    protected View lineLarge;
    /** 底部分割线 */
    protected View endLineLarge;
    /** setting 图片 */
    protected ImageView settingIcon;
    /** setting 文字 */
    protected TextView settingText;
    /** 右侧文字 */
    protected TextView settingRightText;
    /** 角标 */
    protected ImageView settingBadge;
    /** 数字角标 */
    protected TextView settingNumberBadge;
    /** 箭头图标 */
    protected ImageView settingArrow;
    /** 右侧 数字标签 容器 */
    protected View settingRightNumberBadgeBox;
    /** 右侧数字标签 */
    protected TextView settingRightNumberBadge;
    /** 容器 */
    protected View settingBox;
    /** 右侧头像 */
    protected ImageView settingRightAvatar;
    /** 右侧图标 */
    protected ImageView settingRightIcon;

    /** 认证图标 */
    protected AttestIconView attestIcon;
    /** 认证文本 */
    protected TextView settingAttestText;

    /**
     * Toggle for rows that switch a setting on or off; hideAll hides it like the other optional
     * views.
     */
    protected CheckBox checkBox;

    /**
     * Looks up no views; baseInitView must run before any field is used, otherwise every field is
     * still null.
     */
    public BaseSettingViewHolder(View view) {
        super(view);
    }

    /**
     * Each lookup assumes the row layout contains that id; a missing id leaves its field null and
     * makes hideAll throw a NullPointerException.
     */
    protected void baseInitView() {
        lineSmall = itemView.findViewById(R.id.line_small);
        lineLarge = itemView.findViewById(R.id.line_large);
        endLineLarge = itemView.findViewById(R.id.end_line_large);
        settingIcon = (ImageView) itemView.findViewById(R.id.setting_icon);
        settingText = (TextView) itemView.findViewById(R.id.setting_text);
        settingRightText = (TextView) itemView.findViewById(R.id.setting_right_text);
        settingBadge = (ImageView) itemView.findViewById(R.id.setting_badge);
        settingNumberBadge = (TextView) itemView.findViewById(R.id.setting_number_badge);
        settingArrow = (ImageView) itemView.findViewById(R.id.setting_arrow);
        settingRightNumberBadgeBox = itemView.findViewById(R.id.setting_right_number_badge_box);
        settingRightNumberBadge = (TextView) itemView.findViewById(R.id.setting_right_number_badge);
        settingBox = itemView.findViewById(R.id.setting_box);
        settingRightAvatar = (ImageView) itemView.findViewById(R.id.setting_right_avatar);
        settingRightIcon = (ImageView) itemView.findViewById(R.id.setting_right_icon);
        settingRightIcon = (ImageView) itemView.findViewById(R.id.setting_right_icon);
        attestIcon = (AttestIconView) itemView.findViewById(R.id.attest_icon);
        settingAttestText = (TextView) itemView.findViewById(R.id.setting_attest_text);
        checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
    }

    /**
     * Hides everything a row may show except the settingBox container, which keeps its current
     * visibility; callers show the parts they need after this.
     */
    protected void hideAll() {
        lineSmall.setVisibility(View.GONE);
        lineLarge.setVisibility(View.GONE);
        endLineLarge.setVisibility(View.GONE);
        settingIcon.setVisibility(View.GONE);
        settingText.setVisibility(View.GONE);
        settingRightText.setVisibility(View.GONE);
        settingBadge.setVisibility(View.GONE);
        settingNumberBadge.setVisibility(View.GONE);
        settingArrow.setVisibility(View.GONE);
        settingRightNumberBadgeBox.setVisibility(View.GONE);
        settingRightNumberBadge.setVisibility(View.GONE);
        settingRightAvatar.setVisibility(View.GONE);
        settingRightIcon.setVisibility(View.GONE);

        attestIcon.setVisibility(View.GONE);
        settingAttestText.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
    }

}
