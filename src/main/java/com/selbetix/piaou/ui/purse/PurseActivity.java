/*
 * Shows the wallet screen: a header with balance and frozen amounts above a list of options,
 * filled from PursePresenter. When no purse password exists it prompts for one on creation, and it
 * loads purse details at once either way. It loads again after a password is created or when a
 * RefreshPurseDetailEvent arrives.
 */
package com.selbetix.piaou.ui.purse;

import android.content.Intent;
import android.os.Bundle;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.result.PurseDetailResult;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.purse.adapter.PurseOptionAdapter;
import com.selbetix.piaou.ui.purse.contract.PurseContract;
import com.selbetix.piaou.ui.purse.presenter.PursePresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

public class PurseActivity extends BaseActivity implements PurseContract.View {

	public static int CREATE_PURSE_PASSWORD_REQUEST = 5;

	PuRefreshList refreshList;

	PurseContract.Presenter presenter;
	PurseOptionAdapter optionAdapter;
	PurseHeaderView purseHeaderView;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_page);
		presenter = new PursePresenter(this);
		initView();

		// The detail load below still runs while the password screen is open; a successful
		// creation triggers another load.
		if (!Utils.isOpenPurse()) {
			ActivityLauncher.toCreatePursePasswordActivity(mActivity, CREATE_PURSE_PASSWORD_REQUEST);
		}
		showProgressDialog();
		presenter.purseDetail();
	}

	public void initView() {
		toolbar.setTitle(R.string.piaou_purse);

		optionAdapter = new PurseOptionAdapter(this);
		ViewUtils.initRefreshList(refreshList, null, optionAdapter);

		purseHeaderView = PurseHeaderView.instance(mActivity);
		// Zeros are shown until showPurseDetail replaces them.
		purseHeaderView.bindData(0d, 0d);
		refreshList.setHeaderView(purseHeaderView);
		// Pull-to-refresh is switched off; reloads come only from the refresh event and activity
		// results.
		refreshList.setRefreshing(false);
		refreshList.setEnabled(false);
	}

	@Override public void showPurseDetail(PurseDetailResult result) {
		dismissProgressDialog();

		// A response without data only dismisses the dialog, so the zeros or earlier figures stay.
		if (Utils.isNull(result.data)) {
			return;
		}

		optionAdapter.setPurseDetailResult(result);
		optionAdapter.notifyDataSetChanged();
		purseHeaderView.bindData(result.data.balance, result.data.frozen);
	}

	@Subscribe public void onEventMainThread(CommonEvent.RefreshPurseDetailEvent event) {
		showProgressDialog();
		// The reload runs half a second after the event, with the dialog already showing.
		Utils.postDelayed(mActivity, 500L, new Runnable() {
			@Override public void run() {
				if (presenter == null) {
					return;
				}
				presenter.purseDetail();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == CREATE_PURSE_PASSWORD_REQUEST) {
			if (presenter == null) {
				return;
			}
			showProgressDialog();
			presenter.purseDetail();
		}
	}
}
