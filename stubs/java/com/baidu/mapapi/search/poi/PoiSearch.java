// Stand-in for the Baidu search SDK's PoiSearch (not served by Maven Central). It asks no server: it
// searches a local POI list that the host or a test fills with PoiSearch.setLocalPois(List<PoiInfo>)
// (empty by default, so every search answers RESULT_NOT_FOUND). searchNearby keeps the POIs whose
// name contains the keyword and that lie within the radius of the location (great-circle distance),
// nearest first, and answers page pageNum (of pageCapacity POIs) to the listener before it returns:
// NO_ERROR with the page, or RESULT_NOT_FOUND when the page is empty. destroy() drops the listener.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private static volatile List<PoiInfo> localPois = new ArrayList<PoiInfo>();
    private OnGetPoiSearchResultListener listener;

    public static void setLocalPois(List<PoiInfo> pois) {
        localPois = pois == null ? new ArrayList<PoiInfo>() : new ArrayList<PoiInfo>(pois);
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (option == null || option.location == null || option.keyword == null) {
            return false;
        }
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo poi : localPois) {
            if (poi.location != null && poi.name != null && poi.name.contains(option.keyword)
                    && DistanceUtil.getDistance(option.location, poi.location) <= option.radius) {
                found.add(poi);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(option.location, a.location),
                        DistanceUtil.getDistance(option.location, b.location));
            }
        });
        int from = Math.max(0, option.pageNum) * option.pageCapacity;
        List<PoiInfo> page = from < found.size()
                ? new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + option.pageCapacity)))
                : new ArrayList<PoiInfo>();
        if (listener != null) {
            listener.onGetPoiResult(new PoiResult(page.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
                    : SearchResult.ERRORNO.NO_ERROR, page));
        }
        return true;
    }
}
