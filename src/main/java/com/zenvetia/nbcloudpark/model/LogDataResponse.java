/*
 * Read-only holder of a session key, a numeric session id and a server time string, all exposed
 * through getters.
 */
package com.zenvetia.nbcloudpark.model;

public class LogDataResponse {
    private String sessionkey;
    private int sessionid;
    private String servertime;

    public String getSessionkey() {
        return sessionkey;
    }

    public int getSessionid() {
        return sessionid;
    }

    public String getServertime() {
        return servertime;
    }
}
