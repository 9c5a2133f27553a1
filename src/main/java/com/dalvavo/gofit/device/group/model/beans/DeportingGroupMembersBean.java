package com.dalvavo.gofit.device.group.model.beans;

/**
 * Gson bean of a group API reply; the field names are the reply's JSON keys.
 */
public class DeportingGroupMembersBean {
    private String code;

    public String getCode() {
        return code;
    }
}
