/*
 * Pairs a totalcount with a list of CarouselInfo items; both are read-only through getters.
 */
package com.zenvetia.nbcloudpark.model;

import java.util.List;

public class CarouselListResponse {
    private int totalcount;
    private List<CarouselInfo> list;

    public int getTotalcount() {
        return totalcount;
    }

    public List<CarouselInfo> getList() {
        return list;
    }
}
