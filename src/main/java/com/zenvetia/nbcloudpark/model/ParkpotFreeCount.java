/*
 * Read-only free-space update for one car park keyed by parkpotid, with the count and its upload
 * time as text.
 */
package com.zenvetia.nbcloudpark.model;

public class ParkpotFreeCount {
    private String parkpotid;
    private int freecount;
    private String uploadtime;

    public String getParkpotid() {
        return parkpotid;
    }

    public int getFreecount() {
        return freecount;
    }

    public String getUploadtime() {
        return uploadtime;
    }
}
