/*
 * Gson maps the member-information reply onto this: data is a list, and each DataBean in it holds
 * one member's profile and walking figures as strings.
 */
package com.dalvavo.gofit.device.group.model.beans;

import java.util.List;

/**
 * Gson bean of a group API reply; the field names are the reply's JSON keys.
 */
public class GetGroupMemberInformationBean {
    /**
     * Null when the reply has no data key, and empty when it carries an empty array.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String userName;
        private String userBirthday;
        private String userWalkTarget;
        private String userWalkStepHigh;
        private String userWalkKM;
        /**
         * The spelling must stay as it is, because Gson matches the field name to the JSON key and
         * the getter follows that spelling.
         */
        private String uesrWalkTargetComplete;
        private String userGender;

        public String getUserName() {
            return userName;
        }

        public String getUserBirthday() {
            return userBirthday;
        }

        public String getUserWalkTarget() {
            return userWalkTarget;
        }

        public String getUserWalkStepHigh() {
            return userWalkStepHigh;
        }

        public String getUserWalkKM() {
            return userWalkKM;
        }

        public String getUesrWalkTargetComplete() {
            return uesrWalkTargetComplete;
        }

        public String getUserGender() {
            return userGender;
        }
    }
}
