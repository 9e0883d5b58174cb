/*
 * Lists invite records in a pull-to-refresh list, with a header view that shows the award total. A
 * pull-down calls presenter.getReleaseRecordList(false), and reaching the end calls it with true.
 * The presenter answers through showReleaseRecordListSuccess or getReleaseRecordListFail. A reply
 * for page 1 replaces the rows, and any later page is appended. The Wechat share button is visible
 * only while the reported total is non-zero.
 */
package com.selbetix.piaou.ui.setting;

import android.os.Bundle;
import android.view.View;

import cn.sharesdk.wechat.friends.Wechat;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.InviteRecord;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.setting.adapter.ReleaseRecordAdapter;
import com.selbetix.piaou.ui.setting.contract.ReleaseRecordContract;
import com.selbetix.piaou.ui.setting.presenter.ReleaseRecordPresenter;
import com.selbetix.piaou.utils.ShareHelper;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.HashMap;
import java.util.List;

public class ReleaseRecordActivity extends BaseActivity implements ReleaseRecordContract.View {

	public static final String EXTRA_INVITE_CODE = "EXTRA_INVITE_CODE";
	PuRefreshList refreshList;
	View shareToWechat;

	ReleaseRecordHeaderView releaseRecordHeaderView;
	private ReleaseRecordAdapter adapter;
	private ReleaseRecordContract.Presenter presenter;
	long awardSum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_record);
		presenter = new ReleaseRecordPresenter(this);
		initView();
	}

	private void initView() {
		toolbar.setTitle("邀请奖金");
		adapter = new ReleaseRecordAdapter();
		ViewUtils.initRefreshList(refreshList, null, adapter);

		refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
			@Override
			public void onRefresh() {
				presenter.getReleaseRecordList(false);
			}

			@Override
			public void onLoadMore() {
				presenter.getReleaseRecordList(true);
			}
		});

		// The header is built and attached before the first load starts, because
		// showReleaseRecordListSuccess writes the total and the empty state into it.
		releaseRecordHeaderView = ReleaseRecordHeaderView.instance(mActivity);
		refreshList.setHeaderView(releaseRecordHeaderView);
		refreshList.startRefreshing(true);
	}

	void clickShareToWechat(View v) {
        CommonModel.getShareInfo(3, new CommonModel.GetShareInfoResult() {
			@Override
			public void onResult(final HashMap<String, Object> userInfo) {
				dismissProgressDialog();
				ShareHelper.showShareWebpage(mActivity, userInfo, Wechat.NAME);
			}
		});
		// The stats event is logged as soon as the share info request is sent, not when the share
		// sheet appears.
		CommonStats.stats(mActivity, CommonStats.邀请奖金_炫耀一下);
    }

	@Override
	public void showReleaseRecordListSuccess(List<InviteRecord> records, long awardSum, int currentPage) {
		// Both the refresh and load-more indicators are stopped whichever request this reply
		// belongs to.
		refreshList.refreshComplete();
		refreshList.loadMoreComplete();
		this.awardSum = awardSum;
		releaseRecordHeaderView.setAwardSum(awardSum);
		// For example, a total of 0 sets the share button to GONE, and any other value, such as
		// 500, shows it.
		shareToWechat.setVisibility(awardSum == 0 ? View.GONE : View.VISIBLE);
		// Page 1 is a fresh load. The empty text is judged from that page alone and the old rows
		// are dropped before appending, while later pages only append.
		if (currentPage == 1) {
			releaseRecordHeaderView.handleEmptyView(records);
			adapter.clearDataList();
		}
		adapter.addDataList(records);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void getReleaseRecordListFail(String message) {
		// A failure stops both indicators and keeps the rows already shown.
		refreshList.refreshComplete();
		refreshList.loadMoreComplete();
		toast(message);
	}
}
