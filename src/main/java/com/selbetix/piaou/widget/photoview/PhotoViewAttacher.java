/*
 * Draws the image through three matrices: baseMatrix fits the drawable into the view, suppMatrix
 * holds the user's zoom and pan in view pixels, and drawMatrix is the two combined and set on the
 * ImageView. onTouch feeds every event both to ScaleDragDetector (pinch, drag, fling) and to the
 * platform GestureDetector (taps, long press). These call back into onScale, onDrag, onFling and
 * setScale. Each change to suppMatrix goes through checkMatrixBounds, which shifts the image back
 * into view and records which horizontal edge it touches for onDrag's hand-off to the parent.
 * FlingRunnable animates a fling frame by frame on the same suppMatrix, and update() drops all
 * zoom and fits the drawable again.
 */
package com.selbetix.piaou.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.selbetix.piaou.widget.photoview.gestures.GestureDetector;
import com.selbetix.piaou.widget.photoview.gestures.OnGestureListener;
import com.selbetix.piaou.widget.photoview.log.LogManager;

/**
 * Makes an ImageView zoomable. The drawable is first fitted into the view (fit centre); on top of
 * that the user can pinch to zoom (1x to 3x), double tap to step through 1x / 2x / 3x, drag the
 * zoomed image and fling it. While the image is at one horizontal edge the parent (e.g. a
 * ViewPager) gets the drag, so paging still works. A single tap goes to the OnViewTapListener and
 * a long press to the view's OnLongClickListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {
    private static final String LOG_TAG = "PhotoViewAttacher";
    /**
     * Limits are relative to the fitted image. A pinch may shrink down to half of MIN_SCALE for a
     * moment; lifting the fingers snaps it back to MIN_SCALE.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * Which horizontal edge the image touches, written by checkMatrixBounds and read by onDrag.
     * EDGE_BOTH also means the image is no wider than the view.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix, so its translations are in view pixels.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused buffer: each getDrawMatrix call overwrites it, so callers must not keep the returned
     * matrix.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Shared result of getDisplayRect; the next call overwrites it.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private final GestureDetector scaleDragDetector;
    private final android.view.GestureDetector tapDetector;
    private FlingRunnable currentFling;
    /**
     * Starts at EDGE_BOTH so the parent may take a drag before any bounds check has run.
     */
    private int scrollEdge = EDGE_BOTH;

    private OnViewTapListener onViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        Context context = imageView.getContext();
        // Replaces any touch listener already set on the view.
        imageView.setOnTouchListener(this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDragDetector = new ScaleDragDetector(context);
        scaleDragDetector.setOnGestureListener(this);
        // Runs beside scaleDragDetector on the same events; it only handles taps, double taps and
        // long presses.
        tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target;
                // Cycle example: 1.4 goes to 2, 2.5 goes to 3, and 3 goes back to 1.
                if (scale < MID_SCALE) {
                    target = MID_SCALE;
                } else if (scale < MAX_SCALE) {
                    target = MAX_SCALE;
                } else {
                    target = MIN_SCALE;
                }
                setScale(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Routes the long press through the view, so its OnLongClickListener runs.
                PhotoViewAttacher.this.imageView.performLongClick();
            }
        });
        // If the view has no size yet, updateBaseMatrix leaves the base at identity; a later
        // update, such as PhotoView's on a size change, fits the image.
        update();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    /**
     * Current zoom relative to the fitted image, 1.0 when not zoomed.
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        // Length of the first column of the matrix, which is the scale even under rotation. With
        // no rotation skewY is 0, so it equals scaleX.
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /**
     * Zooms to the scale around the focus point (view coordinates).
     */
    public void setScale(float scale, float focusX, float focusY) {
        scale = Math.max(MIN_SCALE, Math.min(scale, MAX_SCALE));
        // The factor is relative to the current zoom: going from 1.5 to 3 gives a factor of 2.
        float factor = scale / getScale();
        // Scaling around the focus keeps the point under it fixed on screen.
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkAndDisplayMatrix();
    }

    /**
     * Fits the drawable into the view again and drops any zoom; called when the drawable or the
     * view size changes.
     */
    public void update() {
        // Stops a running fling first, so it cannot keep translating the freshly reset matrix.
        cancelFling();
        suppMatrix.reset();
        updateBaseMatrix(imageView.getDrawable());
        // Applied without a bounds check, because a bare fit-centre base is already centred.
        imageView.setImageMatrix(getDrawMatrix());
    }

    public Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // Post-concatenation applies baseMatrix first and suppMatrix after it.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private int getImageViewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int getImageViewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private void updateBaseMatrix(Drawable drawable) {
        baseMatrix.reset();
        if (drawable == null) {
            return;
        }
        float viewWidth = getImageViewWidth();
        float viewHeight = getImageViewHeight();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // With no view size the base stays identity, so the drawable is drawn unscaled from the
        // top left.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // Drawables without an intrinsic size, such as a ColorDrawable that reports -1, cannot be
        // fitted.
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            LogManager.getLogger().d(LOG_TAG, "drawable has no intrinsic size, shown unscaled");
            return;
        }
        RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // Uniform fit inside the view, centred. For example 2000x1000 into 1000x1000 scales by 0.5
        // to 1000x500 and moves it down by 250.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // Drawable bounds mapped into view content coordinates.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private void checkAndDisplayMatrix() {
        if (checkMatrixBounds()) {
            imageView.setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * Keeps the image on screen: centred along an axis where it is smaller than the view, and
     * with no gap at the edges where it is larger.
     */
    private boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;

        int viewHeight = getImageViewHeight();
        if (height <= viewHeight) {
            // Example: view height 1000 and image height 500 with top 100 give deltaY = 250 - 100
            // = 150, which centres the image.
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            // A larger image pulled down leaves a gap at the top; this removes it.
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        int viewWidth = getImageViewWidth();
        if (width <= viewWidth) {
            // The image is no wider than the view, so it is centred and either drag direction may
            // go to the parent.
            deltaX = (viewWidth - width) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
            scrollEdge = EDGE_LEFT;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }
        // The correction is stored in suppMatrix, so it persists into later gestures and flings.
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    private void cancelFling() {
        // Forcing the scroller finished makes the next run() return without posting again, which
        // ends the frame chain.
        if (currentFling != null) {
            currentFling.cancel();
            currentFling = null;
        }
    }

    //region OnTouchListener

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Returning false leaves the events to other handlers while there is no image.
        if (imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The image gets the gesture first; onDrag hands it back to the parent at an edge.
                if (parent != null) {
                    // Claims the whole gesture for the image; onDrag may release it again at an
                    // edge.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                cancelFling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pinch can leave the zoom between 0.5 and 1; on release it is brought back to 1
                // around the image's centre.
                if (getScale() < MIN_SCALE) {
                    RectF rect = getDisplayRect(getDrawMatrix());
                    if (rect != null) {
                        setScale(MIN_SCALE, rect.centerX(), rect.centerY());
                    }
                }
                break;
        }
        scaleDragDetector.onTouchEvent(ev);
        tapDetector.onTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }

    //endregion

    //region OnGestureListener

    @Override
    public void onDrag(float dx, float dy) {
        // While pinching, the scale focus already moves the image, so drags are ignored.
        if (scaleDragDetector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        // The bounds check undoes any part of the move that would open a gap at an edge.
        checkAndDisplayMatrix();
        ViewParent parent = imageView.getParent();
        if (parent != null && !scaleDragDetector.isScaling()) {
            // At an edge, a further horizontal drag towards it belongs to the parent.
            if (scrollEdge == EDGE_BOTH
                    || (scrollEdge == EDGE_LEFT && dx >= 1f)
                    || (scrollEdge == EDGE_RIGHT && dx <= -1f)) {
                // Example: at EDGE_LEFT a drag to the right (dx >= 1) could only open a gap, so
                // the parent may intercept and page. A drag to the left stays with the image.
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        currentFling = new FlingRunnable(imageView.getContext());
        // ScaleDragDetector negates the velocities because the scroller position is a scroll
        // offset, -rect.left, which shrinks as the image moves right.
        currentFling.fling(getImageViewWidth(), getImageViewHeight(), (int) velocityX, (int) velocityY);
        // Posting runs the first step on a later pass of the UI thread, not inside this touch
        // event.
        imageView.post(currentFling);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Growth is allowed only below MAX_SCALE and shrinking only above half of MIN_SCALE. For
        // example at scale 3 a factor of 1.1 is ignored and 0.9 is applied.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    //endregion

    public interface OnViewTapListener {
        /**
         * A single tap anywhere on the view; x and y are in view coordinates.
         */
        void onViewTap(View view, float x, float y);
    }

    /**
     * Pinch (ScaleGestureDetector) and one-finger drag / fling for the attacher.
     */
    private static class ScaleDragDetector implements GestureDetector {
        private final ScaleGestureDetector scaleDetector;
        /**
         * Distance in pixels a finger must move before a move counts as a drag.
         */
        private final float touchSlop;
        /**
         * Fling threshold in pixels per second, compared after computeCurrentVelocity(1000).
         */
        private final float minimumVelocity;
        private OnGestureListener listener;
        private VelocityTracker velocityTracker;
        private float lastTouchX;
        private float lastTouchY;
        private boolean dragging;

        ScaleDragDetector(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minimumVelocity = configuration.getScaledMinimumFlingVelocity();
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    // Such factors would wreck suppMatrix, so the event is not consumed.
                    if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                        return false;
                    }
                    if (listener != null) {
                        listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                    }
                    // Returning true makes the detector take this span as the new reference, so
                    // each factor is a step from the last event; this matches postScale
                    // multiplying them up.
                    return true;
                }
            });
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean isDragging() {
            return dragging;
        }

        /**
         * Average position of the pointers, so a second finger does not make the image jump.
         */
        private float averageX(MotionEvent ev) {
            float sum = 0;
            int count = 0;
            for (int i = 0; i < ev.getPointerCount(); i++) {
                // A pointer being lifted is still in the event. Skipping it gives the average of
                // the remaining fingers: fingers at x 100 and 300 average 200, and lifting the one
                // at 300 gives 100.
                if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP && i == ev.getActionIndex()) {
                    continue;
                }
                sum += ev.getX(i);
                count++;
            }
            // Falls back to the first pointer when every pointer was skipped.
            return count == 0 ? ev.getX() : sum / count;
        }

        private float averageY(MotionEvent ev) {
            float sum = 0;
            int count = 0;
            for (int i = 0; i < ev.getPointerCount(); i++) {
                if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP && i == ev.getActionIndex()) {
                    continue;
                }
                sum += ev.getY(i);
                count++;
            }
            return count == 0 ? ev.getY() : sum / count;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees every event, including those the switch ignores.
            scaleDetector.onTouchEvent(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    lastTouchX = averageX(ev);
                    lastTouchY = averageY(ev);
                    dragging = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // Resetting the reference when a finger is added or lifted keeps the change in
                    // the average from turning into a drag jump.
                    lastTouchX = averageX(ev);
                    lastTouchY = averageY(ev);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float x = averageX(ev);
                    float y = averageY(ev);
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    if (!dragging) {
                        // Until the slop is passed the last point is not moved, so the distance is
                        // measured from the down point. With a slop of 16, a move of (10, 10) is
                        // about 14.1 and not yet a drag; the first drag delta then includes the
                        // whole distance.
                        dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }
                    if (dragging) {
                        if (listener != null) {
                            listener.onDrag(dx, dy);
                        }
                        lastTouchX = x;
                        lastTouchY = y;
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    // Only a single-finger release after a drag can start a fling.
                    if (dragging && velocityTracker != null && ev.getPointerCount() == 1) {
                        lastTouchX = ev.getX();
                        lastTouchY = ev.getY();
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);
                        float vX = velocityTracker.getXVelocity();
                        float vY = velocityTracker.getYVelocity();
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity && listener != null) {
                            // Negated into scroll-offset direction for FlingRunnable's scroller.
                            listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                        }
                    }
                    // Returns the tracker to the platform pool; a new one is obtained on the next
                    // ACTION_DOWN.
                    recycleTracker();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    recycleTracker();
                    break;
            }
            return true;
        }

        private void recycleTracker() {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            dragging = false;
        }
    }

    /**
     * Moves the zoomed image after a fling until the scroller stops or an edge is reached.
     */
    private class FlingRunnable implements Runnable {
        private final OverScroller scroller;
        /**
         * Last scroller position, so each frame translates by the step since the previous one.
         */
        private int currentX;
        private int currentY;

        FlingRunnable(Context context) {
            scroller = new OverScroller(context);
        }

        void cancel() {
            scroller.forceFinished(true);
        }

        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect(getDrawMatrix());
            if (rect == null) {
                return;
            }
            // Scroll offset of the image: a left edge at -200 gives 200.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int minX, maxX, minY, maxY;
            if (viewWidth < rect.width()) {
                minX = 0;
                // Example: an image 1500 wide in a view 1000 wide may scroll from 0 to 500. A
                // narrower image is locked at its start offset.
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            currentX = startX;
            currentY = startY;
            // Skips the fling only when both axes are locked; the scroller then stays finished and
            // run() returns at once.
            if (startX != maxX || startY != maxY || minX != maxX || minY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            if (scroller.isFinished()) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // A growing offset moves the image left: going from 200 to 230 translates by -30.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                // The bounds check also keeps scrollEdge current while the fling runs.
                checkAndDisplayMatrix();
                currentX = newX;
                currentY = newY;
                // Schedules the next animation frame; the chain ends when the scroller stops or
                // cancel() forces it finished.
                imageView.postOnAnimation(this);
            }
        }
    }
}
