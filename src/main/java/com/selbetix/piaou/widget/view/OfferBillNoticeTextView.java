/*
 * A text view that shows a template from setShowText in which every {time} placeholder is
 * replaced, on each timer tick, by the remaining time formatted by buildOfferBillCostTime and
 * wrapped by Utils.font, and the result is rendered as HTML. start() replaces any running timer
 * with a new TimeCount, cancel() stops it and empties the text, and when the timer ends the
 * placeholder shows 00:00. The template must be set before start, because each tick and the finish
 * call replace into it.
 */
package com.selbetix.piaou.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selbetix.piaou.utils.Utils;

import java.lang.ref.WeakReference;

@SuppressLint("AppCompatCustomView")
public class OfferBillNoticeTextView extends TextView {
    private long mMillisInFuture;
    private long mCountDownInterval;
    private TimeCount mTimeCount;
    private String showText;

    public OfferBillNoticeTextView(Context context) {
        super(context);
    }

    public OfferBillNoticeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfferBillNoticeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountDownTimer(long millisInFuture, long countDownInterval) {
        this.mMillisInFuture = millisInFuture;
        this.mCountDownInterval = countDownInterval;
    }

    public interface OnEventListener {

    }

    private OnEventListener mOnEventListener;

    public void setOnEventListener(OnEventListener onEventListener) {
        this.mOnEventListener = onEventListener;
    }


    public void start() {
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
        mTimeCount = new TimeCount(this, mMillisInFuture, mCountDownInterval);
        mTimeCount.start();
    }

    /**
     * Clears the text only when a timer was running; with none this does nothing.
     */
    public void cancel(){
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
            setText("");
        }
    }

    public void start(long millisInFuture, long countDownInterval) {
        start(millisInFuture, countDownInterval, -1);
    }

    public void start(long millisInFuture, long countDownInterval, int textColor) {
        this.mMillisInFuture = millisInFuture;
        this.mCountDownInterval = countDownInterval;
        start();
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    /**
     * Holds the view weakly, so a pending timer does not keep it alive; callbacks are skipped once
     * the view has been collected.
     */
    static class TimeCount extends CountDownTimer {
        WeakReference<OfferBillNoticeTextView> offerBillNoticeTextViewWeakReference;

        public TimeCount(OfferBillNoticeTextView offerBillNoticeTextView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            offerBillNoticeTextViewWeakReference = new WeakReference<>(offerBillNoticeTextView);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            OfferBillNoticeTextView offerBillNoticeTextView = offerBillNoticeTextViewWeakReference.get();
            if (offerBillNoticeTextView != null) {
                offerBillNoticeTextView.setText(Html.fromHtml(offerBillNoticeTextView.showText.replace("{time}", Utils.font(offerBillNoticeTextView.buildOfferBillCostTime(millisUntilFinished)))));
            }
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            OfferBillNoticeTextView offerBillNoticeTextView = offerBillNoticeTextViewWeakReference.get();
            if (offerBillNoticeTextView != null) {
                offerBillNoticeTextView.setText(Html.fromHtml(offerBillNoticeTextView.showText.replace("{time}", Utils.font("00:00"))));
            }
        }
    }

    /**
     * 创建 计费时间 格式 天 时 分 秒
     *
     * @param currTime 倒计时毫秒
     * @return 输出格式 1天2时 05:09
     */
    private String buildOfferBillCostTime(long currTime) {
        // Splits the milliseconds into days, hours, minutes and seconds; 93,909,000 ms gives 1
        // day, 2 hours, 5 minutes and 9 seconds, printed as 1天2时 05:09.
        int day = (int) (currTime / 86400000L);
        long rest = currTime % 86400000L;
        int hour = (int) (rest / 3600000L);
        rest = rest % 3600000L;
        int min = (int) (rest / 60000L);
        int sec = (int) (rest % 60000L / 1000L);


        String time = "";
        if (day > 0) {
            time = day + "天";
        }
        // A zero hour is left out even after a day, so 86,460,000 ms prints as 1天01:00.
        if (hour > 0) {
            time += hour + "时 ";
        }

        // Minutes and seconds are always padded to two digits; both stay below 60, so 65,000 ms
        // prints as 01:05.
        if (min < 10) {
            time += "0" + min + ":";
        } else {
            time += min + ":";
        }

        if (sec < 10) {
            time += "0" + sec;
        } else {
            time += sec;
        }
        return time;
    }

}
