/*
 * A centred text view that runs a countdown: the duration and tick interval are stored by
 * setCountDownTimer or the start overloads, and start() launches a fresh TimeCount. Each tick
 * disables the view and writes the remaining whole seconds through format_running. At the end the
 * timer re-enables the view, shows format_finish, restores any saved text colour and calls the
 * OnEventListener. TimeCount reaches the view only through a weak reference, so a running timer
 * does not keep the view alive.
 */
package com.selbetix.piaou.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.selbetix.piaou.R;

import java.lang.ref.WeakReference;

@SuppressLint("AppCompatCustomView")
public class CountDownTextView extends AppCompatTextView {
    private long mMillisInFuture;
    private long mCountDownInterval;
    private TimeCount mTimeCount;
    private String format_running = "%s秒";
    private String format_default = "验证";
    /**
     * Copies the initial default text; setFormatDefault later changes only format_default, so the
     * finish text stays as set here or by setFormatFinish.
     */
    private String format_finish = format_default;
    /**
     * -1 means no colour was saved, and onFinish then leaves the text colour alone.
     */
    private int currTextColor = -1;
    private boolean isFinish = false;

    public CountDownTextView(Context context) {
        super(context);
        init();
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        setGravity(Gravity.CENTER);
    }
    /**
     * Only stores the values; they take effect on the next start().
     */
    public void setCountDownTimer(long millisInFuture, long countDownInterval) {
        this.mMillisInFuture = millisInFuture;
        this.mCountDownInterval = countDownInterval;
    }

    public void setFormatFinish(String format) {
        this.format_finish = format;
    }

    public void setFormatRunning(String format) {
        this.format_running = format;
    }

    public void setFormatDefault(String format) {
        this.format_default = format;
        setText(format_default);
    }

    public interface OnEventListener {
        void onFinish();
    }

    private OnEventListener mOnEventListener;

    public void setOnEventListener(OnEventListener onEventListener) {
        this.mOnEventListener = onEventListener;
    }

    public void start() {
        // Cancels any running timer first so two timers never write to the same text.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
        mTimeCount = new TimeCount(this,mMillisInFuture, mCountDownInterval);
        mTimeCount.start();
        isFinish = false;
    }

    public void start(long millisInFuture, long countDownInterval) {
        start(millisInFuture, countDownInterval, -1);
    }

    public void start(long millisInFuture, long countDownInterval, int textColor) {
        this.mMillisInFuture = millisInFuture;
        this.mCountDownInterval = countDownInterval;
        start();
        // Saved for onFinish to restore; when it equals colorPrimary the text is greyed for the
        // duration of the countdown.
        this.currTextColor = textColor;
        if(textColor == getResources().getColor(R.color.colorPrimary)){
            setTextColor(Color.GRAY);
        }
    }

    /**
     * Static so it holds no hidden reference to the view; the view is read through the weak
     * reference and skipped once it has been collected.
     */
    private static class TimeCount extends CountDownTimer {
        WeakReference<CountDownTextView> countDownTextViewWeakReference;
        TimeCount(CountDownTextView countDownTextView,long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            countDownTextViewWeakReference = new WeakReference<>(countDownTextView);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            CountDownTextView cDTextView = countDownTextViewWeakReference.get();
            if(cDTextView != null){
                // Disabled on every tick so the view cannot be clicked until onFinish enables it
                // again.
                cDTextView.setEnabled(false);
                // Integer division drops the fraction: 59,980 ms left shows as 59 in the running
                // format.
                cDTextView.setText(String.format(cDTextView.format_running, millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            CountDownTextView cDTextView = countDownTextViewWeakReference.get();
            if(cDTextView != null) {
                cDTextView.setEnabled(true);
                cDTextView.setText(cDTextView.format_finish);
                if (cDTextView.currTextColor != -1) {
                    cDTextView.setTextColor(cDTextView.currTextColor);
                }
                if (cDTextView.mOnEventListener != null) {
                    cDTextView.mOnEventListener.onFinish();
                }
            }
        }
    }
}
