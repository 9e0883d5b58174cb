/*
 * Row of up to four radio buttons used as status filter tabs for a transaction list. A single
 * click listener is shared by every button, so it has to tell them apart by view. The instance
 * factory sets the labels according to the account type. The XML constructors attach no listener
 * and set no labels.
 */
package com.selbetix.piaou.ui.transaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.selbetix.piaou.R;

public class TransactionOptionHeaderView extends RelativeLayout {
    RadioButton radioButton1;
    RadioButton radioButton2;
    RadioButton radioButton3;
    RadioButton radioButton4;

    public TransactionOptionHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated from XML there is no listener; the buttons react only once a listener is set
        // elsewhere.
        initView(null);
    }

    public TransactionOptionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(null);
    }

    public TransactionOptionHeaderView(Context context, OnClickListener onClickListener) {
        super(context);
        initView(onClickListener);
    }

    /**
     * Passing null clears click handling on all four buttons.
     */
    private void initView(OnClickListener onClickListener) {
        LayoutInflater.from(getContext()).inflate(R.layout.header_view_state_option, this);
        radioButton1 = (RadioButton) findViewById(R.id.radio_button1);
        radioButton2 = (RadioButton) findViewById(R.id.radio_button2);
        radioButton3 = (RadioButton) findViewById(R.id.radio_button3);
        radioButton4 = (RadioButton) findViewById(R.id.radio_button4);

        radioButton1.setOnClickListener(onClickListener);
        radioButton2.setOnClickListener(onClickListener);
        radioButton3.setOnClickListener(onClickListener);
        radioButton4.setOnClickListener(onClickListener);
    }

    public static TransactionOptionHeaderView instance(Context context,
                                                       int accountType, OnClickListener onClickListener) {
        TransactionOptionHeaderView transactionOptionHeaderView
                = new TransactionOptionHeaderView(context, onClickListener);

        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        transactionOptionHeaderView.setLayoutParams(layoutParams);
        // Account type 0 gets four tabs. Any other value gets three, with the remaining labels
        // shifted forward one button and the fourth button hidden. A listener that switches on
        // button id therefore sees a different status per button depending on the type.
        if (accountType == 0) {
            transactionOptionHeaderView.radioButton1.setText("审核");
            transactionOptionHeaderView.radioButton2.setText("接单中");
            transactionOptionHeaderView.radioButton3.setText("交易中");
            transactionOptionHeaderView.radioButton4.setText("完成");
        } else {
            transactionOptionHeaderView.radioButton1.setText("接单中");
            transactionOptionHeaderView.radioButton2.setText("交易中");
            transactionOptionHeaderView.radioButton3.setText("完成");
            transactionOptionHeaderView.radioButton4.setVisibility(GONE);
        }
        return transactionOptionHeaderView;
    }

}
