// Stand-in for the Baidu map SDK's UiSettings (not served by Maven Central): keeps the gesture flags.
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean scroll = true, rotate = true, zoom = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scroll;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotate;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoom;
    }
}
