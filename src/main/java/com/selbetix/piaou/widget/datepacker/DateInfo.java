/*
 * Holds one cell of the date picker's month grid: the date as millis and as a yyyyMMdd int,
 * whether it lies in the shown month, and festival data. setValuesWithCalendar fills the date
 * fields and clears the rest. setValuesWithFestResultValue then layers festival info onto a cell
 * whose day is already set. copyOne takes a detached snapshot that is used to remember the chosen
 * date.
 */
package com.selbetix.piaou.widget.datepacker;

import com.selbetix.piaou.net.result.GetFestResult;

import java.util.Calendar;

public class DateInfo {

    /**
     * Packed as year*10000 + month*100 + day-of-month, so the last four digits are MMdd, e.g.
     * month 3, day 15 ends in 0315; the adapter treats 0 as a blank cell.
     */
    private int    day;
    private long   time;
    private boolean isDayOff;
    private boolean isFestival;
    private String  festivalName;
    private String  festivalDesc;
    private boolean isCurrMonth;

    /**
     * Copies every field into a new object, so later in-place rewrites of the grid cell leave the
     * copy unchanged.
     */
    public DateInfo copyOne() {
        DateInfo dateInfo = new DateInfo();

        dateInfo.setDay(day);
        dateInfo.setTime(time);
        dateInfo.setDayOff(isDayOff);
        dateInfo.setFestival(isFestival);
        dateInfo.setFestivalName(festivalName);
        dateInfo.setFestivalDesc(festivalDesc);
        dateInfo.setCurrMonth(isCurrMonth);
        return dateInfo;
    }

    public void setValuesWithCalendar(Calendar calendar) {

        setTime(calendar.getTimeInMillis());
        // Calendar.MONTH is zero-based, hence the +1.
        setDay(((calendar.get(Calendar.YEAR)) * 10000) + (calendar.get(Calendar.MONTH) + 1) * 100
            + calendar.get(Calendar.DAY_OF_MONTH));
        setFestivalName("");
        setFestivalDesc("");
        setDayOff(false);
        setFestival(false);
        setCurrMonth(true);
    }

    public void setValuesWithFestResultValue(GetFestResult.GetFestValue getFestValue) {

        // Clears the festival fields first, so a cell reused from another month keeps nothing from
        // its earlier date.
        setFestivalName("");
        setFestivalDesc("");
        setDayOff(false);
        setFestival(false);

        // 如果是元旦
        if (String.valueOf(day).endsWith("0101")) {
            setFestival(true);
            setFestivalName("元旦");
            setFestivalDesc("元旦");
            setDayOff(true);
        }

        if (getFestValue == null) {
            return;
        }

        // Only isWorkDay 0 (day off) and 1 (working day) mark a festival; any other value leaves
        // the defaults set above.
        if (getFestValue.isWorkDay == 0 || getFestValue.isWorkDay == 1) {
            setFestival(true);

            // The short name shown in the grid is set only when current is 1, while the
            // description always gets festName.
            setFestivalName(getFestValue.current == 1 ? getFestValue.festName : "");
            setFestivalDesc(getFestValue.festName);
            setDayOff(getFestValue.isWorkDay == 0);
        }
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 是否是休息日
     */
    public boolean isDayOff() {
        return isDayOff;
    }

    /**
     * 是否是休息日
     */
    public void setDayOff(boolean dayOff) {
        isDayOff = dayOff;
    }

    public void setFestival(boolean festival) {
        isFestival = festival;
    }

    /**
     * 是否是节日
     */
    public boolean isFestival() {
        return isFestival;
    }

    public String getFestivalName() {
        return festivalName;
    }

    public void setFestivalName(String festivalName) {
        this.festivalName = festivalName;
    }

    public void setCurrMonth(boolean currMonth) {
        isCurrMonth = currMonth;
    }

    public boolean isCurrMonth() {
        return isCurrMonth;
    }

    public void setFestivalDesc(String festivalDesc) {
        this.festivalDesc = festivalDesc;
    }

    public String getFestivalDesc() {
        return festivalDesc;
    }
}
