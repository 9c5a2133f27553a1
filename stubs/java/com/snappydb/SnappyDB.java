// Stand-in for com.snappydb.SnappyDB (SnappyDB 0.5.2): opens the app's default store, a pure-Java
// FileDB kept in <files dir>/snappydb, instead of the JNI LevelDB the AAR loads.
package com.snappydb;

import android.content.Context;

import java.io.File;

public class SnappyDB {
    private static final String DEFAULT_DBNAME = "snappydb";
    private static DB singleton;

    /** The process-wide default store; opened again if it was closed or destroyed. */
    public static synchronized DB with(Context context) throws SnappydbException {
        if (singleton == null || !singleton.isOpen()) {
            singleton = new FileDB(new File(context.getFilesDir(), DEFAULT_DBNAME));
        }
        return singleton;
    }
}
