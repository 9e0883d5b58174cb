/*
 * Shows a titled page whose content is a vertical RecyclerView driven by MoreTollsAdapter.
 * onCreate sets the layout, titles the toolbar, then attaches the adapter.
 */
package com.selbetix.piaou.ui.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.setting.adapter.MoreTollsAdapter;

public class MoreTollsActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    MoreTollsAdapter moreTollsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_tolls);

        initView();
        // This needs recyclerView to be non-null, which depends on the layout having been set
        // above.
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initView() {
        toolbar.setTitle("更多");
    }

    protected void initRecyclerView() {
        moreTollsAdapter = new MoreTollsAdapter();
        // Without a layout manager, RecyclerView lays out no items. LinearLayoutManager stacks
        // them in one vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(moreTollsAdapter);
    }
}
