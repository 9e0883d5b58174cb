/*
 * Shows the saved chat phrases from preferences in a list. The adapter is given the presenter, so
 * actions taken in the list can reach it. The list is filled once at creation, with refresh and
 * load-more turned off.
 */
package com.selbetix.piaou.ui.chat;

import android.os.Bundle;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.adapter.PhraseAdapter;
import com.selbetix.piaou.ui.chat.contract.PhraseContract;
import com.selbetix.piaou.ui.chat.presenter.PhrasePresenter;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import butterknife.BindView;

/**
 * 编辑常用短语：列出保存的短语（最多 5 条），可新增、删除、复制。
 * 列表和本地缓存由 PhraseAdapter 维护，删除经 PhrasePresenter 通知服务器。
 */
public class PhraseActivity extends BaseActivity implements PhraseContract.View {

    @BindView(R.id.refresh_list)
    PuRefreshList refreshList;

    PhraseContract.Presenter presenter;
    PhraseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_page);
        presenter = new PhrasePresenter(this);
        initView();
    }

    private void initView() {
        toolbar.setTitle("编辑短语");

        adapter = new PhraseAdapter(presenter);
        ViewUtils.initRefreshList(refreshList, adapter);
        // 数据在本地，不需要下拉刷新和加载更多
        refreshList.setEnabled(false);
        refreshList.setNoMore(true);

        // The adapter takes the phrases straight from CommonPreferences, and notifyDataSetChanged
        // then draws them.
        adapter.setPhrases(CommonPreferences.getInstance().getChatPhrase());
        adapter.notifyDataSetChanged();
    }
}
