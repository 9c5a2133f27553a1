/*
 * Serializable holder for one announcement's id, title, text, time and read flag. The no-argument
 * constructor and setters let a reader fill the fields one at a time.
 */
package com.dalvavo.gofit.charts;

import java.io.Serializable;

/**
 * One announcement as AnnounceTask reads it from the server and Storage keeps it (as an array).
 */
public class Message implements Serializable {

    private String mTime;
    private String mMessage;
    private String mMessageId;
    /**
     * False until setRead(true) is called, because a new instance starts with default field
     * values.
     */
    private boolean mRead;
    private String mTitle;

    public Message() {
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

    public boolean getRead() {
        return mRead;
    }

    public void setRead(boolean read) {
        mRead = read;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
