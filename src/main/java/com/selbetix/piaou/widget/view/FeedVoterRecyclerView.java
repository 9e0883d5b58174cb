/*
 * A RecyclerView that, at the start of each touch, stops its parent from intercepting the gesture
 * and, on movement, lets the parent intercept again when status is true; the event is then
 * dispatched normally.
 */
package com.selbetix.piaou.widget.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FeedVoterRecyclerView extends RecyclerView {

    /**
     * Set to false to keep the parent blocked from intercepting for the whole gesture after the
     * down event.
     */
    public  boolean status=true;

    public FeedVoterRecyclerView(Context context) {
        super(context);
    }

    public FeedVoterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedVoterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                if(status){
                    //让父view实现触摸事件拦截
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
