/*
 * Account profile as parsed from a response: ids, contact and profile text, and integer balance,
 * coupon and point counts. Most fields are read-only; only headsimgpath, messagepush and sms have
 * setters, so those three are the parts a caller can change locally after an edit and re-save or
 * re-send. is_sign and preferentialpay stay strings, so any check on them compares text rather
 * than numbers.
 */
package com.zenvetia.nbcloudpark.model;

public class UserBean {
    private int accountid;
    private String mobilenum;
    private String nickname;
    private int sex;
    private String birthday;
    private String headsimgpath;
    private int sysbalance;
    private int couponnum;
    private int points;
    private String is_sign;
    /**
     * messagepush and sms are ints with setters, so a settings toggle can update the held copy
     * without re-fetching the whole bean.
     */
    private int messagepush;
    private int sms;
    private String preferentialpay;

    public int getAccountid() {
        return accountid;
    }

    public String getMobilenum() {
        return mobilenum;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getHeadsimgpath() {
        return headsimgpath;
    }

    public void setHeadsimgpath(String headsimgpath) {
        this.headsimgpath = headsimgpath;
    }

    public int getSysbalance() {
        return sysbalance;
    }

    public int getCouponnum() {
        return couponnum;
    }

    public int getPoints() {
        return points;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public int getMessagepush() {
        return messagepush;
    }

    public void setMessagepush(int messagepush) {
        this.messagepush = messagepush;
    }

    public int getSms() {
        return sms;
    }

    public void setSms(int sms) {
        this.sms = sms;
    }

    public String getPreferentialpay() {
        return preferentialpay;
    }
}
