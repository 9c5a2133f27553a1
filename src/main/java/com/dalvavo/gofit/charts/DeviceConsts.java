/*
 * Lists device identifier strings in two groups: short model codes, and longer names that begin
 * with CV. The class holds only public constants and no logic.
 */
package com.dalvavo.gofit.charts;

public class DeviceConsts {

    /**
     * Entries that differ only by a hyphen or a space, such as DEVICE_F601 and DEVICE_F_601 or
     * DEVICE_Y7 and DEVICE_Y_7, are separate string values, and String.equals tells them apart.
     */
    public static final String DEVICE_FIT751 = "FIT751";
    public static final String DEVICE_F600 = "F600";
    public static final String DEVICE_F601 = "F601";
    public static final String DEVICE_F602 = "F602";
    public static final String DEVICE_F603 = "F603";
    public static final String DEVICE_F64 = "F64HR";
    public static final String DEVICE_F605 = "F605";
    public static final String DEVICE_Y6pro = "Y6pro";
    public static final String DEVICE_Y_7 = "Y 7";
    public static final String DEVICE_V6 = "V6";
    public static final String DEVICE_F_601 = "F-601";
    public static final String DEVICE_F_602 = "F-602";
    public static final String DEVICE_M28 = "M28";
    /**
     * DEVICE_M28_1 and the lowercase entries further down repeat other codes in a different letter
     * case. String.equals is case-sensitive and treats each spelling as its own value.
     */
    public static final String DEVICE_M28_1 = "m28";
    public static final String DEVICE_Y7 = "Y7";
    public static final String DEVICE_V11 = "V11";
    public static final String DEVICE_V60 = "V60";
    public static final String DEVICE_68P = "P68 Pro";
    public static final String DEVICE_L2 = "L2";
    public static final String DEVICE_H19 = "H19";
    public static final String DEVICE_v60 = "v60";
    public static final String DEVICE_f602 = "f602";
    public static final String DEVICE_y6pro = "y6pro";
    public static final String DEVICE_P69 = "P69";
    public static final String DEVICE_P70 = "P70";
    public static final String DEVICE_P71 = "P71";

    /**
     * Constant names in this group do not always reuse a code from the first group, so read each
     * value rather than inferring it from the name.
     */
    public static final String DEVICE_NAME_Y7 = "CV70Y";
    public static final String DEVICE_NAME_CV600 = "CV600";
    public static final String DEVICE_NAME_CV02_1 = "CV02-1";
    public static final String DEVICE_NAME_CV01 = "CV01";
    public static final String DEVICE_NAME_CV02_2 = "CV02-2";
    public static final String DEVICE_NAME_F64 = "CV04";
    public static final String DEVICE_NAME_F603 = "CV03";
    public static final String DEVICE_NAME_F605 = "CV05";
    public static final String DEVICE_NAME_V6 = "CV60V";
    public static final String DEVICE_NAME_CV60Y = "CV60Y";
    public static final String DEVICE_NAME_F_601 = "CV0A-2";
    public static final String DEVICE_NAME_F601 = "CV0A-1";
    public static final String DEVICE_NAME_V11 = "CV11V";
    public static final String DEVICE_NAME_M28 = "CV28M";
    public static final String DEVICE_NAME_P68 = "CV68P";
    public static final String DEVICE_NAME_L2 = "CV20L";
    public static final String DEVICE_NAME_H19 = "CV19H";
    public static final String DEVICE_NAME_P69 = "CV69P";
    public static final String DEVICE_NAME_P71 = "CV71P";
    public static final String DEVICE_NAME_P70 = "CV70P";

}
