/*
 * Plain holder filled through setters. totalTime, restfulTime, lightTime and soberTime hold the
 * night's totals, and details holds the spans, each with its own length, stage type and start and
 * end clock strings.
 */
package com.caltenex.ble.conn.bean;

import java.util.List;

/**
 * One night's sleep in minutes, with the spans it is made of.
 */
public class CRPSleepInfo {
    private int totalTime;
    private int restfulTime;
    private int lightTime;
    private int soberTime;
    /**
     * Kept by reference as passed to setDetails, and null until set.
     */
    private List<DetailBean> details;

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getRestfulTime() {
        return restfulTime;
    }

    public void setRestfulTime(int restfulTime) {
        this.restfulTime = restfulTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public void setLightTime(int lightTime) {
        this.lightTime = lightTime;
    }

    public int getSoberTime() {
        return soberTime;
    }

    public void setSoberTime(int soberTime) {
        this.soberTime = soberTime;
    }

    public List<DetailBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailBean> details) {
        this.details = details;
    }

    /**
     * One span: type 0 awake, 1 light, 2 restful; times are "HH:mm".
     */
    public static class DetailBean {
        /**
         * Length of the span in minutes; for example, a span from 23:10 to 23:40 has totalTime 30.
         */
        private int totalTime;
        private int type;
        /**
         * Plain strings: nothing here parses or checks the HH:mm form, or that end follows start.
         */
        private String startTime;
        private String endTime;

        public int getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
