// Stand-in for com.snappydb.DB (SnappyDB 0.5.2): the members the app calls, implemented by FileDB.
package com.snappydb;

import java.io.Serializable;

public interface DB {
    void close() throws SnappydbException;

    void destroy() throws SnappydbException;

    boolean isOpen() throws SnappydbException;

    void put(String key, String value) throws SnappydbException;

    void put(String key, Serializable value) throws SnappydbException;

    void put(String key, Serializable[] value) throws SnappydbException;

    void putInt(String key, int val) throws SnappydbException;

    void putLong(String key, long val) throws SnappydbException;

    String get(String key) throws SnappydbException;

    <T extends Serializable> T get(String key, Class<T> className) throws SnappydbException;

    <T> T getObject(String key, Class<T> className) throws SnappydbException;

    <T extends Serializable> T[] getArray(String key, Class<T> className) throws SnappydbException;

    int getInt(String key) throws SnappydbException;

    long getLong(String key) throws SnappydbException;

    boolean exists(String key) throws SnappydbException;

    void del(String key) throws SnappydbException;

    /** Keys starting with prefix, in ascending byte order as SnappyDB (LevelDB) returns them. */
    String[] findKeys(String prefix) throws SnappydbException;
}
