/*
 * Mutable holder for one group: its name, whether the user is its administrator, a set of feature
 * flags and a list of member records. Each member record carries a name, step count, administrator
 * flag and two minute counts. Instances are filled through setters and stored in the application's
 * shared list. Nothing here validates or derives values: every getter returns exactly what the
 * matching setter stored, or the type's default.
 */
package com.dalvavo.gofit.device.group.model.beans;

import java.util.ArrayList;
import java.util.List;

public class TestCreateGroupBean {
    private String groupName;
    /**
     * This and the flags below start as false and change only through their setters.
     */
    private boolean iAmAdministrator;
    private boolean feet;
    private boolean sleep;
    private boolean heart;
    private boolean bloodPressure;
    private boolean bloodOxygen;
    private boolean sportAward;
    private boolean sleepRanking;

    /**
     * Starts as an empty list, so a new bean never returns null here unless null is passed to the
     * setter.
     */
    private List<MemberInformationBean> memberInformationBeanList;

    public TestCreateGroupBean() {
        // The empty list lets callers add members straight away without first calling
        // setMemberInformationBeanList.
        memberInformationBeanList = new ArrayList<>();
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isiAmAdministrator() {
        return iAmAdministrator;
    }

    public void setiAmAdministrator(boolean iAmAdministrator) {
        this.iAmAdministrator = iAmAdministrator;
    }

    public boolean isFeet() {
        return feet;
    }

    public void setFeet(boolean feet) {
        this.feet = feet;
    }

    public boolean isSleep() {
        return sleep;
    }

    public void setSleep(boolean sleep) {
        this.sleep = sleep;
    }

    public boolean isHeart() {
        return heart;
    }

    public void setHeart(boolean heart) {
        this.heart = heart;
    }

    public boolean isBloodPressure() {
        return bloodPressure;
    }

    public void setBloodPressure(boolean bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public boolean isBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(boolean bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public boolean isSportAward() {
        return sportAward;
    }

    public void setSportAward(boolean sportAward) {
        this.sportAward = sportAward;
    }

    public boolean isSleepRanking() {
        return sleepRanking;
    }

    public void setSleepRanking(boolean sleepRanking) {
        this.sleepRanking = sleepRanking;
    }

    public List<MemberInformationBean> getMemberInformationBeanList() {
        // Returns the live list, so adding or removing entries here changes this bean directly.
        return memberInformationBeanList;
    }

    public void setMemberInformationBeanList(List<MemberInformationBean> memberInformationBeanList) {
        // Keeps the list reference it is given, without copying it. Later changes to the caller's
        // list show up here, and a null argument makes the getter return null.
        this.memberInformationBeanList = memberInformationBeanList;
    }

    /**
     * Static nested type, so a member record can be created without a group bean. Its name starts
     * as null, the two booleans as false and the counts as 0.
     */
    public static class MemberInformationBean {
        private String memberName;
        private int stepCount;
        private boolean isAdministrator;
        /**
         * This and totalMinutes are plain ints with no range check. Any value passed to a setter
         * is stored unchanged, including negative ones.
         */
        private int currentMinutes;
        private int totalMinutes;

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public int getStepCount() {
            return stepCount;
        }

        public void setStepCount(int stepCount) {
            this.stepCount = stepCount;
        }

        public boolean isAdministrator() {
            return isAdministrator;
        }

        public void setAdministrator(boolean administrator) {
            // The setter for the field isAdministrator takes a parameter named administrator, so
            // this plain assignment needs no this prefix.
            isAdministrator = administrator;
        }

        public int getCurrentMinutes() {
            return currentMinutes;
        }

        public void setCurrentMinutes(int currentMinutes) {
            this.currentMinutes = currentMinutes;
        }

        public int getTotalMinutes() {
            return totalMinutes;
        }

        public void setTotalMinutes(int totalMinutes) {
            this.totalMinutes = totalMinutes;
        }
    }
}
