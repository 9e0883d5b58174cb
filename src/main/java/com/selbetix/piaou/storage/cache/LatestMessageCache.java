/*
 * Holds the latest message for each LatestMessageType in a static map. save accepts only messages
 * whose type string resolves to a type other than NONE; get returns the stored message or creates,
 * stores and returns an empty one; clear empties the map.
 */
package com.selbetix.piaou.storage.cache;

import com.selbetix.piaou.bean.LatestMessage;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.utils.Utils;

import java.util.HashMap;

public class LatestMessageCache {

    private static HashMap<LatestMessageType, LatestMessage> latestMessageCache = new HashMap<>();

    public static LatestMessage get(LatestMessageType type) {
        LatestMessage message = latestMessageCache.get(type);
        if (Utils.isNull(message)) {
            message = new LatestMessage();
        }

        // Storing the new instance makes later calls return the same object, so changes made
        // through it persist.
        latestMessageCache.put(type, message);

        return message;
    }

    public static void save(LatestMessage latestMessage) {
        if (Utils.isNull(latestMessage) || Utils.isEmpty(latestMessage.getType()))
            return;

        // The message's type string is mapped to the enum; messages that map to NONE are not
        // stored.
        LatestMessageType type = LatestMessageType.find(latestMessage.getType());
        if (type == LatestMessageType.NONE)
            return;

        latestMessageCache.put(type, latestMessage);
    }

    public static void clear() {
        latestMessageCache.clear();
    }
}
