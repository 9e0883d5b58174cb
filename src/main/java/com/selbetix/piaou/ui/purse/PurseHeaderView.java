/*
 * Wallet header that inflates its own layout into itself and shows the balance, available and
 * frozen amounts, each prefixed with ¥.
 */
package com.selbetix.piaou.ui.purse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.NumberUtils;

public class PurseHeaderView extends RelativeLayout {

	TextView balanceText;
	TextView availableText;
	TextView frozenText;

	public PurseHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public PurseHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PurseHeaderView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// Each constructor runs this, so the three text fields are set before bindData can be
		// called.
		LayoutInflater.from(getContext()).inflate(R.layout.header_view_purse, this);
		balanceText = (TextView) findViewById(R.id.balance);
		availableText = (TextView) findViewById(R.id.available);
		frozenText = (TextView) findViewById(R.id.frozen);
	}

	/**
	 * The available text shows the same value as balance; a null frozen becomes 0, so
	 * bindData(12.5, null) passes 0 to purseBalanceFormat for the frozen text.
	 */
	public void bindData(Double balance, Double frozen) {
		balanceText.setText(String.format("¥%s", NumberUtils.purseBalanceFormat(balance.doubleValue())));
		double frozenValue = frozen == null ? 0 : frozen.doubleValue();
		availableText.setText(String.format("¥%s", NumberUtils.purseBalanceFormat(balance.doubleValue())));
		frozenText.setText(String.format("¥%s", NumberUtils.purseBalanceFormat(frozenValue)));
	}

	public static PurseHeaderView instance(Context context) {
		PurseHeaderView headerView = new PurseHeaderView(context);
		// The header fills the list's width and wraps its own height; RadioGroup.LayoutParams are
		// LinearLayout params.
		headerView.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return headerView;
	}
}
