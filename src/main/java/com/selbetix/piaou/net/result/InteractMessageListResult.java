/*
 * Maps a list of raw interaction messages into InteractMessage beans, one per entry, keeping the
 * list's order.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.InteractMessage;

import java.util.ArrayList;
import java.util.List;

public class InteractMessageListResult extends Result {
    /**
     * Package-private and read directly by buildInteractMessageList. Before that call, the list
     * and each of its entries must be non-null.
     */
    List<Data> data;

    /**
     * Returns a new list on each call. Fields are copied one to one, except that msgId is stored
     * as mid and info as content.
     */
    public List<InteractMessage> buildInteractMessageList() {
        List<InteractMessage> interactMessages = new ArrayList<>();
        for (Data d : data) {
            InteractMessage interactMessage = new InteractMessage();
            interactMessage.setTime(d.time);
            interactMessage.setFromUserProfile(d.fromUserProfile);
            interactMessage.setObjectType(d.objectType);
            interactMessage.setAct(d.act);
            interactMessage.setMid(d.msgId);
            interactMessage.setContent(d.info);
            interactMessage.setFromUid(d.fromUid);
            interactMessage.setObjectId(d.objectId);
            interactMessage.setChannel(d.channel);

            interactMessages.add(interactMessage);
        }
        return interactMessages;
    }

    /**
     * Also used as the record type by InteractHistoryMessageListResult, so changing these fields
     * affects both builders.
     */
    public class Data {
        public long time;
        public int objectType;
        public int act;
        public long msgId;
        public int channel;
        public String info;
        public long fromUid;
        public String fromUserProfile;
        public String objectId;
    }
}
