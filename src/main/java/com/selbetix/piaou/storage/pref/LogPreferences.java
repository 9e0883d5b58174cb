/*
 * Keeps a single log string in the private "LOG" preferences file through a lazily created
 * singleton; addLogs writes it with the base class's asynchronous apply, and getLogs reads it
 * back, returning an empty string when nothing was saved.
 */
package com.selbetix.piaou.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbetix.piaou.BaseApplication;

public class LogPreferences extends Preferences {
    private static LogPreferences preferences;
    private static final String PREFERENCE_NAME = "LOG";
    private static final String TAG_LOGS = "TAG_LOGS";

    private LogPreferences() {

    }

    public static LogPreferences getInstance() {
        if (preferences == null) {
            preferences = new LogPreferences();
        }
        return preferences;
    }

    @Override
    public SharedPreferences getPreference() {
        return BaseApplication.getApplication().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the given text as the whole value under TAG_LOGS.
     */
    public void addLogs(String logs) {
        saveString(TAG_LOGS, logs);
    }

    public String getLogs() {
        return getString(TAG_LOGS, "");
    }

    @Override
    public void clear() {

    }
}
