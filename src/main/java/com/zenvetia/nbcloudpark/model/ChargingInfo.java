/*
 * A serializable record of a parkpotid with baidula and baidulo coordinate strings;
 * ParkingMapActivity's charging callbacks receive it.
 */
package com.zenvetia.nbcloudpark.model;

import java.io.Serializable;

public class ChargingInfo implements Serializable {
    private String parkpotid;
    private String baidula;
    private String baidulo;

    public String getParkpotid() {
        return parkpotid;
    }

    public String getBaidula() {
        return baidula;
    }

    public String getBaidulo() {
        return baidulo;
    }
}
