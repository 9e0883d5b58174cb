/*
 * Shows recommended users in a three-column grid and lets the user pick some before moving on to
 * the main screen. onCreate builds the presenter and the list, shows a progress dialog and asks
 * the presenter for recommendations. The presenter answers through getRecommendSuccess, which
 * fills the adapter, or through showFail, which leaves the page. clickEnterButton greets each
 * picked user, sends one batch friend request and records a stat. It then opens the main activity
 * and posts an event to close the account pages.
 */
package com.selbetix.piaou.ui.account;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.RecommendUser;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.account.adapter.RecommendUserAdapter;
import com.selbetix.piaou.ui.account.contract.RecommendContract;
import com.selbetix.piaou.ui.account.presenter.RecommendPresenter;
import com.selbetix.piaou.ui.chat.ChatUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.decoration.RecommendDecoration;

import java.util.List;

public class RecommendUserActivity extends BaseActivity implements RecommendContract.View {
    /**
     * Assigned by RecommendUserActivity_ViewBinding. It must be bound before initRecyclerView
     * runs, or the setLayoutManager call throws.
     */
    RecyclerView recyclerView;

    RecommendContract.Presenter presenter;
    RecommendUserAdapter recommendUserAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recommend_user);

        presenter = new RecommendPresenter(this);

        initView();
        initRecyclerView();

        // The dialog is dismissed only in getRecommendSuccess. showFail leaves the page instead.
        showProgressDialog();
        presenter.recommend();
    }

    public void initView() {
        toolbar.setTitle(R.string.recommend_user_title);
    }

    private void initRecyclerView() {
        recommendUserAdapter = new RecommendUserAdapter();

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new RecommendDecoration());
        recyclerView.setAdapter(recommendUserAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is nulled here, so a result that arrives after destroy is dropped by the
        // null check in getRecommendSuccess.
        recyclerView = null;
        recommendUserAdapter = null;
    }

    void clickEnterButton(View view) {
        // The button stays disabled because the page is left at the end of this method.
        view.setClickable(false);
        List<RecommendUser> userList = recommendUserAdapter.getSelectedInfos();
        // With no selection, the greetings, the batch request and the stat are skipped, but
        // navigation still happens.
        if (Utils.isNotEmpty(userList)) {
            StringBuilder builder = new StringBuilder();
            for (RecommendUser user : userList) {
                // For example, uids 12 and 34 build "12|34|". The substring after the loop drops
                // the trailing separator to give "12|34".
                builder.append(user.getUid()).append("|");
                // 发招呼
                ChatUtils.sendMessage(getString(R.string.say_hi), user.getUid());
            }
            // 批量加好友
            presenter.batchAddFriends(builder.substring(0, builder.length() - 1));

            // 统计推荐用户
            CommonStats.stats(mActivity, CommonStats.推荐用户);
        }

        ActivityLauncher.toMainActivity(mActivity);
        // Other pages that subscribe to this event can close themselves once the user reaches the
        // main screen.
        BusProvider.post(new CommonEvent.CloseAccountPageEvent());
    }

    @Override
    public void getRecommendSuccess(List<RecommendUser> userList) {
        dismissProgressDialog();
        // The adapter may already be null if the activity was destroyed before the result came
        // back.
        if (recommendUserAdapter != null) {
            recommendUserAdapter.setRecommendUsers(userList);
        }
    }

    @Override
    public void showFail(String msg) {
        // The failure message is ignored. Any failure simply closes the page.
        onPageBack();
    }
}
