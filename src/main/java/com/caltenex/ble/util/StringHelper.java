package com.caltenex.ble.util;

public class StringHelper {
    private StringHelper() {
    }

    /**
     * Line breaks and runs of white space become one space, since the band shows one line.
     */
    public static String normalize(String text) {
        return text.replaceAll("\\s+", " ");
    }
}
