/*
 * Latest version string and download url, read-only; MoneyFormat.isNewerVersion compares such
 * dotted version strings.
 */
package com.zenvetia.nbcloudpark.model;

public class VersionInfoResponse {
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
