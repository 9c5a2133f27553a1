/*
 * Gson maps the member-query reply onto this: data holds one DataBean per group member, and each
 * of its five values is a string.
 */
package com.dalvavo.gofit.device.group.model.beans;

import java.util.List;

/**
 * Gson bean of a group API reply; the field names are the reply's JSON keys.
 */
public class QueryGroupMembersBean {
    /**
     * Null if the reply lacks a data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String identity;
        private String userName;
        private String step;
        private String familyGroupId;
        private String userId;

        public String getIdentity() {
            return identity;
        }

        public String getUserName() {
            return userName;
        }

        public String getStep() {
            return step;
        }

        public String getFamilyGroupId() {
            return familyGroupId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
