/*
 * Eager singleton that tells whether a chat message has the string attribute MYTEXTTYPE set to
 * myGoodType, logging the value on each check.
 */
package com.selbetix.piaou.ui.chat;

import android.util.Log;

import com.hyphenate.chat.EMMessage;

public class CustomerHelper {

    private static final CustomerHelper ourInstance = new CustomerHelper();

    private String TAG = "CustomerHelper";

    public static CustomerHelper getInstance() {
        return ourInstance;
    }

    private CustomerHelper() {
    }


    /**
     * A missing attribute yields the null default and so false. Matching is case-sensitive:
     * "myGoodType" gives true, "MyGoodType" gives false.
     */
    public boolean isMingPianMessage(EMMessage message) {
        String type = message.getStringAttribute("MYTEXTTYPE", null);
        Log.e(TAG, "" + type);
        if (type == null) {
            return false;
        }

        if (type.equals("myGoodType")) {
            return true;
        }

        return false;
    }
}
