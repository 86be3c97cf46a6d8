/*
 * Serializable record of one car park as list responses carry it: identifiers and type labels as
 * strings, coordinates as text in baidula and baidulo, and integer counts and distance.
 * ParkPotMerger matches entries by parkpotname and sorts them by distance, and
 * MoneyFormat.getOccupancyRate reads totalparklotcount and freecount. description, uploadtime,
 * is_manage and both counts have getters only, so they can only be filled by reflective parsing
 * such as the Gson call in JsonUtils, which sets private fields directly.
 */
package com.zenvetia.nbcloudpark.model;

import java.io.Serializable;

public class ParkPotInfo implements Serializable {
    private String parkpotid;
    private String parkpotname;
    private String parkpottype;
    private String parkpotclassify;
    private String baidula;
    private String baidulo;
    private String address;
    private String description;
    private String uploadtime;
    /**
     * Sort key for ParkPotMerger, nearest first; setDistance lets a caller fill it after parsing.
     */
    private int distance;
    private int is_manage;
    /**
     * Divisor in MoneyFormat.getOccupancyRate; zero here makes that float division yield NaN or
     * Infinity instead of throwing.
     */
    private int totalparklotcount;
    private int freecount;

    public String getParkpotid() {
        return parkpotid;
    }

    public void setParkpotid(String parkpotid) {
        this.parkpotid = parkpotid;
    }

    public String getParkpotname() {
        return parkpotname;
    }

    public void setParkpotname(String parkpotname) {
        this.parkpotname = parkpotname;
    }

    public String getParkpottype() {
        return parkpottype;
    }

    public void setParkpottype(String parkpottype) {
        this.parkpottype = parkpottype;
    }

    public String getParkpotclassify() {
        return parkpotclassify;
    }

    public void setParkpotclassify(String parkpotclassify) {
        this.parkpotclassify = parkpotclassify;
    }

    public String getBaidula() {
        return baidula;
    }

    public void setBaidula(String baidula) {
        this.baidula = baidula;
    }

    public String getBaidulo() {
        return baidulo;
    }

    public void setBaidulo(String baidulo) {
        this.baidulo = baidulo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getIs_manage() {
        return is_manage;
    }

    public int getTotalparklotcount() {
        return totalparklotcount;
    }

    public int getFreecount() {
        return freecount;
    }
}
