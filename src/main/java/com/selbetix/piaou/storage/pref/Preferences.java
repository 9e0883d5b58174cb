/*
 * Gives each preferences store typed get and save helpers over whatever SharedPreferences its
 * subclass returns from getPreference, which is looked up again on every call. Each save opens a
 * fresh editor, puts one value and calls apply, so the in-memory value changes at once while the
 * disk write happens in the background. clearAll fans out to the clear methods of the singleton
 * stores.
 */
package com.selbetix.piaou.storage.pref;

import android.content.SharedPreferences;

public abstract class Preferences {
    protected int getInt(String key, int defaultValue) {
        return getPreference().getInt(key, defaultValue);
    }

    protected void saveInt(String key, int value) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    protected long getLong(String key, long defaultValue) {
        return getPreference().getLong(key, defaultValue);
    }

    protected void saveLong(String key, long value) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    protected String getString(String key, String defaultValue) {
        return getPreference().getString(key, defaultValue);
    }

    protected void saveString(String key, String value) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString(key, value);
        editor.apply();
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        return getPreference().getBoolean(key, defaultValue);
    }

    protected void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public abstract SharedPreferences getPreference();

    /**
     * Calls clear on the message, common and user stores in that order; each store decides what
     * its own clear removes.
     */
    public static void clearAll() {
        MessagePreferences.getInstance().clear();
        CommonPreferences.getInstance().clear();
        UserPreferences.getInstance().clear();
    }

    public abstract void clear();
}
