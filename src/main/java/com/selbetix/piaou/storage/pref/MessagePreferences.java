/*
 * Holds the last transaction helper message text in the private "MESSAGE" preferences file behind
 * a lazily created singleton. Reads default to an empty string, and writes go through the base
 * class's apply, so they reach disk asynchronously; clear leaves the stored value in place.
 */
package com.selbetix.piaou.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbetix.piaou.BaseApplication;

public class MessagePreferences extends Preferences {
    private static MessagePreferences preferences;
    private static final String PREFERENCE_NAME = "MESSAGE";
    private static final String TAG_LAST_TRANSACTION_HELPER_MESSAGE_TEXT = "TAG_LAST_TRANSACTION_HELPER_MESSAGE_TEXT";

    private MessagePreferences() {

    }

    public static MessagePreferences getInstance() {
        if (preferences == null) {
            preferences = new MessagePreferences();
        }
        return preferences;
    }

    @Override
    public SharedPreferences getPreference() {
        return BaseApplication.getApplication().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Deprecated
    public String getLastTransactionHelperMessage() {
        return getString(TAG_LAST_TRANSACTION_HELPER_MESSAGE_TEXT, "");
    }

    @Deprecated
    public void setLastTransactionHelperMessage(String id) {
        saveString(TAG_LAST_TRANSACTION_HELPER_MESSAGE_TEXT, id);
    }

    @Override
    @Deprecated
    public void clear() {

    }
}
