/*
 * A mutable message record whose fields are filled one at a time through setters and read back
 * through the matching getters. It has no constructor logic and no validation, so any field may
 * hold whatever was last set, including null for the strings.
 */
package com.zenvetia.nbcloudpark.model;

public class MessageInfoItem {
    private String msgId;
    private int sessionId;
    private String msgtype;
    private String text;
    private String phoneNumber;
    private String msgUrl;
    private String msgImage;
    /**
     * The read state is kept as an int, and nothing in this class restricts which values it may
     * hold.
     */
    private int isRead;
    private String msgTime;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public String getMsgImage() {
        return msgImage;
    }

    public void setMsgImage(String msgImage) {
        this.msgImage = msgImage;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }
}
