// Stand-in for the Baidu search SDK's PoiSortType (not served by Maven Central).
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    distance_from_near_to_far
}
