/*
 * Redirects this context's database files into an "easemobDB" folder under FileService.FILES_DIR
 * instead of the default databases directory. FileService.init must run first so that FILES_DIR is
 * set.
 */
package com.selbetix.piaou.storage.easemob;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.selbetix.piaou.storage.file.FileService;

import java.io.File;

public class EasemobDatabaseContext extends ContextWrapper {

    public EasemobDatabaseContext(Context context) {
        super(context);
    }

    @Override
    public File getDatabasePath(String name) {

        // FILES_DIR already ends with a separator, so the name "a.db" resolves to FILES_DIR +
        // "easemobDB/a.db".
        return new File(FileService.FILES_DIR + "easemobDB" + File.separator + name);
    }

    /**
     * Both overloads open the file at the redirected path directly, so the default databases
     * location is never touched.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

}
