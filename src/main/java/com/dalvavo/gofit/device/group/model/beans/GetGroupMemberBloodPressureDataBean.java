package com.dalvavo.gofit.device.group.model.beans;

import java.util.List;

/**
 * Gson bean of a group API reply; the field names are the reply's JSON keys.
 */
public class GetGroupMemberBloodPressureDataBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String SBPressure;
        private String DBPressure;
        private String date;

        public String getSBPressure() {
            return SBPressure;
        }

        public String getDBPressure() {
            return DBPressure;
        }

        public String getDate() {
            return date;
        }
    }
}
