/*
 * Shows a dialog with a month grid of days, arrows to step months, and a twelve-month chooser
 * opened from the title. initData must run first: it sets the Calendar that every handler reads
 * and passes the chosen date, minimum time and notice to the adapter. refreshDate rewrites the
 * adapter's 42 cells in place for the Calendar's month, then requests festival data for that year.
 * That data is taken from the static festCache when present; otherwise the request goes to the
 * activity's startDialogFestInfoCalc. setFestInfo applies a year's map to the cells and redraws.
 */
package com.selbetix.piaou.widget.datepacker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.net.result.GetFestResult;
import com.selbetix.piaou.ui.tools.ToolsCalculatorActivity;
import com.selbetix.piaou.utils.NumberUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatePickerDialog extends Dialog {

    // <yyyy, <yyyyMMdd, GetFestValue>>
    public static Map<Integer, Map<String, GetFestResult.GetFestValue>> festCache = new HashMap<>();

    /**
     * The shown month; null until initData. refreshDate carries its time of day into every cell's
     * time.
     */
    private Calendar calendar;
    private DatePickerAdapter  adapter;
    /**
     * While it is visible, the arrows change the year, and the grid is not redrawn until a month
     * is picked.
     */
    private View               monthsView;
    private TextView           titleText;
    private ToolsCalculatorActivity activity;

    private TextView monthItem1;
    private TextView monthItem2;
    private TextView monthItem3;
    private TextView monthItem4;
    private TextView monthItem5;
    private TextView monthItem6;
    private TextView monthItem7;
    private TextView monthItem8;
    private TextView monthItem9;
    private TextView monthItem10;
    private TextView monthItem11;
    private TextView monthItem12;

    public DatePickerDialog(ToolsCalculatorActivity activity) {
        super(activity);

        init(activity);
    }

    public DatePickerDialog(ToolsCalculatorActivity activity, int themeResId) {
        super(activity, themeResId);

        init(activity);
    }

    protected DatePickerDialog(ToolsCalculatorActivity activity, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        super(activity, isCancelable, cancelListener);

        init(activity);
    }

    /**
     * Wires views and listeners only; the handlers all read calendar, which only initData sets.
     */
    private void init(ToolsCalculatorActivity activity) {
        this.activity = activity;
        View view = View.inflate(getContext(), R.layout.dialog_date_picker, null);

        // 切换月份
        monthsView = view.findViewById(R.id.months_view);

        View.OnClickListener yearMonthChangeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.title_plus) {

                    // In chooser mode only the year and the title change; the grid keeps the old
                    // month until a month is tapped.
                    if (monthsView.getVisibility() == View.VISIBLE) {
                        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
                        titleText.setText(String.format("%s年", calendar.get(Calendar.YEAR)));
                    } else {
                        // Outside chooser mode, the arrow moves one month forward and redraws.
                        refresh(true, false);
                    }

                } else if (v.getId() == R.id.title_sub) {

                    if (monthsView.getVisibility() == View.VISIBLE) {
                        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
                        titleText.setText(String.format("%s年", calendar.get(Calendar.YEAR)));
                    } else {
                        refresh(false, false);
                    }
                }
            }
        };

        view.findViewById(R.id.title_plus).setOnClickListener(yearMonthChangeListener);
        view.findViewById(R.id.title_sub).setOnClickListener(yearMonthChangeListener);

        titleText = (TextView) view.findViewById(R.id.title);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the chooser resets all twelve months to dark grey and marks the
                // Calendar's month in red.
                if (monthsView.getVisibility() == View.GONE) {
                    monthsView.setVisibility(View.VISIBLE);
                    titleText.setText(String.format("%s年", calendar.get(Calendar.YEAR)));

                    monthItem1.setTextColor(0xff333333);
                    monthItem2.setTextColor(0xff333333);
                    monthItem3.setTextColor(0xff333333);
                    monthItem4.setTextColor(0xff333333);
                    monthItem5.setTextColor(0xff333333);
                    monthItem6.setTextColor(0xff333333);
                    monthItem7.setTextColor(0xff333333);
                    monthItem8.setTextColor(0xff333333);
                    monthItem9.setTextColor(0xff333333);
                    monthItem10.setTextColor(0xff333333);
                    monthItem11.setTextColor(0xff333333);
                    monthItem12.setTextColor(0xff333333);

                    // Calendar.MONTH is zero-based, while getMonthViewByMonth expects 1–12.
                    getMonthViewByMonth(calendar.get(Calendar.MONTH) + 1).setTextColor(0xffea2826);
                }
            }
        });

        adapter = new DatePickerAdapter(this);
        RecyclerView daysRecyclerView = (RecyclerView) view.findViewById(R.id.days_recycler_view);
        // Seven columns turn the adapter's 42 cells into six week rows.
        daysRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        daysRecyclerView.setAdapter(adapter);

        View.OnClickListener monthChangeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                monthsView.setVisibility(View.GONE);

                // Each month view's tag is read as its month number, 1 to 12.
                int monthOfYear = NumberUtils.parseInt((String) v.getTag());
                // avoid rolling over into the following month on short months
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // Converts to the zero-based month, so tag "1" sets January.
                calendar.set(Calendar.MONTH, monthOfYear - 1);
                refreshDate();
            }
        };

        monthItem1 = (TextView) view.findViewById(R.id.month_item_1);
        monthItem2 = (TextView) view.findViewById(R.id.month_item_2);
        monthItem3 = (TextView) view.findViewById(R.id.month_item_3);
        monthItem4 = (TextView) view.findViewById(R.id.month_item_4);
        monthItem5 = (TextView) view.findViewById(R.id.month_item_5);
        monthItem6 = (TextView) view.findViewById(R.id.month_item_6);
        monthItem7 = (TextView) view.findViewById(R.id.month_item_7);
        monthItem8 = (TextView) view.findViewById(R.id.month_item_8);
        monthItem9 = (TextView) view.findViewById(R.id.month_item_9);
        monthItem10 = (TextView) view.findViewById(R.id.month_item_10);
        monthItem11 = (TextView) view.findViewById(R.id.month_item_11);
        monthItem12 = (TextView) view.findViewById(R.id.month_item_12);

        monthItem1.setOnClickListener(monthChangeListener);
        monthItem2.setOnClickListener(monthChangeListener);
        monthItem3.setOnClickListener(monthChangeListener);
        monthItem4.setOnClickListener(monthChangeListener);
        monthItem5.setOnClickListener(monthChangeListener);
        monthItem6.setOnClickListener(monthChangeListener);
        monthItem7.setOnClickListener(monthChangeListener);
        monthItem8.setOnClickListener(monthChangeListener);
        monthItem9.setOnClickListener(monthChangeListener);
        monthItem10.setOnClickListener(monthChangeListener);
        monthItem11.setOnClickListener(monthChangeListener);
        monthItem12.setOnClickListener(monthChangeListener);

        setCancelable(true);
        setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The given DateInfo goes to the adapter as the current choice without being copied, and its
     * time sets the month shown. Must run before any button is tapped, since every handler reads
     * calendar.
     */
    public void initData(String limitNoticeText, DateInfo dateInfo, long minChoseDate) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInfo.getTime());

        adapter.setCurrChoseDateInfo(dateInfo);
        adapter.setLimitNoticeText(limitNoticeText);
        adapter.setMinChoseDate(minChoseDate);

        refreshDate();
    }

    private void requestFestInfo(int year) {

        // A cached year is applied at once. Otherwise the activity is asked, and this method
        // neither waits for its result nor stores it.
        Map<String, GetFestResult.GetFestValue> yearMap = festCache.get(year);

        if (yearMap != null) {
            setFestInfo(yearMap);
            return;
        }

        if (activity != null) {
            activity.startDialogFestInfoCalc(year);
        }
    }

    public void setFestInfo(Map<String, GetFestResult.GetFestValue> datas) {

        if (datas == null) {
            return;
        }

        if (adapter == null) {
            return;
        }

        List<DateInfo> dateInfoList = adapter.getDateInfos();

        for (DateInfo dateInfo : dateInfoList) {
            // A cell with no entry is passed null, which clears its festival fields except the
            // January 1 default; blank cells look up "0".
            GetFestResult.GetFestValue getFestValue = datas.get(String.valueOf(dateInfo.getDay()));
            dateInfo.setValuesWithFestResultValue(getFestValue);
        }

        adapter.notifyDataSetChanged();
    }

    private void refresh(boolean isNxt, boolean isRefreshYear) {

        if (isRefreshYear) {
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + (isNxt ? 1 : -1));
        } else {
            // avoid rolling over into the following month on short months
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Calendar.getInstance is lenient by default, so month 12 or -1 rolls the year:
            // stepping forward from December (11) sets 12, which becomes January of the next year.
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + (isNxt ? 1 : -1));
        }

        refreshDate();
    }

    private void refreshDate() {

        titleText.setText(String.format("%d年%d月", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));

        Calendar firstDayCal = Calendar.getInstance();
        // A copy, so probing days never moves calendar itself.
        firstDayCal.setTimeInMillis(calendar.getTimeInMillis());
        firstDayCal.set(Calendar.DAY_OF_MONTH, 1);

        // 1 ~ 7
        int monthFirstDayInWeek = convert(firstDayCal.get(Calendar.DAY_OF_WEEK));

        // Moving to the next month and then to day 0 lands on the last day of the shown month,
        // e.g. 30 for a 30-day month. The day is already 1, so the month step cannot overflow into
        // a further month.
        firstDayCal.set(Calendar.MONTH, firstDayCal.get(Calendar.MONTH) + 1);
        firstDayCal.set(Calendar.DAY_OF_MONTH, 0);
        int maxDaysInMonth = firstDayCal.get(Calendar.DAY_OF_MONTH);

        // 1 ~ 42
        List<DateInfo> dateInfos = adapter.getDateInfos();

        // index runs from 1 to 42, and each cell holds day index − (monthFirstDayInWeek − 1). For
        // example, with the 1st on a Wednesday (3), index 1 gives day −1 and index 3 gives day 1.
        for (int index = 1; index <= dateInfos.size(); index++) {
            DateInfo dateInfo = dateInfos.get(index - 1);

            firstDayCal.setTimeInMillis(calendar.getTimeInMillis());
            // Out-of-range days roll leniently into the adjacent months: day −1 is two days before
            // the 1st, and day 32 of a 31-day month is the 1st of the next.
            firstDayCal.set(Calendar.DAY_OF_MONTH, index - (monthFirstDayInWeek - 1));

            dateInfo.setTime(firstDayCal.getTimeInMillis());
            dateInfo.setDay(((firstDayCal.get(Calendar.YEAR)) * 10000)
                + (firstDayCal.get(Calendar.MONTH) + 1) * 100
                + firstDayCal.get(Calendar.DAY_OF_MONTH));

            // Festival data from the previous month is cleared here; setFestInfo reapplies it
            // through requestFestInfo below.
            dateInfo.setFestivalName("");
            dateInfo.setFestivalDesc("");
            dateInfo.setDayOff(false);
            dateInfo.setFestival(false);

            // Cells before the 1st and after the last day are flagged as outside the month.
            if (index < monthFirstDayInWeek) {
                dateInfo.setCurrMonth(false);
            } else if (index - monthFirstDayInWeek < maxDaysInMonth) {
                dateInfo.setCurrMonth(true);
            } else {
                dateInfo.setCurrMonth(false);

                // When the month fits in five rows (leading blanks plus days ≤ 35), cells 36–42
                // get day 0 and draw blank. For example, the 1st on a Monday with 30 days gives 0
                // + 30 = 30, but the 1st on a Saturday (6) with 31 days gives 5 + 31 = 36, so the
                // sixth row shows next-month days.
                if (monthFirstDayInWeek - 1 + maxDaysInMonth <= 35 && index > 35) {
                    dateInfo.setDay(0);
                }
            }

        }

        adapter.setDateInfos(dateInfos);
        adapter.notifyDataSetChanged();

        // Only the Calendar's year is requested, even when leading or trailing cells fall in
        // another year.
        requestFestInfo(calendar.get(Calendar.YEAR));
    }

    /**
     * adapter is created in init, so after construction the listener always reaches it.
     */
    public void setConfirmClickListener(ConfirmClickListener confirmClickListener) {
        if (adapter != null) {
            adapter.setConfirmClickListener(confirmClickListener);
        }
    }

    public interface ConfirmClickListener {
        void confirm(DateInfo dateInfo);
    }

    /**
     * Any value outside 1–12 falls back to monthItem1.
     */
    private TextView getMonthViewByMonth(int month) {

        if (month == 1) {
            return monthItem1;
        } else if (month == 2) {
            return monthItem2;
        } else if (month == 3) {
            return monthItem3;
        } else if (month == 4) {
            return monthItem4;
        } else if (month == 5) {
            return monthItem5;
        } else if (month == 6) {
            return monthItem6;
        } else if (month == 7) {
            return monthItem7;
        } else if (month == 8) {
            return monthItem8;
        } else if (month == 9) {
            return monthItem9;
        } else if (month == 10) {
            return monthItem10;
        } else if (month == 11) {
            return monthItem11;
        } else if (month == 12) {
            return monthItem12;
        }

        return monthItem1;
    }

    /**
     * Calendar.DAY_OF_WEEK: 1(SUNDAY)~7(SATURDAY)
     */
    private int convert(int val) {
        // Turns the Calendar's Sunday-first numbering into Monday-first: MONDAY (2) → 1, SATURDAY
        // (7) → 6, SUNDAY (1) → 7.
        if (val == Calendar.SUNDAY) {
            return 7;
        } else {
            return val - 1;
        }
    }
}
