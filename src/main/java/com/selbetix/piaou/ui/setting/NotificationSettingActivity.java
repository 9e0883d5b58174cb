/*
 * Shows notification settings as a vertical list. initView titles the toolbar and attaches a
 * NotificationSettingAdapter to the bound RecyclerView.
 */
package com.selbetix.piaou.ui.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.setting.adapter.NotificationSettingAdapter;

public class NotificationSettingActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initView();
    }

    private void initView() {
        toolbar.setTitle("通知设置");

        // The adapter is referenced only by the RecyclerView, because the activity keeps no field
        // for it.
        NotificationSettingAdapter adapter = new NotificationSettingAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
