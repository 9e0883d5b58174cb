/*
 * Pages through the user's invitation records in a refreshable list and offers a button to share
 * an invite to WeChat friends. initView wires pull-to-refresh and load-more to the presenter and
 * starts a refresh. The presenter replies with showInvitationRecordListSuccess or
 * getInvitationRecordListFail. The share button's enabled state comes from the EXTRA_IS_ACTIVE
 * intent extra, and its visibility from whether the first page holds any records.
 */
package com.selbetix.piaou.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.sharesdk.wechat.friends.Wechat;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.InviteRecord;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.setting.adapter.InvitationRecordAdapter;
import com.selbetix.piaou.ui.setting.contract.InvitationRecordContract;
import com.selbetix.piaou.ui.setting.presenter.InvitationRecordPresenter;
import com.selbetix.piaou.utils.ShareHelper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.HashMap;
import java.util.List;

public class InvitationRecordActivity extends BaseActivity implements InvitationRecordContract.View {

    /**
     * These are intent extra keys. Only EXTRA_IS_ACTIVE is read here, and it defaults to false
     * when absent.
     */
    public static final String EXTRA_INVITE_CODE = "EXTRA_INVITE_CODE";
    public static final String EXTRA_IS_ACTIVE = "EXTRA_IS_ACTIVE";

    @BindView(R.id.refresh_list)
    PuRefreshList refreshList;
    @BindView(R.id.share_to_wechat)
    TextView shareToWechat;

    private InvitationRecordContract.Presenter presenter;
    InvitationRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_record);

        presenter = new InvitationRecordPresenter(this);

        initView();
    }

    private void initView() {
        toolbar.setTitle("邀请记录");

        adapter = new InvitationRecordAdapter();
        ViewUtils.initRefreshList(refreshList, null, adapter);

        // Both gestures go through one presenter call and differ only in the boolean. The success
        // handler then decides between replacing and appending from the page number it gets back.
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.getInvitationRecordList(false);
            }

            @Override
            public void onLoadMore() {
                presenter.getInvitationRecordList(true);
            }
        });
        refreshList.startRefreshing(true);

        // Without the extra, the share button starts disabled.
        boolean isActive = getIntent().getBooleanExtra(EXTRA_IS_ACTIVE, false);
        shareToWechat.setEnabled(isActive);
    }

    @OnClick(R.id.share_to_wechat)
    void clickShareToWechat(View view) {
        // The share payload is fetched first, and the WeChat share sheet opens only once the
        // callback delivers it. The stats event below is recorded right away, before that result
        // arrives.
        CommonModel.getShareInfo(
                2, new CommonModel.GetShareInfoResult() {
                    @Override
                    public void onResult(HashMap<String, Object> shareInfo) {
                        dismissProgressDialog();
                        ShareHelper.showShareWebpage(mActivity, shareInfo, Wechat.NAME);
                    }
                });
        CommonStats.stats(mActivity, CommonStats.邀请记录_继续邀请);
    }

    @Override
    public void showInvitationRecordListSuccess(List<InviteRecord> invitationRecordList, int nextPage) {
        // Both loading states are ended because the same callback serves refresh and load-more.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();

        // When nextPage is 1, old rows are cleared, and an empty result hides the share button
        // before handleEmptyView is called. For any other value the rows are only appended. For
        // example, 3 records with nextPage 1 replace the list, and a following 3 with nextPage 2
        // grow it to 6.
        if (nextPage == 1) {
            shareToWechat.setVisibility(Utils.isEmpty(invitationRecordList) ? View.GONE : View.VISIBLE);
            handleEmptyView(invitationRecordList);

            adapter.clearDataList();
        }

        adapter.addDataList(invitationRecordList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getInvitationRecordListFail(String errorMsg) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();

        toast(errorMsg);
    }

}
