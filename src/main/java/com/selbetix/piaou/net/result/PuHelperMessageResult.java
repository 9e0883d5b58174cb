/*
 * Converts a list of helper message entries into HelperMessage beans in server order, skipping
 * null entries. Null data yields an empty list.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.HelperMessage;

import java.util.ArrayList;
import java.util.List;

public class PuHelperMessageResult extends Result {

    public List<Data> data;

    public static class Data {
        public int                          id;
        public String                       title;
        public String                       info;
        public int                          type;
        public int                          read;
        public String                       bid;
        public String                       oID;
        public String                       h5URL;
        public int                          redirect;
        public String                       createTime;

    }

    /**
     * Copies the same fields as PuHelperCoverResult plus the read flag and bid, which becomes the
     * message id. Neither of those two appears in the cover variant. id and type stay uncopied
     * here as well.
     */
    public List<HelperMessage> buildHelperMessages() {
        if (data == null) {
            return new ArrayList<>();
        }
        List<HelperMessage> helperMessages = new ArrayList<>();

        for (Data data1 : data) {
            if (data1 == null) {
                continue;
            }
            HelperMessage helperMessage = new HelperMessage();
            helperMessage.setRedirect(data1.redirect);
            helperMessage.setTitle(data1.title);
            helperMessage.setInfo(data1.info);
            helperMessage.setH5URL(data1.h5URL);
            helperMessage.setObjectId(data1.oID);
            helperMessage.setIsRead(data1.read);
            helperMessage.setMessageId(data1.bid);
            helperMessage.setCreateTime(data1.createTime);
            helperMessages.add(helperMessage);
        }

        return helperMessages;

    }


}
