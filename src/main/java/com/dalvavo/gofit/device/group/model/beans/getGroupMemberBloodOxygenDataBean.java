package com.dalvavo.gofit.device.group.model.beans;

import java.util.List;

/**
 * Gson bean of a group API reply; the field names are the reply's JSON keys.
 */
public class getGroupMemberBloodOxygenDataBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String spo2;
        private String date;

        public String getSpo2() {
            return spo2;
        }

        public String getDate() {
            return date;
        }
    }
}
