package com.selbetix.piaou.net.result;

/**
 * Class Desc:贴息计算结果
 */
public class DiscountCalcResult extends Result {
    public Data data;

    /**
     * extra and its transtypes may each be null; check them before reading the rates.
     */
    public static class Data {
        public int calday; //贴现天数
        public double trans;    //贴现后金额
        public double deduct;   //贴现利息
        public int plus;     //月贴利率(每一天)
        public Extra extra;//详见下面extra Class定义
    }

    public static class Extra {
        public Transtypes transtypes;//详见下面Transtypes Class定义
    }

    public static class Transtypes {
        public double month_rate;//月贴利率
        public double scale_rate;//贴现比例
        public double year_rate; //年贴利率
    }
}
