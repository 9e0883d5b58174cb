/*
 * Lets the user choose the moment feed filter: either a province circle narrowed by content label
 * checkboxes, or friends only. onCreate loads the saved MomentFilter from CommonPreferences and
 * initView shows it on the views. Clicks on the two mode checkboxes reach clickArea and
 * clickOnlyFriend through FeedFilterActivity_ViewBinding, which also assigns the view fields.
 * Label choices live only in the CheckBox children of the four layouts until saveMomentsFilter
 * reads them back as one "|"-joined string. Leaving by the toolbar or the back key saves the
 * filter, writes it to preferences and posts a MomentFilterEvent.
 */
package com.selbetix.piaou.ui.moment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.MomentFilter;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.SelectProvinceDialog;

/**
 * 选择分类页
 *
 */
@Deprecated
public class FeedFilterActivity extends BaseActivity {

    CheckBox selectArea;
    CheckBox onlyFriend;
    LinearLayout contentType1;
    LinearLayout contentType2;
    LinearLayout contentMore1;
    LinearLayout contentMore2;

    /**
     * The filter being edited. It is loaded in onCreate, changed by the click handlers and the
     * province dialog, and persisted as a whole by saveMomentsFilter.
     */
    MomentFilter momentFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_filter);
        // Must run before initView, which reads the province, the friends flag and the labels from
        // this object.
        momentFilter = CommonPreferences.getInstance().getMomentsFilter();
        initToolbar();
        initView();
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.filter_title);
        toolbar.setOnNaviClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The save comes before the post, so the event carries the labels just read from
                // the checkboxes.
                saveMomentsFilter();
                BusProvider.post(new CommonEvent.MomentFilterEvent(momentFilter));
                onPageBack();
            }
        });
    }

    @Override
    public boolean onBackKeyInterrupt() {
        // Same save, post and leave sequence as the toolbar navigation. It returns true after
        // calling onPageBack itself.
        saveMomentsFilter();
        BusProvider.post(new CommonEvent.MomentFilterEvent(momentFilter));
        onPageBack();
        return true;
    }

    @SuppressWarnings("deprecation")
    public void initView() {
        setTitle("选择分类");

        // 初始化地区
        if (Utils.isEmpty(momentFilter.getProvince())) {
            momentFilter.setProvince("全国");
            if (BaseApplication.loginSuccess()) {
                String servProv = UserInfoDbService.getCurrentUser().getServProv();
                if (Utils.isNotEmpty(servProv)) {
                    momentFilter.setProvince(servProv);
                }
            }
        }
        selectArea.setText(momentFilter.getProvince());

        // 未登录，不能选择好友圈
        if (!BaseApplication.loginSuccess()) {
            onlyFriend.setVisibility(View.GONE);
            momentFilter.setOnlyFriend(false);
        }

        if (momentFilter.isOnlyFriend()) {
            // The click is routed through the bound listener to clickOnlyFriend. That checks the
            // friends box and disables and unchecks every label. It also first saves the filter
            // from the label layouts as they stand at this point.
            onlyFriend.performClick(); // 模拟点击
        }
        else {
            onlyFriend.setChecked(false);
            selectArea.setChecked(true);
            // Area mode restores the saved label picks.
            initLabels(
                    momentFilter.getLabels(),
                    contentType1,
                    contentType2,
                    contentMore1,
                    contentMore2);
        }
    }

    /**
     * When friends mode is on, the first tap only switches back to area mode. The province dialog
     * opens only on a tap made while already in area mode.
     */
    public void clickArea(View view) {
        if (!onlyFriend.isChecked()) {
            SelectProvinceDialog.showDialog(mActivity, momentFilter.getProvince(),
                    new SelectProvinceDialog.OnEventListener() {
                        @Override
                        public void done(String provinceName) {
                            // This runs later, when the dialog reports a choice, after the mode
                            // switch below has already happened.
                            momentFilter.setProvince(provinceName);
                            selectArea.setText(provinceName);
                        }
                    });
        }
        selectArea.setChecked(true);
        onlyFriend.setChecked(false);
        momentFilter.setOnlyFriend(false);
        // The labels string is the one clickOnlyFriend saved just before it cleared the boxes, so
        // switching back re-checks the earlier picks.
        initLabels(
                momentFilter.getLabels(),
                contentType1,
                contentType2,
                contentMore1,
                contentMore2);
        // initLabels returns early on an empty string and enables only CheckBoxes. This call
        // re-enables every child that cancelAllLabel had disabled.
        enabledAllLabel(contentType1, contentType2, contentMore1, contentMore2);
    }

    public void clickOnlyFriend(View view) {
        // The save must come before cancelAllLabel, while the boxes still hold their picks.
        // Otherwise the stored labels would be lost.
        saveMomentsFilter();
        onlyFriend.setChecked(true);
        selectArea.setChecked(false);
        momentFilter.setOnlyFriend(true);
        cancelAllLabel(contentType1, contentType2, contentMore1, contentMore2);
    }

    private void saveMomentsFilter() {
        StringBuilder labels = new StringBuilder();
        labels.append(getLayoutLabels(contentType1));
        labels.append(getLayoutLabels(contentType2));
        labels.append(getLayoutLabels(contentMore1));
        labels.append(getLayoutLabels(contentMore2));
        // Drops the trailing separator. For example, "A" checked in contentType1 and "B" in
        // contentMore2 give "A|B|", which becomes "A|B". With nothing checked the string stays "".
        if (labels.length() > 0) labels.delete(labels.length() - 1, labels.length());
        momentFilter.setLabels(labels.toString());
        CommonPreferences.getInstance().setMomentsFilter(momentFilter);
    }

    /**
     * Returns each checked CheckBox's text followed by "|", in child order. Children that are not
     * CheckBoxes are skipped.
     */
    private StringBuffer getLayoutLabels(LinearLayout layout) {
        StringBuffer sb = new StringBuffer();
        if (layout.getChildCount() > 0) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                if (view instanceof CheckBox) {
                    CheckBox cb = (CheckBox) view;
                    if (cb.isChecked()) {
                        sb.append(cb.getText());
                        sb.append("|");
                    }
                }
            }
        }
        return sb;
    }

    private void initLabels(String labels, LinearLayout...layouts) {
        // Empty labels leave every checkbox untouched, both its checked and its enabled state.
        if (Utils.isEmpty(labels)) return;
        for (LinearLayout layout : layouts) {
            if (layout.getChildCount() > 0) {
                if (!TextUtils.isEmpty(labels)) {
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        View view = layout.getChildAt(i);
                        if (view instanceof CheckBox) {
                            CheckBox cb = (CheckBox) view;
                            // Example: labels "AB|C" are tested as "|AB|C|". A box with text "C"
                            // matches, while one with text "A" does not.
                            if (!TextUtils.isEmpty(cb.getText())) {
                                // A label is checked only when its text matches one whole entry
                                // of the joined string. Checkboxes
                                // are only ever checked here, never unchecked.
                                if (("|" + labels + "|").contains("|" + cb.getText().toString() + "|")) {
                                    cb.setChecked(true);
                                }
                            }
                            // Every CheckBox is enabled, whether or not it matched.
                            cb.setEnabled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Disables and unchecks every CheckBox child. Other children keep their state.
     */
    private void cancelAllLabel(LinearLayout...layouts) {
        for (LinearLayout layout : layouts) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                if (view instanceof CheckBox) {
                    view.setEnabled(false);
                    ((CheckBox) view).setChecked(false);
                }
            }
        }
    }

    /**
     * Enables every child view, not only CheckBoxes. The checked state is not changed.
     */
    private void enabledAllLabel(LinearLayout... layouts) {
        for (LinearLayout layout : layouts) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                view.setEnabled(true);
            }
        }
    }
}
