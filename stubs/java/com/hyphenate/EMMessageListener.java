/* Stand-in for the Hyphenate IM SDK (not served, native): messages arriving for the logged-in user. */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    /** Read receipts for messages the user sent. */
    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    /** A message's state changed; change is the new value (e.g. its EMMessage.Status). */
    void onMessageChanged(EMMessage message, Object change);
}
