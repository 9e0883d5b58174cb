/*
 * Draws a record button as a pill-shaped outline with a translucent dark fill. Once progress is
 * reported, it adds a red trace along the outline with a red dot at its tip. init builds the
 * closed path once in fixed dp coordinates and wraps it in a PathMeasure. progress turns a
 * recorded amount into a distance along that path, cuts out the segment up to it and redraws.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selbetix.piaou.Constant;

public class VideoRecordProgress extends View {
    private Path mPath;
    /**
     * Null until the first progress call; onDraw skips the red trace and dot while it is null.
     */
    Path dstPath;
    private PathMeasure mPathMeasure;
    private Paint mPaint;
    private Paint mInPaint;
    private Paint mCirclePaint;
    private Paint mCirclePaint2;
    private float[] mCurrentPosition = new float[2];

    public VideoRecordProgress(Context context) {
        super(context);
        init();
    }

    public VideoRecordProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoRecordProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(VideoRecordProgress.dp2px(1));
        mPaint.setColor(Color.WHITE);

        // Each paint is copied from the one before and so starts from mPaint, which means all of
        // them keep its 1dp stroke width; only colour and style change.
        mInPaint = new Paint(mPaint);
        mInPaint.setColor(0x28000000);
        mInPaint.setStyle(Paint.Style.FILL);

        mCirclePaint = new Paint(mInPaint);
        mCirclePaint.setColor(Color.RED);

        mCirclePaint2 = new Paint(mCirclePaint);
        mCirclePaint2.setStyle(Paint.Style.STROKE);

        mPath = new Path();
        // The path starts at x 75dp on the top edge, so the trace begins there and runs to the
        // right.
        mPath.moveTo(VideoRecordProgress.dp2px(75), VideoRecordProgress.dp2px(5));
        mPath.lineTo(VideoRecordProgress.dp2px(100), VideoRecordProgress.dp2px(5));

        RectF oval2 = new RectF(VideoRecordProgress.dp2px(100), VideoRecordProgress.dp2px(5), VideoRecordProgress.dp2px(145), VideoRecordProgress.dp2px(45));
        // arcTo also adds a straight line from the current point to the arc's start; this arc
        // sweeps 180 degrees clockwise from the top to the bottom of a 45 by 40dp oval, forming
        // the right end.
        mPath.arcTo(oval2, -90, 180);

        mPath.lineTo(VideoRecordProgress.dp2px(45), VideoRecordProgress.dp2px(45));

        RectF oval1 = new RectF(VideoRecordProgress.dp2px(5), VideoRecordProgress.dp2px(5), VideoRecordProgress.dp2px(45), VideoRecordProgress.dp2px(45));
        // The left end is a half circle of 40dp diameter, running from its bottom point round to
        // its top, and the last line returns to the start point.
        mPath.arcTo(oval1, 90, 180);
        mPath.lineTo(VideoRecordProgress.dp2px(75), VideoRecordProgress.dp2px(5));
        mPath.close();

        // Measured as a closed path, so the length covers the whole perimeter, including the
        // closing segment.
        mPathMeasure = new PathMeasure(mPath, true);

        mCurrentPosition = new float[2];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mInPaint);
        canvas.drawPath(mPath, mPaint);
        if (dstPath == null) {
            return;
        }
        canvas.drawPath(dstPath, mCirclePaint2);
        // The dot's radius is 10 raw pixels, not converted from dp.
        canvas.drawCircle(mCurrentPosition[0], mCurrentPosition[1], 10, mCirclePaint);
    }

    public void progress(float progress) {
        dstPath = new Path();
        // The distance is the perimeter scaled by progress over SHORT_VIDEO_MAX_LENGTH; a progress
        // equal to half that constant maps to half the perimeter.
        float length = mPathMeasure.getLength() * (progress / Constant.SHORT_VIDEO_MAX_LENGTH);
        // Writes the dot's position at that distance into mCurrentPosition; the tangent is not
        // needed, so null is passed.
        mPathMeasure.getPosTan(length, mCurrentPosition, null);
        dstPath.reset();
        // Copies the part from the start point up to the distance, and the true flag makes it
        // begin with a move to that start.
        mPathMeasure.getSegment(0, length, dstPath, true);
        invalidate();
    }

    public static int dp2px(float dp) {
        // Uses the system display metrics rather than the view's context and truncates the result,
        // so at a density of 1.5, 5dp becomes 7px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
