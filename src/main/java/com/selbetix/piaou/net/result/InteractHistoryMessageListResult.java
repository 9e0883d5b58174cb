/*
 * Builds InteractMessage beans from a paged record list whose entries are
 * InteractMessageListResult.Data, mapping the fields the same way that class does. The page cursor
 * comes alongside the records.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.InteractMessage;

import java.util.ArrayList;
import java.util.List;

public class InteractHistoryMessageListResult extends Result {
    public Data data;

    public List<InteractMessage> buildInteractMessageList() {
        List<InteractMessage> interactMessages = new ArrayList<>();
        // data, data.record and every entry must be non-null, because none of them is checked
        // before use.
        for(InteractMessageListResult.Data d : data.record) {
            InteractMessage interactMessage = new InteractMessage();
            interactMessage.setTime(d.time);
            interactMessage.setFromUserProfile(d.fromUserProfile);
            interactMessage.setObjectType(d.objectType);
            interactMessage.setAct(d.act);
            // msgId is stored as mid, and on the next lines info is stored as content.
            interactMessage.setMid(d.msgId);
            interactMessage.setContent(d.info);
            interactMessage.setFromUid(d.fromUid);
            interactMessage.setObjectId(d.objectId);
            interactMessage.setChannel(d.channel);

            interactMessages.add(interactMessage);
        }
        return interactMessages;
    }

    public class Data {
        public List<InteractMessageListResult.Data> record;//交互消息列表
        public String pageCursor;
    }
}
