/*
 * Interface for a touch handler that takes MotionEvents, reports scaling or dragging, and holds an
 * OnGestureListener.
 */
package com.selbetix.piaou.widget.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling ();

    boolean isDragging ();

    void setOnGestureListener (OnGestureListener listener);

}
