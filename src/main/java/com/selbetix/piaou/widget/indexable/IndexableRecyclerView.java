/*
 * getSections gates everything: the bar is drawn and touches on it are taken only when the adapter
 * is a SectionIndexer with items and a non-empty section array. barRect is recomputed from the
 * current size each time it is used. A down-press in the bar is claimed in onInterceptTouchEvent.
 * onTouchEvent then maps each y to a section through sectionAt, and jumpToSection scrolls and
 * redraws. draw adds the bar background and the large preview while indexing is set, and an up or
 * cancel clears it.
 */
package com.selbetix.piaou.widget.indexable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import com.selbetix.piaou.utils.DisplayUtils;

/**
 * RecyclerView with an index bar along its right edge. The bar lists the sections of an adapter
 * that implements SectionIndexer (e.g. A-Z and #); touching or dragging over a letter scrolls the
 * list to the first item of that section and shows the letter large in the middle.
 */
public class IndexableRecyclerView extends RecyclerView {
    private static final int BAR_TEXT_COLOR = 0xff666666;
    private static final int BAR_PRESSED_BG = 0x33000000;
    private static final int PREVIEW_BG = 0x99000000;

    private final Paint barTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final int barWidth;
    private final int barMargin;
    private final int previewSize;

    /**
     * Set by a down-press inside the bar and cleared on up or cancel. While set, move events index
     * instead of scrolling the list, and the bar background and preview are drawn.
     */
    private boolean indexing = false;
    /**
     * -1 means no section is being shown. jumpToSection also compares against it to skip scrolling
     * again to the same section.
     */
    private int currentSection = -1;

    public IndexableRecyclerView(Context context) {
        this(context, null);
    }

    public IndexableRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        barWidth = DisplayUtils.$dp2px(20);
        barMargin = DisplayUtils.$dp2px(4);
        previewSize = DisplayUtils.$dp2px(64);
        barTextPaint.setColor(BAR_TEXT_COLOR);
        barTextPaint.setTextAlign(Paint.Align.CENTER);
        barTextPaint.setTextSize(DisplayUtils.$dp2px(11));
        barBgPaint.setColor(BAR_PRESSED_BG);
        previewBgPaint.setColor(PREVIEW_BG);
        previewTextPaint.setColor(0xffffffff);
        previewTextPaint.setTextAlign(Paint.Align.CENTER);
        previewTextPaint.setTextSize(DisplayUtils.$dp2px(32));
    }

    /**
     * Returns null instead of an empty array, so callers need a single check. It also returns null
     * when the adapter has no items, even if it reports sections.
     */
    private Object[] getSections() {
        Adapter adapter = getAdapter();
        if (adapter instanceof SectionIndexer && adapter.getItemCount() > 0) {
            Object[] sections = ((SectionIndexer) adapter).getSections();
            if (sections != null && sections.length > 0) {
                return sections;
            }
        }
        return null;
    }

    private void updateBarRect() {
        float right = getWidth() - barMargin;
        // The bar is barWidth wide, inset by barMargin from the right, top and bottom edges.
        barRect.set(right - barWidth, barMargin, right, getHeight() - barMargin);
    }

    @Override
    public void draw(Canvas canvas) {
        // The list draws first, so the bar and preview appear on top of the items.
        super.draw(canvas);
        Object[] sections = getSections();
        if (sections == null) {
            return;
        }
        updateBarRect();
        if (indexing) {
            canvas.drawRoundRect(barRect, barWidth / 2f, barWidth / 2f, barBgPaint);
        }
        // Each section gets an equal slice of the bar height. textOffset centres the text in its
        // slice because ascent is negative. With a slice of 20, ascent -10 and descent 3, the
        // offset is (20 - 3 + 10) / 2 = 13.5, which puts the glyphs from 3.5 to 16.5, centred on
        // 10.
        float sectionHeight = barRect.height() / sections.length;
        float textOffset = (sectionHeight - barTextPaint.descent() - barTextPaint.ascent()) / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), barRect.centerX(),
                    barRect.top + sectionHeight * i + textOffset, barTextPaint);
        }
        // The bounds check matters because the adapter's sections may have changed since the last
        // touch.
        if (indexing && currentSection >= 0 && currentSection < sections.length) {
            float left = (getWidth() - previewSize) / 2f;
            float top = (getHeight() - previewSize) / 2f;
            RectF previewRect = new RectF(left, top, left + previewSize, top + previewSize);
            canvas.drawRoundRect(previewRect, DisplayUtils.$dp2px(6), DisplayUtils.$dp2px(6), previewBgPaint);
            float baseline = previewRect.centerY() - (previewTextPaint.descent() + previewTextPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(sections[currentSection]), previewRect.centerX(), baseline, previewTextPaint);
        }
    }

    private boolean inBar(float x, float y) {
        updateBarRect();
        // The touch area reaches barMargin further left than the drawn bar, and includes
        // everything to its right, which makes the narrow bar easier to hit.
        return x >= barRect.left - barMargin && y >= barRect.top && y <= barRect.bottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only the down-press is claimed here; once intercepted, the rest of the gesture goes to
        // onTouchEvent.
        if (e.getAction() == MotionEvent.ACTION_DOWN && getSections() != null && inBar(e.getX(), e.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Object[] sections = getSections();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (sections != null && inBar(e.getX(), e.getY())) {
                    indexing = true;
                    if (getParent() != null) {
                        // This keeps enclosing scrolling views from taking over the drag while the
                        // user moves along the bar.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    jumpToSection(sectionAt(e.getY(), sections));
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (indexing) {
                    // sections is read again for each event and may be null if the adapter changed
                    // mid-drag. The event is still consumed so the list does not scroll.
                    if (sections != null) {
                        jumpToSection(sectionAt(e.getY(), sections));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (indexing) {
                    indexing = false;
                    currentSection = -1;
                    invalidate();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private int sectionAt(float y, Object[] sections) {
        updateBarRect();
        // With the bar top at 4 and height 260 for 26 sections, each slice is 10. A y of 55 gives
        // (55 - 4) / 10 = 5.1, so section 5. The clamp handles drags above or below the bar.
        int section = (int) ((y - barRect.top) / (barRect.height() / sections.length));
        return Math.max(0, Math.min(section, sections.length - 1));
    }

    private void jumpToSection(int section) {
        // The scroll happens only when the section changes, but the view is still redrawn below.
        if (section != currentSection) {
            currentSection = section;
            Adapter adapter = getAdapter();
            if (adapter instanceof SectionIndexer) {
                int position = ((SectionIndexer) adapter).getPositionForSection(section);
                // A position outside the adapter's range is ignored.
                if (position >= 0 && position < adapter.getItemCount()) {
                    LayoutManager layoutManager = getLayoutManager();
                    // Stopping any fling first keeps it from carrying the list past the jump.
                    stopScroll();
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                    } else {
                        scrollToPosition(position);
                    }
                }
            }
        }
        invalidate();
    }
}
