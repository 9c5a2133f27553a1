/*
 * Gson maps the sleep-ranking reply onto this: code carries the reply's status, and data lists one
 * DataBean per ranked user.
 */
package com.dalvavo.gofit.device.group.model.beans;

import java.util.List;

/**
 * Gson bean of a group API reply; the field names are the reply's JSON keys.
 */
public class GetNnumberOfSleepsRankBean {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String userName;
        /**
         * These int fields stay 0 when their key is missing from an entry.
         */
        private int sleepScore;
        private int sleepTime;
        private int rank;

        public String getUserName() {
            return userName;
        }

        public int getSleepScore() {
            return sleepScore;
        }

        public int getSleepTime() {
            return sleepTime;
        }

        public int getRank() {
            return rank;
        }
    }
}
