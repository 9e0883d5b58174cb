/*
 * Opens a per-user SQLite database named after the chat client's current user, at schema version
 * 13. Building the helper also stores that name in the static DATABASE_NAME.
 */
package com.selbetix.piaou.storage.easemob;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.chat.EMClient;

public class EasemobMessageDbHelper extends SQLiteOpenHelper {
    public static String DATABASE_NAME;
    public static final int DATABASE_VERSION = 13;

    public EasemobMessageDbHelper(Context context) {
        super(context, DATABASE_NAME = EMClient.getInstance().getCurrentUser() + ".db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Routes version drops to onUpgrade, replacing the base class behaviour of throwing when
        // the stored version is newer.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
