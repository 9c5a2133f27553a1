// Stand-in for com.snappydb.SnappydbException (SnappyDB 0.5.2; its AAR is JNI-only and cannot load on the JVM).
package com.snappydb;

public class SnappydbException extends Exception {
    public SnappydbException(String message) {
        super(message);
    }

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
