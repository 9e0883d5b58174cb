/*
 * Converts notice entries into OfferBillNotice beans in their original order, skipping null
 * entries. It also clears the action title on every notice with status code 2 except the first.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.OfferBillNotice;

import java.util.ArrayList;
import java.util.List;

public class OfferBillNoticeListResult extends Result {

    public List<Data> data;

    public class Data {
        public long create_time;
        public int status_code;
        public String title;
        public int billoffer_id;
        public String status_msg;
        public String action_title;
        public int duration;
        public String red_info;
    }

    public List<OfferBillNotice> buildOfferBillNoticeList() {
        if (data == null) {
            return new ArrayList<>();
        }
        List<OfferBillNotice> resultList = new ArrayList<>();

        // Counts the status-2 notices seen so far; only the one seen while this is still zero
        // keeps its action title.
        int actionCount = 0;
        for (Data data2 : data) {
            if (data2 == null) {
                continue;
            }
            OfferBillNotice notice = new OfferBillNotice();

            notice.setBillOfferId(data2.billoffer_id);
            notice.setContent(data2.status_msg);
            notice.setStatus(data2.status_code);
            notice.setTitle(data2.title);
            notice.setActionTitle(data2.action_title);
            notice.setDuration(data2.duration);
            notice.setTime(data2.create_time);
            notice.setRedInfo(data2.red_info);

            // The notice is added before its action title may be cleared, which works because the
            // list holds the same object. Example: statuses 2, 1, 2 keep the title on the first
            // and second notices and blank it on the third, since status 1 never touches the
            // counter.
            resultList.add(notice);

            // 只有第一条状态为 2 的通知保留操作标题
            if (data2.status_code == 2) {
                if (actionCount != 0) {
                    notice.setActionTitle("");
                }
                actionCount ++;
            }
        }
        return resultList;
    }

}
