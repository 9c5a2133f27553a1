/*
 * Watch-face layout filled through setters and exposed only through toString. It holds the time
 * position, the content above and below the time, the text color and the background picture's MD5
 * string.
 */
package com.caltenex.ble.conn.bean;

public class CRPWatchFaceLayoutInfo {
    private int timePosition;
    private int timeTopContent;
    private int timeBottomContent;
    private int textColor;
    /**
     * Stored as given; nothing here computes or checks the MD5.
     */
    private String backgroundPictureMd5;

    public void setTimePosition(int timePosition) {
        this.timePosition = timePosition;
    }

    public void setTimeTopContent(int timeTopContent) {
        this.timeTopContent = timeTopContent;
    }

    public void setTimeBottomContent(int timeBottomContent) {
        this.timeBottomContent = timeBottomContent;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundPictureMd5(String backgroundPictureMd5) {
        this.backgroundPictureMd5 = backgroundPictureMd5;
    }

    @Override
    public String toString() {
        return "CRPWatchFaceLayoutInfo{timePosition=" + timePosition + ", timeTopContent="
                + timeTopContent + ", timeBottomContent=" + timeBottomContent + ", textColor="
                + textColor + ", backgroundPictureMd5=" + backgroundPictureMd5 + "}";
    }
}
