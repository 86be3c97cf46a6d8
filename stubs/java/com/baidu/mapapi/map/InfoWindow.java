// Stand-in for the Baidu map SDK's InfoWindow (not served by Maven Central): keeps its content, place and click listener.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    private final View view;
    private final BitmapDescriptor bitmapDescriptor;
    private final LatLng position;
    private final int yOffset;
    private final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this(null, bitmapDescriptor, position, yOffset, listener);
    }

    public InfoWindow(View view, LatLng position, int yOffset) {
        this(view, null, position, yOffset, null);
    }

    private InfoWindow(View view, BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
                       OnInfoWindowClickListener listener) {
        this.view = view;
        this.bitmapDescriptor = bitmapDescriptor;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getYOffset() {
        return yOffset;
    }

    /** Stand-in for a tap on a bitmap info window: calls its click listener. */
    public void performClick() {
        if (listener != null) {
            listener.onInfoWindowClick();
        }
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
