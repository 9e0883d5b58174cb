/*
 * Gson model for the annual card reply: its id, texts, start and end dates, a long price, and
 * whether the user already holds a VIP card.
 */
package com.selbetix.piaou.net.result;

public class AnnualCardInfoResult extends Result {

    public Data data;

    public static class Data {
        public String id;
        public String desc;
        public String title;
        public String endDate;
        public String startDate;
        public long price;
        public String durationDesc;
        public boolean hasVipCard;
    }
}
