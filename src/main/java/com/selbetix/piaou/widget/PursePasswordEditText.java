/*
 * Draws a password field as a row of six bordered boxes, putting a dot in one box for each typed
 * character instead of drawing the text. init runs from every constructor: it sets up the border
 * paint and dot size, blocks the text selection menu, and makes taps move the cursor to the end.
 * onDraw then works out the box width from the current view width on every frame.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class PursePasswordEditText extends AppCompatEditText {

    /**
     * Number of boxes drawn; it is a float so that the box width division in onDraw is not an
     * integer division.
     */
    float mNumChars = 6;

    Paint borderPaint = new Paint();

    float mCharSize;

    float charCircleRadius;

    public PursePasswordEditText(Context context) {
        super(context);
        init(context, null);
    }

    public PursePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PursePasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        // Clears the default background so that only the boxes drawn in onDraw frame the field.
        setBackgroundResource(0);
        float density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        // A stroke width equal to the density makes the borders one dp thick.
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(0xffbbbbbb);

        charCircleRadius = 7 * density;

        // This calls super because the override below throws; returning false from
        // onCreateActionMode stops the copy and paste menu from showing.
        super.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap puts the cursor after the last character, so new input goes at the end.
                setSelection(getText().length());
            }
        });
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //和原来相同的宽高
        int width = getWidth() - getPaddingRight() - getPaddingLeft();
        int height = getHeight() - getPaddingBottom();
        int top = getPaddingTop();
        int left = getPaddingLeft();

        // Takes mNumChars - 1 pixels off the width before dividing, so a 600 px content width
        // gives (600 - 5) / 6, about 99.17 px per box.
        mCharSize = (width - (mNumChars - 1)) / mNumChars;

        for (int i = 0; i < mNumChars; i++) {
            canvas.drawRect(left, top, left + mCharSize, height, borderPaint);
            // Box i gets a dot only while the text has more than i characters, so three typed
            // characters fill the first three boxes.
            if(getText().length() > i) {
                // Uses the text paint, so the dot takes the field's text colour; it is centred on
                // the full view height, not the padded area.
                canvas.drawCircle(left + mCharSize / 2, getHeight() / 2, charCircleRadius, getPaint());
            }
            // left is an int, so each step drops the fraction: with zero padding and 99.17 px
            // boxes, the second box starts at 99.
            left = (int)(left + mCharSize);
        }
    }
}
