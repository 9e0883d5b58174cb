/*
 * Draws adapter rows itself onto the canvas rather than holding them as children, each shifted by
 * scrollOffset from its rest slot around the middle. Touches go through a GestureDetector: drags
 * call doScroll directly, while flings, tap moves and snaps run a Scroller whose positions
 * computeScroll turns into doScroll deltas. currentItem and scrollOffset together give the
 * position, and doScroll keeps the offset within a row by moving currentItem. When the scroller
 * stops, justify snaps to a row, and finishScrolling then reports the end to the listeners that
 * were told of the start.
 */
package com.selbetix.piaou.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Vertical picker wheel. It draws visibleItems rows of the adapter around the current item, which
 * sits in the middle between two lines. Dragging or flinging moves the rows; when the wheel stops
 * it snaps to the nearest row, which becomes the current item, and the scrolling listeners hear
 * onScrollingFinished. A cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {
    /**
     * Rows shown; the measured height is itemHeight times this plus the vertical padding.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Milliseconds for a snap or tap move.
     */
    private static final int JUSTIFY_DURATION = 300;
    private static final int LINE_COLOR = 0xffdddddd;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem = 0;
    private boolean cyclic = false;

    /**
     * Zero means not measured yet; computed on the first onMeasure and reset only by
     * setViewAdapter.
     */
    private int itemHeight = 0;
    /**
     * Pixels the rows are moved away from the rest position; positive moves them down, towards
     * the earlier items.
     */
    private int scrollOffset = 0;
    /**
     * Set by startScrolling so listeners hear exactly one start and one finish per movement.
     */
    private boolean scrollingPerformed = false;
    /**
     * True while the scroller runs a snap or tap move rather than a fling; computeScroll uses it
     * to decide whether to stop at an end and what to do when the scroller is done.
     */
    private boolean justifying = false;
    /**
     * Scroller positions count from 0, so the previous reading is kept to turn each new one into a
     * pixel delta.
     */
    private int lastScrollerY;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    /**
     * Row views by their slot relative to the current item, handed back to the adapter as
     * convertView.
     */
    private final Map<Integer, View> rowViews = new HashMap<Integer, View>();
    private View emptyView;

    private final Paint linePaint = new Paint();
    private final Paint shadowPaint = new Paint();

    /**
     * A change and an invalidation are both handled by clamping the current item and laying out
     * again.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(Math.max(1, DisplayUtils.$dp2px(0.5f)));
    }

    //region public API

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Unregisters from the old adapter so its changes no longer reach this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Cached rows came from the old adapter and must not be handed to the new one as
        // convertView; a zero height forces a new measurement.
        rowViews.clear();
        emptyView = null;
        itemHeight = 0;
        onDataChanged();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        // Counts below 1 become 1.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Jumps to the item without animation. Out-of-range indexes wrap on a cyclic wheel and are
     * clamped otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            currentItem = 0;
            return;
        }
        if (index < 0 || index >= count) {
            if (cyclic) {
                // Examples with 10 items: cyclic -3 gives 7 and 23 gives 3; non-cyclic -3 gives 0
                // and 23 gives 9.
                index = ((index % count) + count) % count;
            } else {
                index = Math.max(0, Math.min(index, count - 1));
            }
        }
        // A running fling or snap is stopped, and finishScrolling then tells listeners it ended if
        // a start had been reported.
        boolean animating = !scroller.isFinished();
        if (animating) {
            scroller.forceFinished(true);
        }
        justifying = false;
        scrollOffset = 0;
        currentItem = index;
        if (animating) {
            finishScrolling();
        } else {
            invalidate();
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        if (listener != null) {
            scrollingListeners.add(listener);
        }
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    //endregion

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void onDataChanged() {
        int count = getItemsCount();
        // When the data shrinks, the current item moves to the last valid one, or to 0 when empty.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // Drops any partial offset so the rows sit at rest.
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    //region measuring and drawing

    private View obtainRowView(int slot, int index) {
        // The cached view for the slot is passed as convertView; a null result is neither cached
        // nor drawn.
        View cached = rowViews.get(slot);
        View view = viewAdapter.getItem(index, cached, null);
        if (view != null) {
            rowViews.put(slot, view);
        }
        return view;
    }

    private void measureRow(View view, int width) {
        // The row is not attached to any parent, so it has to be measured and laid out here before
        // it can draw itself.
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
        int heightSpec = itemHeight > 0
                ? MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Row height, taken from the first row view, or 40dp when there is nothing to measure.
     */
    private int computeItemHeight(int width) {
        // Measures item 0, or the adapter's empty item when there is none, at up to the given
        // width and unlimited height.
        View sample = null;
        if (viewAdapter != null) {
            sample = getItemsCount() > 0 ? viewAdapter.getItem(0, null, null) : null;
            if (sample == null) {
                sample = viewAdapter.getEmptyItem(null, null);
            }
        }
        if (sample == null) {
            return DisplayUtils.$dp2px(40);
        }
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        sample.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = sample.getMeasuredHeight();
        return height > 0 ? height : DisplayUtils.$dp2px(40);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width becomes 100dp.
        int width = widthMode == MeasureSpec.UNSPECIFIED ? DisplayUtils.$dp2px(100) : widthSize;
        if (itemHeight <= 0) {
            itemHeight = computeItemHeight(width);
        }
        // Example: rows 40 px high, 5 visible, no padding gives 200 px, which resolveSize then
        // fits to the parent's spec.
        int desiredHeight = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fade band is a third of the height, with a gradient running from nearly opaque white
        // to transparent.
        int fade = h / 3;
        shadowPaint.setShader(null);
        if (fade > 0) {
            shadowPaint.setShader(new LinearGradient(0, 0, 0, fade, 0xeeffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the middle row; example: height 200, no padding, rows 40 px high gives 80.
        int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        int count = getItemsCount();
        if (count > 0 && itemHeight > 0) {
            // One row beyond the visible ones on each side, so a row is ready to slide in; 5
            // visible gives slots -3..3, seven rows.
            int half = visibleItems / 2 + 1;
            for (int slot = -half; slot <= half; slot++) {
                int index = currentItem + slot;
                if (index < 0 || index >= count) {
                    if (!cyclic) {
                        continue;
                    }
                    index = ((index % count) + count) % count;
                }
                View row = obtainRowView(slot, index);
                if (row == null) {
                    continue;
                }
                measureRow(row, width);
                canvas.save();
                // The row in slot s is drawn at centerTop + s * itemHeight + scrollOffset, so a
                // positive offset moves every row down.
                canvas.translate(getPaddingLeft(), centerTop + slot * itemHeight + scrollOffset);
                row.draw(canvas);
                canvas.restore();
            }
        }
        // Selection lines around the middle row.
        canvas.drawLine(getPaddingLeft(), centerTop, getWidth() - getPaddingRight(), centerTop, linePaint);
        canvas.drawLine(getPaddingLeft(), centerTop + itemHeight, getWidth() - getPaddingRight(), centerTop + itemHeight, linePaint);
        // Rows fade out towards the top and bottom edges.
        int fade = getHeight() / 3;
        if (fade > 0) {
            canvas.drawRect(0, 0, getWidth(), fade, shadowPaint);
            canvas.save();
            // Rotating 180 degrees about the centre draws the same gradient flipped at the bottom
            // edge.
            canvas.rotate(180, getWidth() / 2f, getHeight() / 2f);
            canvas.drawRect(0, 0, getWidth(), fade, shadowPaint);
            canvas.restore();
        }
    }

    //endregion

    //region scrolling

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops a running fling or snap where it is.
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
                justifying = false;
            }
            // Returning true on down is needed for the detector to report the later scroll, fling
            // and tap.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the old Y minus the new one, so a finger moving down gives a negative
            // value, which is negated into a downward row move.
            doScroll(Math.round(-distanceY));
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            // The fling starts at 0 with very wide bounds, so only its velocity limits it;
            // computeScroll then feeds its progress into doScroll.
            lastScrollerY = 0;
            justifying = false;
            int limit = 0x7FFFFFF;
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -limit, limit);
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap on a row above or below the middle moves that row into the middle.
            if (itemHeight <= 0) {
                return false;
            }
            int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
            // Example: centerTop 80, rows 40 px, offset 0; a tap at y 170 gives floor(90 / 40) =
            // 2, and scrollBy(-80) moves two rows up, making current + 2 the middle row.
            int rows = (int) Math.floor((e.getY() - centerTop - scrollOffset) / itemHeight);
            if (rows != 0) {
                startScrolling();
                scrollBy(-rows * itemHeight - scrollOffset);
            }
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel consumes touches without moving.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops parents such as a scrolling container from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A release with no fling running snaps now; a fling snaps itself in computeScroll when it
        // ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            // Iterates over a copy so a listener can remove itself during the callback.
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        justifying = false;
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /**
     * Animated move by the given pixels; the wheel snaps afterwards.
     */
    private void scrollBy(int distance) {
        // A zero move goes straight to the snap, which finishes at once if already at rest.
        if (distance == 0) {
            justify();
            return;
        }
        lastScrollerY = 0;
        justifying = true;
        scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        postInvalidateOnAnimation();
    }

    /**
     * Moves the rows by delta pixels; every full row height passed changes the current item.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        scrollOffset += delta;
        // Division truncates toward zero; example: rows 40 px, current 5, delta 95 gives offset
        // 95, 2 steps, new current 3 and remaining offset 15.
        int steps = scrollOffset / itemHeight;
        int position = currentItem - steps;
        if (cyclic) {
            position = ((position % count) + count) % count;
        } else {
            // Non-cyclic: steps are cut so the item stays in range, and the leftover pixels remain
            // in the offset.
            if (position < 0) {
                steps = currentItem;
                position = 0;
            } else if (position >= count) {
                steps = currentItem - count + 1;
                position = count - 1;
            }
        }
        int offset = scrollOffset - steps * itemHeight;
        if (!cyclic) {
            // Past either end the rows follow the finger for half a row at most.
            if (position == 0 && offset > itemHeight / 2) {
                // Example: current 1, rows 40 px, delta 100 gives position 0, offset 60, which is
                // limited to 20.
                offset = itemHeight / 2;
            } else if (position == count - 1 && offset < -itemHeight / 2) {
                offset = -itemHeight / 2;
            }
        }
        currentItem = position;
        scrollOffset = offset;
        invalidate();
    }

    /**
     * Snaps to the row nearest to the middle.
     */
    private void justify() {
        if (itemHeight <= 0) {
            finishScrolling();
            return;
        }
        int count = getItemsCount();
        int distance;
        // Pulled past a non-cyclic end, the rows go back to rest on the end item.
        boolean atStart = !cyclic && currentItem == 0 && scrollOffset > 0;
        boolean atEnd = !cyclic && currentItem == count - 1 && scrollOffset < 0;
        if (atStart || atEnd) {
            distance = -scrollOffset;
        } else if (scrollOffset > itemHeight / 2) {
            distance = itemHeight - scrollOffset;
        } else if (scrollOffset < -itemHeight / 2) {
            distance = -itemHeight - scrollOffset;
        } else {
            distance = -scrollOffset;
        }
        // Already at rest: report the end without animating.
        if (distance == 0) {
            finishScrolling();
            return;
        }
        lastScrollerY = 0;
        justifying = true;
        scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            // Turns the absolute scroller position into a move since the last frame.
            int delta = currY - lastScrollerY;
            lastScrollerY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // A fling that runs into a non-cyclic end stops there.
            boolean stuck = !cyclic && ((currentItem == 0 && scrollOffset >= itemHeight / 2)
                    || (currentItem == getItemsCount() - 1 && scrollOffset <= -itemHeight / 2));
            // Only flings stop here; snap animations run to their end.
            if (stuck && !justifying) {
                scroller.forceFinished(true);
            }
        }
        if (scroller.isFinished()) {
            // A snap that has reached rest finishes; a finished fling, or a snap not yet at rest,
            // gets another snap.
            if (justifying && scrollOffset == 0) {
                finishScrolling();
            } else {
                justify();
            }
        } else {
            // Schedules the next frame while the scroller is still running.
            postInvalidateOnAnimation();
        }
    }

    //endregion
}
