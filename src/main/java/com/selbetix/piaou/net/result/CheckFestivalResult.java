/*
 * Gson model for a festival check: the festival name, a work day flag held as an int, a memo, and
 * the most recent work day.
 */
package com.selbetix.piaou.net.result;

public class CheckFestivalResult extends Result{

    public Data data;
    public class Data{
        public Festival festival;
        public String recent_work_day;
    }
    public class Festival{
        public String festival;//节日
        public int isWorkDay;
        public String memo;
    }
}
