/*
 * Shows the settings screen as a vertical list whose rows all come from a SettingAdapter built
 * with this activity.
 */
package com.selbetix.piaou.ui.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.setting.adapter.SettingAdapter;

public class SettingActivity extends BaseActivity {

    public static int OPEN_PURSE_REQUEST = 1;
    RecyclerView recyclerView;

    public SettingAdapter settingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    public void initView() {
        toolbar.setTitle(R.string.setting);
        settingAdapter = new SettingAdapter(this);
        // The layout manager is attached before the adapter. A RecyclerView without a layout
        // manager lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(settingAdapter);
    }
}
