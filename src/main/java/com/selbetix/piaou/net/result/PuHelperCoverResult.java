/*
 * Converts a single helper-message cover response into one HelperMessage bean.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.HelperMessage;
import com.selbetix.piaou.utils.Utils;

public class PuHelperCoverResult extends Result {

    public Data data;

    public static class Data {
        public int                          id;
        public String                       title;
        public String                       info;
        public int                          type;
        public String                       oID;
        public String                       h5URL;
        public int                          redirect;
        public String                       createTime;
    }

    /**
     * Always returns a bean; when data fails Utils.isNotNull, the bean keeps its defaults. Only
     * redirect, title, info, H5 URL, object id and creation time are copied, with oID becoming the
     * object id. id and type are not copied.
     */
    public HelperMessage buildHelperMessage() {
        HelperMessage helperMessage = new HelperMessage();

        if (Utils.isNotNull(data)) {
            helperMessage.setRedirect(data.redirect);
            helperMessage.setTitle(data.title);
            helperMessage.setInfo(data.info);
            helperMessage.setH5URL(data.h5URL);
            helperMessage.setObjectId(data.oID);
            helperMessage.setCreateTime(data.createTime);
        }

        return helperMessage;
    }

}
