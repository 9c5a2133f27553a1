/*
 * Gson maps the member sleep reply onto this: data lists one DataBean per dated record, holding
 * the sleep and wake times and the deep and light sleep totals as strings.
 */
package com.dalvavo.gofit.device.group.model.beans;

import java.util.List;

/**
 * Gson bean of a group API reply; the field names are the reply's JSON keys.
 */
public class GetGroupMemberSleepDataBean {
    /**
     * Null if the reply lacks a data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String date;
        private String sleepTime;
        private String wakeTime;
        private String sleepDeepTime;
        private String sleepLightTime;

        public String getDate() {
            return date;
        }

        public String getSleepTime() {
            return sleepTime;
        }

        public String getWakeTime() {
            return wakeTime;
        }

        public String getSleepDeepTime() {
            return sleepDeepTime;
        }

        public String getSleepLightTime() {
            return sleepLightTime;
        }
    }
}
