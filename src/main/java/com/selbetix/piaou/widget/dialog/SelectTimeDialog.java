/*
 * Shows a bottom-anchored dialog with six number wheels for year, month, day, hour, minute and
 * second, and reports the chosen moment as a Date. Each wheel's current index maps to a calendar
 * field by a fixed offset. Scrolling the year or month wheel calls updataDayOfMonth, which resizes
 * the day wheel to the real length of that month. setData drives the same mapping in reverse to
 * preselect a date, and refreshStyle hides wheel containers for coarser pickers.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selbetix.piaou.R;
import com.selbetix.piaou.widget.wheel.OnWheelScrollListener;
import com.selbetix.piaou.widget.wheel.WheelView;
import com.selbetix.piaou.widget.wheel.adapter.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SelectTimeDialog extends Dialog {

    private Context mContext;

    private View rootView;

    /**
     * Year index 0 is YEAR_MIN, so index i stands for year i + 1900; index 5 is 1905 and the last
     * index, 200, is 2100.
     */
    private static final int YEAR_MIN = 1900;
    private static final int YEAR_MAX = 2100;
    private WheelView mYearWheel, mMonthWheel, mDayWheel, mHourWheel, mMinuteWheel, mSecondWheel;
    /**
     * Kept as a field because the day wheel's item count changes with the selected month and year.
     */
    private UpdataNumericWheelAdapter mUpdataNumericWheelAdapter;

    private boolean flagAutoSelectDefault = true;

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        rootView = inflater.inflate(R.layout.wheel_timer_layout, null);

        mYearWheel = (WheelView) rootView.findViewById(R.id.wheel_time_year);
        mYearWheel.setVisibleItems(3);
        mYearWheel.setViewAdapter(new NumericWheelAdapter(getContext(), YEAR_MIN, YEAR_MAX, "%d年"));
        mYearWheel.setCyclic(true);
        // Only the year and month wheels get this listener, since only they change the number of
        // days in a month.
        mYearWheel.addScrollingListener(new OnScrollListener());

        mMonthWheel = (WheelView) rootView.findViewById(R.id.wheel_time_month);
        mMonthWheel.setVisibleItems(3);
        // Indexes 0 to 11 line up with Calendar.MONTH, which is also zero-based.
        mMonthWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 1, 12, "%d月"));
        mMonthWheel.setCyclic(true);
        mMonthWheel.addScrollingListener(new OnScrollListener());

        mDayWheel = (WheelView) rootView.findViewById(R.id.wheel_time_day);
        mDayWheel.setVisibleItems(3);
        mDayWheel.setCyclic(true);
        // Built for 1 to 31 days; updtaMaxValue later lowers or restores the upper bound.
        mUpdataNumericWheelAdapter = new UpdataNumericWheelAdapter(getContext(), 1, 31, "%d日");
        mDayWheel.setViewAdapter(mUpdataNumericWheelAdapter);

        mHourWheel = (WheelView) rootView.findViewById(R.id.wheel_time_hour);
        mHourWheel.setVisibleItems(3);
        // The %02d format pads to two digits, so 5 shows as "05".
        mHourWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 0, 23, "%02d时"));
        mHourWheel.setCyclic(true);

        mMinuteWheel = (WheelView) rootView.findViewById(R.id.wheel_time_minute);
        mMinuteWheel.setVisibleItems(3);
        mMinuteWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 0, 59, "%02d分"));
        mMinuteWheel.setCyclic(true);

        mSecondWheel = (WheelView) rootView.findViewById(R.id.wheel_time_second);
        mSecondWheel.setVisibleItems(3);
        mSecondWheel.setViewAdapter(new NumericWheelAdapter(getContext(), 0, 59, "%02d秒"));
        mSecondWheel.setCyclic(true);

        rootView.findViewById(R.id.btn_done).setOnClickListener(mClickListener);
    }

    /**
     * Hides the parent container of each wheel rather than the wheel; YEAR_DAY keeps year, month
     * and day, YEAR keeps only year, and MONTH_MINUTE and MINUTE fall to the default and change
     * nothing. Hidden wheels still feed their current index into the Date built on done.
     */
    public void refreshStyle(STYLE style) {
        switch (style) {
            case YEAR_DAY:
                setWheelVisibility(mHourWheel, View.GONE);
                setWheelVisibility(mMinuteWheel, View.GONE);
                setWheelVisibility(mSecondWheel, View.GONE);
                break;
            case YEAR:
                setWheelVisibility(mMonthWheel, View.GONE);
                setWheelVisibility(mDayWheel, View.GONE);
                setWheelVisibility(mHourWheel, View.GONE);
                setWheelVisibility(mMinuteWheel, View.GONE);
                setWheelVisibility(mSecondWheel, View.GONE);
                break;
            default:
                break;
        }
    }

    private void setWheelVisibility(View view, int v) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.setVisibility(v);
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With no listener set, pressing done neither builds a date nor dismisses the dialog.
            if (v.getId() == R.id.btn_done) {
                if (mOnEventListener != null) {
                    // Starts from the current time and overwrites every field down to
                    // milliseconds, so nothing from the present moment leaks into the result.
                    Calendar calendar = new GregorianCalendar();
                    calendar.set(Calendar.YEAR, mYearWheel.getCurrentItem() + YEAR_MIN);
                    calendar.set(Calendar.MONTH, mMonthWheel.getCurrentItem());
                    // Day index is zero-based, so index 0 is day 1; hour, minute and second
                    // indexes equal their values because those adapters start at 0.
                    calendar.set(Calendar.DAY_OF_MONTH, mDayWheel.getCurrentItem() + 1);
                    calendar.set(Calendar.HOUR_OF_DAY, mHourWheel.getCurrentItem());
                    calendar.set(Calendar.MINUTE, mMinuteWheel.getCurrentItem());
                    calendar.set(Calendar.SECOND, mSecondWheel.getCurrentItem());
                    calendar.set(Calendar.MILLISECOND, 0);
                    mOnEventListener.done(calendar.getTime());
                    dismiss();
                }
            }
        }
    };

    @Override
    public void show() {
        super.show();

        // The inflated view is attached here, on every show; the window fills the width at the
        // bottom with a white background and the action-sheet animation.
        setContentView(rootView);
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        window.setGravity(Gravity.BOTTOM);
    }

    public SelectTimeDialog(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public SelectTimeDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initViews();
    }

    public SelectTimeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initViews();
    }

    public void setData(Date date) {
        if (null == date) {
            return;
        }
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Inverse of the done mapping: the year minus 1900 gives the wheel index.
        int year = calendar.get(Calendar.YEAR) - YEAR_MIN;
        mYearWheel.setCurrentItem(year);

        int month = calendar.get(Calendar.MONTH);
        mMonthWheel.setCurrentItem(month);
        // Resizes the day wheel for the new year and month before the day is selected, so the day
        // wheel already holds the right number of days for that month.
        updataDayOfMonth();

        int day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        mDayWheel.setCurrentItem(day);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        mHourWheel.setCurrentItem(hour);
        int minute = calendar.get(Calendar.MINUTE);
        mMinuteWheel.setCurrentItem(minute);
        int second = calendar.get(Calendar.SECOND);
        mSecondWheel.setCurrentItem(second);

    }

    /**
     * Month is read as index + 1 and turned back into a zero-based Calendar month; for year 1904
     * and month index 1 this yields February and a maximum of 29.
     */
    public void updataDayOfMonth() {
        int year = mYearWheel.getCurrentItem() + YEAR_MIN;
        int month = mMonthWheel.getCurrentItem() + 1;
        Calendar calendar = new GregorianCalendar();
        // Clearing drops the current day of month; without it a present day of 31 set against
        // February would roll into March and report 31 days.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        int maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        mUpdataNumericWheelAdapter.updtaMaxValue(maxValue);
    }

    public void setOnEventListener(OnEventListener listener) {
        mOnEventListener = listener;
    }

    private class UpdataNumericWheelAdapter extends NumericWheelAdapter {
        private int minValue;

        private int maxValue;

        public UpdataNumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
            super(context, minValue, maxValue, format);
            this.maxValue = maxValue;
            this.minValue = minValue;
        }

        /**
         * Skips the redraw when the bound is unchanged; otherwise stores it and tells the wheel
         * its data changed.
         */
        public void updtaMaxValue(int maxValue) {

            if (maxValue == this.maxValue) {
                return;
            }

            this.maxValue = maxValue;
            notifyDataInvalidatedEvent();
        }

        @Override
        public int getItemsCount() {
            // Counts from the stored bounds, not the ones given to the base adapter, so a 30-day
            // month gives 30 - 1 + 1 = 30 items.
            return maxValue - minValue + 1;
        }

    }

    /**
     * YEAR and YEAR_DAY hide wheels in refreshStyle; the other two values leave all six visible.
     */
    public enum STYLE {
        YEAR, YEAR_DAY, MONTH_MINUTE, MINUTE
    }

    private class OnScrollListener implements OnWheelScrollListener {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            updataDayOfMonth();
        }
    }

    private OnEventListener mOnEventListener;

    public interface OnEventListener {
        void done(Date time);
    }
}
