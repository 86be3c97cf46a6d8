/*
 * Read-only page of parking history rows plus the total page count, set only by reflective
 * parsing.
 */
package com.zenvetia.nbcloudpark.model;

import java.util.List;

public class ParkRecordListResponse {
    private List<ParkRecordInfoItem> list;
    private int totalpages;

    public List<ParkRecordInfoItem> getList() {
        return list;
    }

    public int getTotalpages() {
        return totalpages;
    }
}
