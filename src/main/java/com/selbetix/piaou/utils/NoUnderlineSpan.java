package com.selbetix.piaou.utils;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Laid over a text to switch underlines off, e.g. those of links.
 */
public class NoUnderlineSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
