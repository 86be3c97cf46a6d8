// Stand-in for the Baidu map SDK's Marker (not served by Maven Central): keeps position, icon and title;
// setToTop moves it to the end (top) of its map's overlay list.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private LatLng position;
    private BitmapDescriptor icon;
    private String title;

    Marker(LatLng position, BitmapDescriptor icon, String title) {
        this.position = position;
        this.icon = icon;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setToTop() {
        BaiduMap owner = map;
        if (owner != null && owner.overlays.remove(this)) {
            owner.overlays.add(this);
        }
    }
}
