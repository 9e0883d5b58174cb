package com.selbetix.piaou.widget.view.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.selbetix.piaou.widget.citypicker.view.WrapHeightGridView;

/**
 * Grid that takes the full height of its rows, so it can sit inside a scrolling page or dialog.
 * The measuring itself is WrapHeightGridView's.
 */
public class SAIGridView extends WrapHeightGridView {
    public SAIGridView(Context context) {
        super(context);
    }

    public SAIGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SAIGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
