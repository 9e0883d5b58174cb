/*
 * Shows the tools screen: it sets the toolbar title, then fills the recycler view with a
 * ToolsAdapter laid out as a vertical list.
 */
package com.selbetix.piaou.ui.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.setting.adapter.ToolsAdapter;

/**
 * 工具：贴现计算器、扫一扫、票据查询、行号查询
 */
public class ToolsActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    ToolsAdapter toolsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both following calls use views from this layout, so the layout is set first.
        setContentView(R.layout.activity_tools);

        initView();
        initRecyclerView();
    }

    public void initView() {
        // The inherited toolbar may be null, and then no title is set.
        if (toolbar != null) {
            toolbar.setTitle("工具");
        }
    }

    protected void initRecyclerView() {
        toolsAdapter = new ToolsAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(toolsAdapter);
    }
}
