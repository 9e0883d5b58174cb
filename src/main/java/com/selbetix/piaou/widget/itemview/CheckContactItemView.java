package com.selbetix.piaou.widget.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.CheckContactBean;

/**
 * The row both phone-contact item views share: name and number on the left, an action text on
 * the right whose word, colour and click each subclass sets.
 */
abstract class CheckContactItemView extends FrameLayout {
    protected final LinearLayout row;
    protected final TextView actionText;
    protected CheckContactBean bean;
    private final TextView nameText;
    private final TextView phoneText;

    CheckContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.listitem_check_contact, this);
        row = (LinearLayout) findViewById(R.id.content_layout);
        nameText = (TextView) findViewById(R.id.name);
        phoneText = (TextView) findViewById(R.id.phone);
        actionText = (TextView) findViewById(R.id.action_button);
    }

    public void setData(CheckContactBean bean) {
        this.bean = bean;
        if (bean == null) {
            return;
        }
        nameText.setText(bean.getName());
        phoneText.setText(bean.getTel());
    }
}
