/*
 * Header for the application result list; every constructor inflates the same layout into the
 * header.
 */
package com.selbetix.piaou.ui.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.selbetix.piaou.R;

public class EventApplyResultHeaderView extends RelativeLayout {
	public EventApplyResultHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public EventApplyResultHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public EventApplyResultHeaderView(Context context) {
		super(context);
		initView();
	}

	private void initView(){
		// Inflating with this view as the root attaches the layout's views as children of the
		// header.
		LayoutInflater.from(getContext()).inflate(R.layout.header_view_event_apply_result, this);
	}

	/**
	 * Builds a header that spans the parent's width at its content's height. The other-events tip
	 * is made visible only when showOtherEvent is true; otherwise it keeps the visibility set in
	 * the layout.
	 */
	public static EventApplyResultHeaderView instance(Context context,boolean showOtherEvent) {
		EventApplyResultHeaderView headerView = new EventApplyResultHeaderView(context);
		headerView.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
		if (showOtherEvent){
			headerView.findViewById(R.id.relative_event_tip).setVisibility(View.VISIBLE);
		}
		return headerView;
	}
}
