/*
 * Read-only paged car-park result: totalcount beside the parsed ParkPotInfo entries, both set only
 * by reflective parsing.
 */
package com.zenvetia.nbcloudpark.model;

import java.util.List;

public class ParkPotInfoListResponse {
    private int totalcount;
    private List<ParkPotInfo> list;

    public int getTotalcount() {
        return totalcount;
    }

    public List<ParkPotInfo> getList() {
        return list;
    }
}
