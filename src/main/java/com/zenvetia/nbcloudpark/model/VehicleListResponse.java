/*
 * Read-only vehicle list result: totalcount, the VehicleInfo entries and a list-level
 * repaycount_warn value.
 */
package com.zenvetia.nbcloudpark.model;

import java.util.List;

public class VehicleListResponse {
    private int totalcount;
    private List<VehicleInfo> list;
    private int repaycount_warn;

    public int getTotalcount() {
        return totalcount;
    }

    public List<VehicleInfo> getList() {
        return list;
    }

    public int getRepaycount_warn() {
        return repaycount_warn;
    }
}
