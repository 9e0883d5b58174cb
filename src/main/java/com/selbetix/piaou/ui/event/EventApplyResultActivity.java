/*
 * Shows the outcome of an event application and a list of other events fetched for the same event
 * id. On creation it posts an apply-success event, which the apply screen handles by closing
 * itself. A progress dialog then stays up until the presenter returns the list.
 */
package com.selbetix.piaou.ui.event;

import android.os.Bundle;

import butterknife.BindView;

import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Event;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.event.adapter.EventListAdapter;
import com.selbetix.piaou.ui.event.contract.EventApplyResultContract;
import com.selbetix.piaou.ui.event.presenter.EventApplyResultPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.decoration.EventsDecoration;

import java.util.List;

public class EventApplyResultActivity extends BaseActivity implements EventApplyResultContract.View{
	EventListAdapter adapter;
	@BindView(R.id.refresh_list)
	public PuRefreshList refreshList;

	private EventApplyResultContract.Presenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_event_apply_result);

		presenter=new EventApplyResultPresenter(this);
		BusProvider.post(new CommonEvent.EventApplySuccessEvent());
		initView();

		// The dialog is dismissed in showOtherEvents.
		showProgressDialog();
		presenter.otherEvents(getIntent().getStringExtra(ExtraCode.EXTRA_EVENT_ID));
	}

	private void initView() {
		toolbar.setTitle("报名结果");

	}


	@Override
	public void showOtherEvents(List<Event> eventList) {
		this.dismissProgressDialog();

		// The adapter and list setup are rebuilt on each call. The list can neither be refreshed
		// nor paged, and the header shows its tip only when events came back.
		adapter = new EventListAdapter(false);
		ViewUtils.initRefreshList(refreshList, new EventsDecoration(), adapter);
		refreshList.setEnabled(false);
		refreshList.setNoMore(true);
		refreshList.setHeaderView(EventApplyResultHeaderView.instance(mActivity, Utils.isNotEmpty(eventList)));

		adapter.addEventData(eventList);
		adapter.notifyDataSetChanged();
	}
}
