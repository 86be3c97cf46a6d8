/*
 * Combines platform car parks with POI results into one list sorted by distance. All platform
 * entries are kept, and a POI entry is added only when no platform entry has the same name. Both
 * inputs are read only; a new list is returned.
 */
package com.zenvetia.nbcloudpark.utils;

import com.zenvetia.nbcloudpark.model.ParkPotInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 合并平台停车场和POI停车场
 */
public class ParkPotMerger {

    /**
     * 平台停车场加上与之不同名的POI停车场(同名时保留带车位信息的平台停车场), 由近到远排列
     */
    public static List<ParkPotInfo> merge(List<ParkPotInfo> gps, List<ParkPotInfo> poi) {
        // Copy first so the sort never reorders the caller's list.
        List<ParkPotInfo> merged = new ArrayList<ParkPotInfo>(gps);
        for (ParkPotInfo poiPot : poi) {
            boolean same = false;
            for (ParkPotInfo gpsPot : gps) {
                // A platform entry with a null name never matches, and POI entries are not checked
                // against each other, so duplicate POI names all survive.
                if (gpsPot.getParkpotname() != null && gpsPot.getParkpotname().equals(poiPot.getParkpotname())) {
                    same = true;
                    break;
                }
            }
            if (!same) {
                merged.add(poiPot);
            }
        }
        // Collections.sort is stable, so at equal distance platform entries stay ahead of POI
        // entries.
        Collections.sort(merged, new Comparator<ParkPotInfo>() {
            @Override
            public int compare(ParkPotInfo a, ParkPotInfo b) {
                return a.getDistance() < b.getDistance() ? -1 : (a.getDistance() == b.getDistance() ? 0 : 1);
            }
        });
        return merged;
    }
}
