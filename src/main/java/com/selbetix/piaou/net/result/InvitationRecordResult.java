/*
 * Reads invitation rewards: the total award, and per-invitee records converted into InviteRecord
 * beans. Both methods first check the inherited result flag and data, returning 0 or an empty list
 * when either check fails.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.InviteRecord;

import java.util.ArrayList;
import java.util.List;

public class InvitationRecordResult extends Result {
    public Data data;

    public static class Data {
        public long total_award;
        public List<Record> records;
    }

    public static class Record {
        public long create_time;
        public String invitee_phone;
        public int invitee_rank;
        public boolean is_paid;
        public long paid_time;
        public long award;
    }


    public long getTotalAward() {
        if(!result || data == null)
            return 0;

        return data.total_award;
    }

    public List<InviteRecord> buildInviteRecord() {
        if(!result || data == null) {
            return new ArrayList<>();
        }

        List<InviteRecord> list = new ArrayList<>();
        // A null records list or a null record throws inside the try. The exception is printed and
        // the loop stops, so any records after that point are dropped.
        try {
            for(Record record : data.records) {
                InviteRecord inviteRecord = new InviteRecord();

                // Each field maps directly; is_paid becomes the paid flag, and the times stay as
                // longs.
                inviteRecord.setInviteePhone(record.invitee_phone);
                inviteRecord.setInviteeRank(record.invitee_rank);
                inviteRecord.setAward(record.award);
                inviteRecord.setPaid(record.is_paid);
                inviteRecord.setPaidTime(record.paid_time);
                inviteRecord.setCreateTime(record.create_time);

                list.add(inviteRecord);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        // on failure the records built so far are returned
        return list;
    }
}
