/*
 * Holds the parsed body of a latest-message response: several boolean settings, a Pycolumn holder
 * and a list of pushed messages. Each MessageData converts itself into a LatestMessage bean,
 * copying its own fields and flattening its nested DataVotes block, which may be absent.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.LatestMessage;

import java.util.List;

public class LatestMessageResult extends Result {

    public Data                             data;

    public static class Data {
        public boolean                      calc_vip_card;
        public boolean                      lecture_vip_card;
        public boolean                      group_QRcode_display;
        public boolean                      circle_position_all;
        public Pycolumn                     pycolumn;
        public List<MessageData>            pushedMsg;

    }

    public static class MessageData {

        public int                          mid;
        public int                          uid;
        public int                          badge;
        public String                       message;
        public String                       type;
        public DataVotes                    data;


        /**
         * Copies ids, type, text and badge directly; votes, count and tid come from the nested
         * data block. When that block is missing they fall back to 0, 0 and an empty string rather
         * than failing. A present block with a null tid still passes null through.
         */
        public LatestMessage buildLatestMessage(){
            LatestMessage latestMessage = new LatestMessage();
            latestMessage.setUid(uid);
            latestMessage.setMid(mid);
            latestMessage.setType(type);
            latestMessage.setMessage(message);
            latestMessage.setBadge(badge);

            latestMessage.setVotes(this.data == null ? 0 : this.data.votes);
            latestMessage.setCount(this.data == null ? 0 : this.data.count);
            latestMessage.setTid(this.data == null ? "" : this.data.tid);
            return latestMessage;
        }
    }

    public static class DataVotes{
        public int votes;
        public int count;
        public String tid;
    }

    public static class Pycolumn {

        public String livevColumnId;

    }

}
