/*
 * Shows the details of one red packet: a header with the sender's avatar, name and message, a
 * summary line, and a paged list of claim records. The launching intent supplies the avatar, name
 * and message, the chat type used by the record adapter, and the packet id sent with every
 * presenter request. Swipe refresh is disabled, so records arrive through the initial refresh and
 * later load-more calls. They come back in getRedrwdRecordsSuccess or showFail, and both of these
 * stop the loading indicators.
 */
package com.selbetix.piaou.ui.chat;

import android.os.Bundle;

import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.RedrwdDetail;
import com.selbetix.piaou.bean.RedrwdRecord;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.adapter.RedrwdRecordAdapter;
import com.selbetix.piaou.ui.chat.contract.RedrwdDetailContract;
import com.selbetix.piaou.ui.chat.presenter.RedrwdDetailPresenter;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.List;

public class RedrwdDetailActivity extends BaseActivity implements RedrwdDetailContract.View {

    PuRefreshList refreshList;

    RedrwdRecordAdapter adapter;

    RedrwdDetailHeaderView headerView;

    RedrwdDetailContract.Presenter presenter;

    EMMessage.ChatType chatType;

    String redrwdId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redrwd_detail);
        chatType = (EMMessage.ChatType) getIntent().getSerializableExtra(ExtraCode.EXTRA_CHAT_TYPE);
        redrwdId = getIntent().getStringExtra(ExtraCode.EXTRA_REDRWD_ID);
        presenter = new RedrwdDetailPresenter(this);
        initView();
    }

    public void initView() {
        toolbar.setTitle("票友红包");
        toolbar.getTitleTextView().setTextColor(getResources().getColor(R.color.redrwd_text));
        toolbar.setBackgroundColor(getResources().getColor(R.color.redrwd_bg));
        toolbar.setBottomLineColor(getResources().getColor(R.color.redrwd_bg));
        toolbar.setNavi(R.drawable.svg_arrow_back_6d4_24dp).setBackgroundColor(getResources().getColor(R.color.redrwd_bg));

        // The chat type was read from the intent in onCreate, before this runs, so the adapter
        // gets the real value.
        adapter = new RedrwdRecordAdapter(chatType);
        ViewUtils.initRefreshList(refreshList, null, adapter);
        // Kept in a field so the summary line can be rewritten when page 1 arrives.
        refreshList.setHeaderView(headerView = RedrwdDetailHeaderView.instance(mActivity));
        refreshList.setEnabled(false); // just can not swipe
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.redrwdRecords(false, redrwdId);
            }

            @Override
            public void onLoadMore() {
                presenter.redrwdRecords(true, redrwdId);
            }
        });
        refreshList.startRefreshing(true);
        // Avatar, name and message text come straight from the intent, not from the records
        // request.
        headerView.bindData(getIntent());
    }

    @Override
    public void getRedrwdRecordsSuccess(RedrwdDetail redrwdDetail, List<RedrwdRecord> records, int page) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        // The summary is built in steps, each reading back the current text and appending one
        // suffix. Example: 5 packets, a formatted amount of ¥10.00 and 2 remaining. Stripping the
        // sign gives the base 5个红包共10.00元, and the claimed/total suffix then appends ，3/5个. With 5
        // remaining it would end in ，待领取 instead.
        if (page == 1) {
            String count = String.valueOf(redrwdDetail.getTotalCount());
            String money = NumberUtils.formatRedrwdMoney(redrwdDetail.getAmount()).replace("¥", "");
            headerView.stateText.setText(String.format("%s个红包共%s元", count, money));
            // An expired packet gets only the expired suffix, whatever its remaining count.
            if (getIntent().getBooleanExtra(ExtraCode.EXTRA_HAS_EXPIRED, false)) {
                headerView.stateText.setText(String.format("%s，已过期", Utils.text(headerView.stateText)));
            } else {
                if (redrwdDetail.getRemainCount() == redrwdDetail.getTotalCount()) {
                    headerView.stateText.setText(String.format("%s，待领取", Utils.text(headerView.stateText)));
                } else if (redrwdDetail.getRemainCount() == 0 && redrwdDetail.getTotalTime() != 0) {
                    // A fully claimed packet shows how long claiming took only when totalTime is
                    // non-zero. With 0 remaining and totalTime 0 it falls through to the count
                    // suffix, for example 5/5个.
                    headerView.stateText.setText(String.format("%s，%s被领完", Utils.text(headerView.stateText), DateFormatUtils.openAllRedrwdTotalTime(redrwdDetail.getTotalTime())));
                } else {
                    headerView.stateText.setText(String.format("%s，%s/%s个", Utils.text(headerView.stateText), redrwdDetail.getTotalCount() - redrwdDetail.getRemainCount(), redrwdDetail.getTotalCount()));
                }
            }

            // Old records are cleared only for page 1, after the header is updated; other pages
            // append.
            adapter.clearDatas();
        }
        adapter.addData(records);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showFail(String msg) {
        // Stops both indicators on failure as well as on success.
        super.showFail(msg);
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
    }
}
