/*
 * Gson maps the joined-groups reply onto this: each DataBean in data describes one group the user
 * belongs to, with its ids, name, number and type as strings.
 */
package com.dalvavo.gofit.device.group.model.beans;

import java.util.List;

/**
 * Gson bean of a group API reply; the field names are the reply's JSON keys.
 */
public class GetGroupThatTheUserHasJoinedBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String familyId;
        private String familyName;
        private String familyNumber;
        private String familyGroupId;
        private String familyType;
        /**
         * Unlike its sibling fields, this one is an int: Gson parses the JSON number into it, and
         * it stays 0 when the key is absent.
         */
        private int groupUserCount;

        public String getFamilyId() {
            return familyId;
        }

        public String getFamilyName() {
            return familyName;
        }

        public String getFamilyNumber() {
            return familyNumber;
        }

        public String getFamilyGroupId() {
            return familyGroupId;
        }

        public String getFamilyType() {
            return familyType;
        }

        public int getGroupUserCount() {
            return groupUserCount;
        }
    }
}
