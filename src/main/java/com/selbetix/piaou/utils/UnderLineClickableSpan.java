package com.selbetix.piaou.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable phrase drawn in the link colour and underlined; subclasses say what a tap does.
 */
public abstract class UnderLineClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(true);
    }
}
