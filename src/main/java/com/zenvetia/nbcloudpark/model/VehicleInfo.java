/*
 * Serializable state of one vehicle and its current parking session: plate fields, authentication
 * and auto-pay flags as strings, where and since when it is parked, and integer amounts and
 * durations. Most session fields have setters, so a caller can patch a held instance, for example
 * with durations recomputed locally, while businesstype, parkbusinesstype, ratetype, payment,
 * paypreferential, freesecond and is_charging are read-only and come only from parsing.
 * VehicleListResponse carries a list of these.
 */
package com.zenvetia.nbcloudpark.model;

import java.io.Serializable;

public class VehicleInfo implements Serializable {
    private String hpzl;
    private String hphm;
    /**
     * Flags such as authenticatedstate, isautopay and parkstate are strings, so callers must
     * compare text values, not booleans.
     */
    private String authenticatedstate;
    private String isautopay;
    private String uuid;
    private String parkstate;
    private String parkpointid;
    private String parkname;
    private String parklotnum;
    private String parktimestr;
    private String businesstype;
    private String parkbusinesstype;
    private String ratetype;
    /**
     * repaycount has a setter; VehicleListResponse separately carries repaycount_warn for the
     * whole list.
     */
    private int repaycount;
    /**
     * Amounts are plain ints; no unit conversion happens in this class.
     */
    private int paymenttotal;
    private int payment;
    private int paypreferential;
    private int freesecond;
    /**
     * hodingsecond and hodingtime are kept as separate settable ints; DateUtils.getHoldingSeconds
     * and getHoldingTime return seconds and whole minutes from a yyyy-MM-dd HH:mm:ss string,
     * matching those two units.
     */
    private int hodingsecond;
    private int hodingtime;
    /**
     * Read through isIs_charging and never set here, so it stays false unless parsing supplies it.
     */
    private boolean is_charging;

    public String getHpzl() {
        return hpzl;
    }

    public void setHpzl(String hpzl) {
        this.hpzl = hpzl;
    }

    public String getHphm() {
        return hphm;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public String getAuthenticatedstate() {
        return authenticatedstate;
    }

    public void setAuthenticatedstate(String authenticatedstate) {
        this.authenticatedstate = authenticatedstate;
    }

    public String getIsautopay() {
        return isautopay;
    }

    public void setIsautopay(String isautopay) {
        this.isautopay = isautopay;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getParkstate() {
        return parkstate;
    }

    public void setParkstate(String parkstate) {
        this.parkstate = parkstate;
    }

    public String getParkpointid() {
        return parkpointid;
    }

    public void setParkpointid(String parkpointid) {
        this.parkpointid = parkpointid;
    }

    public String getParkname() {
        return parkname;
    }

    public void setParkname(String parkname) {
        this.parkname = parkname;
    }

    public String getParklotnum() {
        return parklotnum;
    }

    public void setParklotnum(String parklotnum) {
        this.parklotnum = parklotnum;
    }

    public String getParktimestr() {
        return parktimestr;
    }

    public void setParktimestr(String parktimestr) {
        this.parktimestr = parktimestr;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public String getParkbusinesstype() {
        return parkbusinesstype;
    }

    public String getRatetype() {
        return ratetype;
    }

    public int getRepaycount() {
        return repaycount;
    }

    public void setRepaycount(int repaycount) {
        this.repaycount = repaycount;
    }

    public int getPaymenttotal() {
        return paymenttotal;
    }

    public void setPaymenttotal(int paymenttotal) {
        this.paymenttotal = paymenttotal;
    }

    public int getPayment() {
        return payment;
    }

    public int getPaypreferential() {
        return paypreferential;
    }

    public int getFreesecond() {
        return freesecond;
    }

    public int getHodingsecond() {
        return hodingsecond;
    }

    public void setHodingsecond(int hodingsecond) {
        this.hodingsecond = hodingsecond;
    }

    public int getHodingtime() {
        return hodingtime;
    }

    public void setHodingtime(int hodingtime) {
        this.hodingtime = hodingtime;
    }

    public boolean isIs_charging() {
        return is_charging;
    }
}
