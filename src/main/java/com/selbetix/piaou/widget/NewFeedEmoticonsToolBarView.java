/*
 * Supplies a toolbar button layout and binding for the emoticon keyboard's toolbar in place of the
 * parent's defaults. getCommonItemToolBtn inflates one button. initItemToolBtn then sizes its
 * icon, stores the page set as a tag, loads the page set's icon and wires the click.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selbetix.piaou.R;

import java.io.IOException;

import sj.keyboard.data.PageSetEntity;
import sj.keyboard.utils.imageloader.ImageLoader;
import sj.keyboard.widget.EmoticonsToolBarView;

public class NewFeedEmoticonsToolBarView extends EmoticonsToolBarView {
	public NewFeedEmoticonsToolBarView(Context context) {
		super(context);
	}

	public NewFeedEmoticonsToolBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View getCommonItemToolBtn() {
		// Returns null when the parent has no inflater, so no button is produced in that case.
		View view = null;
		if (mInflater != null) {
			view = mInflater.inflate(R.layout.item_toolbtn_new_feed, null);
		}
		return view;
	}

	@Override
	protected void initItemToolBtn(View itemView, int iconRes, final PageSetEntity pageSetEntity, final OnClickListener onClickListener) {
		ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);

		// Zero or negative resource ids are skipped, which leaves the layout's own background on
		// the icon.
		if (iconRes > 0) {
			iv_icon.setBackgroundResource(iconRes);
		}

		LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(mBtnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		iv_icon.setLayoutParams(viewParam);

		if (pageSetEntity != null) {
			iv_icon.setTag(R.id.id_tag_pageset, pageSetEntity);
			try {
				ImageLoader.getInstance(mContext).displayImage(pageSetEntity.getIconUri(), iv_icon);
			}catch (IOException e){
				e.printStackTrace();
			}
		}

		// A caller-supplied listener wins. Otherwise a click reports the page set to
		// mItemClickListeners, and nothing happens when either of them is null.
		itemView.setOnClickListener(onClickListener == null ? new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListeners != null && pageSetEntity != null) {
					mItemClickListeners.onToolBarItemClick(pageSetEntity);
				}
			}
		} : onClickListener);
	}
}
