/*
 * A RecyclerView subclass whose constructors pass their arguments straight to RecyclerView, so it
 * behaves exactly like a plain RecyclerView.
 */
package com.selbetix.piaou.widget.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FatherRecyclerView extends RecyclerView {

    public FatherRecyclerView(Context context) {
        super(context);
    }

    public FatherRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FatherRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
