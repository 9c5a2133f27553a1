/*
 * Gson fills this from the group-information reply. The top-level data object becomes a DataBean
 * with the group's name, its members' health figures and its step and sleep ranks, each kept as
 * the raw string the JSON carries.
 */
package com.dalvavo.gofit.device.group.model.beans;

/**
 * Gson bean of a group API reply; the field names are the reply's JSON keys.
 */
public class GetGroupInformationBean {
    /**
     * Stays null when the reply has no data key, so callers of getData must be ready for null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested, so Gson can create it without an enclosing instance.
     */
    public static class DataBean {
        private String familyName;
        private String stepData;
        private String sleepData;
        private String heartrateData;
        private String bloodpressureData;
        private String bloodOxygenData;
        private String stepRank;
        private String sleepRank;

        public String getFamilyName() {
            return familyName;
        }

        public String getStepData() {
            return stepData;
        }

        public String getSleepData() {
            return sleepData;
        }

        public String getHeartrateData() {
            return heartrateData;
        }

        public String getBloodpressureData() {
            return bloodpressureData;
        }

        public String getBloodOxygenData() {
            return bloodOxygenData;
        }

        public String getStepRank() {
            return stepRank;
        }

        public String getSleepRank() {
            return sleepRank;
        }
    }
}
