package com.dalvavo.gofit.device.group.model.beans;

import java.util.List;

/**
 * Gson bean of a group API reply; the field names are the reply's JSON keys.
 */
public class GetGroupMemberExerciseDataBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String step;
        private String km;
        private String kcal;
        private String time;

        public String getStep() {
            return step;
        }

        public String getKm() {
            return km;
        }

        public String getKcal() {
            return kcal;
        }

        public String getTime() {
            return time;
        }
    }
}
