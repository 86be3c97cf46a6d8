/*
 * Adds a "+" and a "-" button, each 36 dp square, stacked vertically. Both share one click
 * handler, which reads the current map status and animates to the same centre with the zoom one
 * step up or down. Clicks do nothing until setMapView has supplied the map.
 */
package com.zenvetia.nbcloudpark.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.zenvetia.nbcloudpark.utils.DensityUtils;

/**
 * 地图缩放按钮(放大、缩小), 代替地图自带的缩放控件
 */
public class ZoomControlView extends LinearLayout implements View.OnClickListener {

    /**
     * Only the "+" button is kept; onClick treats any other clicked view as "-".
     */
    private TextView zoomIn;
    private BaiduMap baiduMap;

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        zoomIn = addButton("+");
        addButton("-");
    }

    private TextView addButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(20);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        button.setOnClickListener(this);
        int size = DensityUtils.dp2px(getContext(), 36f);
        addView(button, new LayoutParams(size, size));
        return button;
    }

    public void setMapView(TextureMapView mapView) {
        baiduMap = mapView.getMap();
    }

    @Override
    public void onClick(View v) {
        if (baiduMap == null) {
            return;
        }
        MapStatus status = baiduMap.getMapStatus();
        // From zoom 15.0, "+" targets 16.0 and "-" targets 14.0, with status.target kept as the
        // centre.
        float zoom = v == zoomIn ? status.zoom + 1 : status.zoom - 1;
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(status.target, zoom));
    }
}
