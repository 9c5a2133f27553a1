package com.dalvavo.gofit.device.group.model.beans;

import java.util.List;

/**
 * Gson bean of a group API reply; the field names are the reply's JSON keys.
 */
public class GetGroupMemberHeartRateDataBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String date;
        private String rateCount;

        public String getDate() {
            return date;
        }

        public String getRateCount() {
            return rateCount;
        }
    }
}
