// Stand-in for the Baidu map SDK's MapPoi (not served by Maven Central): a map POI tapped; never made here.
package com.baidu.mapapi.map;

public final class MapPoi {
}
