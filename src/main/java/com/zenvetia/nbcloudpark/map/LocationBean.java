/*
 * Holds one location fix: longitude, latitude, city and address, all fixed at construction.
 * LocationHelper fills city and address from the geocoder and leaves them as empty strings when
 * the lookup finds nothing or fails, so they are never null when built there.
 */
package com.zenvetia.nbcloudpark.map;

/**
 * 一次定位的结果
 */
public class LocationBean {
    private double longitude;
    private double latitude;
    private String city;
    private String address;

    public LocationBean(double longitude, double latitude, String city, String address) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.city = city;
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
