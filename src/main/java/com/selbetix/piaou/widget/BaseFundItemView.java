/*
 * The view inflates the listitem_fund_list layout into itself and caches its children in
 * package-visible fields, which same-package code or subclasses fill with fund data.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;

public class BaseFundItemView extends RelativeLayout {
    RelativeLayout bgBox;
    TextView rate;
    TextView rateUnit;
    TextView updateTime;
    TextView serino;
    TextView shortName;
    TextView detail;
    TextView transDeclare;
    ImageView sellOut;

    public BaseFundItemView(Context context) {
        super(context);
        initViews();
    }

    public BaseFundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseFundItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Every constructor calls this method. It is protected, so a subclass can override it. An
     * override runs before the subclass's own field initializers, because it is invoked from the
     * superclass constructor. An override that skips the inflate leaves every field null.
     */
    protected  void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.listitem_fund_list, this);
        // Each cast must match the widget type declared in the layout, or inflation ends in a
        // ClassCastException.
        bgBox = (RelativeLayout) findViewById(R.id.bg_box);
        rate = (TextView) findViewById(R.id.rate);
        rateUnit = (TextView) findViewById(R.id.rate_unit);
        updateTime = (TextView) findViewById(R.id.update_time);
        serino = (TextView) findViewById(R.id.serino);
        shortName = (TextView) findViewById(R.id.short_name);
        detail = (TextView) findViewById(R.id.detail);
        transDeclare = (TextView) findViewById(R.id.trans_declare);
        sellOut = (ImageView) findViewById(R.id.sell_out);
    }
}
