// Stand-in for com.snappydb.SnappyDB (SnappyDB 0.5.2): opens the app's default store, a pure-Java
// FileDB kept in <files dir>/snappydb, instead of the JNI LevelDB the AAR loads.
package com.snappydb;

import android.content.Context;

import java.io.File;

public class SnappyDB {
    private static final String DEFAULT_DBNAME = "snappydb";
    private static DB singleton;
    private static File singletonDir;

    /**
     * The process-wide default store; opened again if it was closed or destroyed, or if the
     * context's files dir is another one (a new application under test).
     */
    public static synchronized DB with(Context context) throws SnappydbException {
        File dir = new File(context.getFilesDir(), DEFAULT_DBNAME);
        if (singleton == null || !singleton.isOpen() || !dir.equals(singletonDir)) {
            singleton = new FileDB(dir);
            singletonDir = dir;
        }
        return singleton;
    }
}
