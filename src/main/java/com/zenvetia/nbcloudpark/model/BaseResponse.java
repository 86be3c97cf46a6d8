/*
 * A common reply envelope. ParkingMapActivity treats result 1 as an error to show from
 * description, and decrypts data before parsing it as the actual payload.
 */
package com.zenvetia.nbcloudpark.model;

public class BaseResponse {
    private int result;
    private int errorcode;
    private String description;
    private String data;

    public int getResult() {
        return result;
    }

    public int getErrorcode() {
        return errorcode;
    }

    public String getDescription() {
        return description;
    }

    public String getData() {
        return data;
    }
}
