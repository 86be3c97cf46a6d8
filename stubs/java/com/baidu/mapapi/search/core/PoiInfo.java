// Stand-in for the Baidu search SDK's PoiInfo (not served by Maven Central).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String uid;
    public String name;
    public LatLng location;
    public String address;
}
