/*
 * Searches the text messages of one conversation as the user types and lists the hits in a
 * RecyclerView. Each text change or IME search action clears the presenter's pending work, shows
 * or hides the preset panel, and asks the presenter to search the current keywords. Results come
 * back through showSearchResult, which drops any whose keyword no longer matches the input box.
 * The preset buttons only fill the box, and the text watcher then starts the search. Leaving or
 * destroying the page also clears the presenter's pending work.
 */
package com.selbetix.piaou.ui.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.adapter.MessageSearchAdapter;
import com.selbetix.piaou.ui.chat.contract.MessageSearchContract;
import com.selbetix.piaou.ui.chat.presenter.MessageSearchPresenter;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 搜索一个会话里的文字消息。输入即搜；点结果回到聊天页并定位到那条消息（LoadSearchMessageEvent，
 * 由 MessageSearchAdapter 发出）。预置条件“出票”“收票”直接填入关键字。
 */
public class MessageSearchActivity extends BaseActivity implements MessageSearchContract.View {

    @BindView(R.id.message_search_input)
    EditText searchInput;
    @BindView(R.id.message_search_presets)
    View presetsView;
    @BindView(R.id.message_search_list)
    RecyclerView recyclerView;

    MessageSearchContract.Presenter presenter;
    MessageSearchAdapter adapter;
    String conversationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_search);
        // The conversation id comes only from the launching intent and is passed to every search
        // call.
        conversationId = getIntent().getStringExtra(ExtraCode.EXTRA_CONVERSATION_ID);
        presenter = new MessageSearchPresenter(this);
        // initView must run before the keywords are restored, because setText fires the watcher
        // registered there and that starts the first search.
        initView();

        // 上次搜过的关键字直接再搜一次
        String keywords = getIntent().getStringExtra(ExtraCode.EXTRA_KEYWORDS);
        if (Utils.isNotEmpty(keywords)) {
            searchInput.setText(keywords);
            ViewUtils.setEditTextSelectionToEnd(searchInput);
        }
    }

    private void initView() {
        adapter = new MessageSearchAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);

        searchInput.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including setText from the preset buttons and from the
                // restored keywords.
                search();
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtils.hide(mActivity, searchInput);
                    search();
                    // Returning true consumes the search action; any other action falls through to
                    // the default handling.
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // Pending work is cleared before each new search, and showSearchResult still checks the
        // keyword, so a late result is ignored anyway.
        presenter.clearDisposable();
        String keywords = Utils.text(searchInput);
        // The presets show only while the box is empty, for example right after the last character
        // is deleted.
        presetsView.setVisibility(Utils.isEmpty(keywords) ? View.VISIBLE : View.GONE);
        presenter.search(conversationId, keywords);
    }

    @Override
    public void showSearchResult(List<EMMessage> messages, String keyword) {
        // A result can arrive after unbind has nulled the views, and this check covers that case.
        if (adapter == null || searchInput == null) return;
        // 晚到的旧结果不覆盖当前关键字的结果
        if (!Utils.equals(keyword, Utils.text(searchInput))) return;

        adapter.clearDatas();
        adapter.addData(messages, keyword);
        adapter.notifyDataSetChanged();

        // An empty keyword hides the empty-state text instead of reporting no hits, since the
        // preset panel is showing then.
        if (Utils.isEmpty(keyword)) {
            if (emptyText != null) emptyText.setVisibility(View.GONE);
        } else {
            handleEmptyView(messages);
        }
    }

    @OnClick(R.id.message_search_preset_out)
    void clickPresetOut() {
        stats(CommonStats.消息搜索_预置条件_出票);
        searchInput.setText("出票");
        ViewUtils.setEditTextSelectionToEnd(searchInput);
    }

    @OnClick(R.id.message_search_preset_in)
    void clickPresetIn() {
        stats(CommonStats.消息搜索_预置条件_收票);
        searchInput.setText("收票");
        ViewUtils.setEditTextSelectionToEnd(searchInput);
    }

    @OnClick(R.id.message_search_cancel)
    void clickCancel() {
        onPageBack();
    }

    @Override
    public void onPageBack() {
        KeyBoardUtils.hide(mActivity, searchInput);
        finish();
        // Passing zero for both animations closes the page without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.clearDisposable();
        super.onDestroy();
    }
}
