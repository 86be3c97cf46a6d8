/*
 * Draws park and charging-station markers on a BaiduMap and turns taps on them into selection
 * changes and listener callbacks. showParkMarkers and showChargingMarkers replace the single
 * shared marker list on a one-thread executor, then look up the recommended entry on the UI
 * thread. onMarkerClick sends a tap to the listener and to selectParkById or selectChargingById.
 * Those queue a task that restores the previous marker's icon, gives the chosen one a selected
 * icon and hides the rest except the recommended one; deselectPark and deselectCharging undo this.
 * The info-window methods record in infoWindowType which kind was shown last, and the navigation
 * helpers hand the user off to external route planning or guidance.
 */
package com.zenvetia.nbcloudpark.map;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.app.ParkApp;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.base.BaseActivity;
import com.zenvetia.nbcloudpark.model.ChargingInfo;
import com.zenvetia.nbcloudpark.model.ParkPotInfo;
import com.zenvetia.nbcloudpark.utils.DialogUtils;
import com.zenvetia.nbcloudpark.utils.DensityUtils;
import com.zenvetia.nbcloudpark.utils.Logger;
import com.zenvetia.nbcloudpark.utils.MoneyFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the map's marker click listener once registered with it; one manager holds one selection
 * at a time for either park or charging markers.
 */
public class ParkMarkerManager implements BaiduMap.OnMarkerClickListener {

    /**
     * Process-wide singleton; resetInstance clears it so the next getInstance call binds a new map
     * and activity.
     */
    private static ParkMarkerManager instance = null;

    public static final int MODE_SHOW_ALL = 0;
    public static final int MODE_SHOW_PAYABLE = 1;
    public static final int MODE_SHOW_CHARG = 2;
    private int showMode = ParkMarkerManager.MODE_SHOW_ALL;

    /**
     * INFOWINDOW_CHARG and INFOWINDOW_REMARK_CAMERA share the value 1, so a caller of
     * getInfoWindowType sees the same number for either.
     */
    public static final int INFOWINDOW_OTHER = -1;
    public static final int INFOWINDOW_NULL = -2;
    public static final int INFOWINDOW_PARK = 0;
    public static final int INFOWINDOW_CHARG = 1;
    public static final int INFOWINDOW_REMARK_CAMERA = 1;
    public static final int INFOWINDOW_REMARK_LOCATION = 2;
    public static final int INFOWINDOW_REMARK_RECOMMEND = 3;
    public static final int INFOWINDOW_CHAREMARK_RECOMMEND = 4;
    /**
     * Set by every show method, reset to INFOWINDOW_NULL by hideInfoWindow, and read back through
     * getInfoWindowType.
     */
    private int infoWindowType = INFOWINDOW_PARK;

    private BaseActivity activity;
    private String logTag = getClass().getSimpleName();
    private BaiduMap baiduMap;
    /**
     * Holds only the markers of the last show call, park or charging; each show task removes them
     * from the map and refills the list on the executor thread.
     */
    private ArrayList<Marker> markers;
    private Marker selectedMarker;       // 当前选中的Marker
    private Marker remarkMarker;
    private Marker tempMarker;

    private BitmapDescriptor cachedSelectedIcon;

    /**
     * One worker thread, so marker rebuilds, selections and deselections run one at a time in the
     * order they were submitted.
     */
    private ExecutorService executor;

    /**
     * Recommended entries, kept across calls; select tasks compare ids with these to decide which
     * unselected marker stays visible and gets a label.
     */
    private ChargingInfo recommendedCharging;
    private ParkPotInfo recommendedParkPot;

    private MarkerSelectListener markerListener;
    /**
     * When false, a tap on an unselected marker only notifies the listener and leaves the
     * selection unchanged.
     */
    private boolean clickParkToSelect;
    private boolean clickChargingToSelect;

    /**
     * Inflated on the first showParkPopup call and reused by every later one, so one view tree
     * backs all park popups.
     */
    private PopupViewHolder popupViews;

    private ParkMarkerManager(BaiduMap baiduMap, BaseActivity activity) {
        this.markers = new ArrayList<>();
        this.baiduMap = baiduMap;
        this.activity = activity;
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * The arguments are used only when the instance is first built; later calls return the
     * existing manager even if they pass a different map or activity.
     */
    public static ParkMarkerManager getInstance(BaiduMap baiduMap, BaseActivity activity) {
        if (instance == null) {
            synchronized (ParkMarkerManager.class) {
                if (instance == null) {
                    instance = new ParkMarkerManager(baiduMap, activity);
                }
            }
        }
        return instance;
    }

    /**
     * shutdown lets tasks already queued still run on the old executor, while later getInstance
     * calls get a new manager with a fresh executor.
     */
    public static void resetInstance() {
        if (instance != null) {
            instance.executor.shutdown();
        }
        instance = null;
    }

    public ArrayList<Marker> getMarkers() {
        return markers;
    }

    /**
     * Confirming opens the latest Baidu map app through OpenClientUtil; the negative button only
     * dismisses.
     */
    public void showInstallBaiduMapDialog(final Activity activity) {
        DialogUtils.createChoiceBuilder(activity, "提示", "您尚未安装百度地图app或app版本过低，点击确认安装？", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                OpenClientUtil.getLatestBaiduMapApp(activity);
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Builds the remark marker once and then only moves it, removing any temp marker first; a null
     * position does nothing. Its title "remark" makes onMarkerClick consume taps on it.
     */
    public void showRemarkMarker(LatLng pos) {
        if (pos != null) {
            removeTempMarker();
            if (remarkMarker == null) {
                BitmapDescriptor icon = createLocationIcon();
                MarkerOptions markerOptions = new MarkerOptions().position(pos).icon(icon).title("remark").visible(true);
                try {
                    remarkMarker = (Marker) baiduMap.addOverlay(markerOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    remarkMarker.setPosition(pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setMarkerListener(MarkerSelectListener listener) {
        this.markerListener = listener;
    }

    /**
     * Queued behind earlier marker tasks, so it undoes the selection they set. The selected marker
     * is read as a charging marker through its "charg" extra, and every hidden marker is shown
     * again.
     */
    public void deselectCharging() {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // 取消选中之前的Marker
                if (!isSelectionEmpty()) {
                    ChargingInfo info = (ChargingInfo) selectedMarker.getExtraInfo().getSerializable("charg");
                    selectedMarker.setIcon(createChargingIcon(info));
                    selectedMarker = null;
                }

                // 恢复所有Marker可见
                for (Marker marker : markers) {
                    if (!marker.isVisible()) {
                        marker.setVisible(true);
                    }
                }
            }
        });
    }

    /**
     * Same as deselectCharging but restores the normal park icon from the "park" extra; the two
     * must match the kind of markers currently shown.
     */
    public void deselectPark() {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // 取消选中之前的Marker
                if (!isSelectionEmpty()) {
                    ParkPotInfo info = (ParkPotInfo) selectedMarker.getExtraInfo().getSerializable("park");
                    selectedMarker.setIcon(createParkIcon(info));
                    selectedMarker = null;
                }

                // 恢复所有Marker可见
                for (Marker marker : markers) {
                    if (!marker.isVisible()) {
                        marker.setVisible(true);
                    }
                }
            }
        });
    }

    /**
     * Renders a label bitmap above the station's coordinates. type 1 lifts it 24dp and any other
     * value 36dp, so selectChargingById's call with 2 gives -36dp. The coordinates are parsed with
     * Double.parseDouble outside the try, so a non-numeric value throws to the caller.
     */
    public void showChargingInfoWindow(final ChargingInfo info, int type) {
        if (info != null) {
            LatLng pos = new LatLng(Double.parseDouble(info.getBaidula()), Double.parseDouble(info.getBaidulo()));
            TextView textView = new TextView(activity);
            textView.setBackgroundResource(R.drawable.recforyou_label);
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });

            int yOffset;
            if (type == 1) {
                yOffset = DensityUtils.dp2px(activity, -24);
            } else {
                yOffset = DensityUtils.dp2px(activity, -36);
            }
            InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(textView), pos, yOffset, new InfoWindow.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick() {
                }
            });
            try {
                baiduMap.showInfoWindow(infoWindow);
            } catch (Exception e) {
                e.printStackTrace();
            }
            infoWindowType = INFOWINDOW_CHAREMARK_RECOMMEND;
        }
    }

    /**
     * Same label as showChargingInfoWindow for a park; selectParkById passes 1 (24dp up) above an
     * unselected recommended marker and 2 (36dp up) above the selected one.
     */
    public void showParkInfoWindow(final ParkPotInfo info, int type) {
        if (info != null) {
            LatLng pos = new LatLng(Double.parseDouble(info.getBaidula()), Double.parseDouble(info.getBaidulo()));
            TextView textView = new TextView(activity);
            textView.setBackgroundResource(R.drawable.recforyou_label);
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });

            int offsetY;
            if (type == 1) {
                offsetY = DensityUtils.dp2px(activity, -24);
            } else {
                offsetY = DensityUtils.dp2px(activity, -36);
            }
            InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(textView), pos, offsetY,
                    new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {

                        }
                    });
            try {
                baiduMap.showInfoWindow(infoWindow);
            } catch (Exception e) {
                e.printStackTrace();
            }
            infoWindowType = INFOWINDOW_REMARK_RECOMMEND;
        }
    }

    /**
     * A null or empty list leaves the current markers and recommendation untouched. Otherwise the
     * task removes every old marker from the map before adding one per station, so markers never
     * mixes old and new entries.
     */
    public void showChargingMarkers(final List<ChargingInfo> infos, final String rcmdChargingId) {
        Logger.debug(logTag, "附近充电站个数：--->> " + infos.size());
        if (infos != null && infos.size() != 0) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    // 删除之前显示的Marker
                    if (markers != null && markers.size() != 0) {
                        for (Marker marker : markers) {
                            marker.remove();
                        }
                        markers.clear();
                    }

                    // 为每个充电站添加Marker
                    for (ChargingInfo info : infos) {
                        markers.add(addChargingMarker(info));
                    }

                    // The recommended lookup runs on the UI thread after the markers are added. It
                    // keeps the first match. With no match or an empty id, recommendedCharging
                    // keeps its earlier value. It reads a copy, as a later task may refill the list.
                    final List<Marker> added = new ArrayList<>(markers);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(rcmdChargingId)) {
                                for (Marker m : added) {
                                    ChargingInfo info = (ChargingInfo) m.getExtraInfo().getSerializable("charg");
                                    if (TextUtils.equals(rcmdChargingId, info.getParkpotid())) {
                                        Logger.debug(logTag, "推荐充电站的id：--->> " + rcmdChargingId);
                                        recommendedCharging = info;
                                        return;
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Same flow as showChargingMarkers for parks; markers are tagged "park", so any later lookup
     * must use the park key.
     */
    public void showParkMarkers(final List<ParkPotInfo> infos, final String rcmdParkId) {
        Logger.debug(logTag, "附近车场个数：--->> " + infos.size());
        if (infos != null && infos.size() != 0) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    // 删除之前显示的Marker
                    if (markers != null && markers.size() != 0) {
                        for (Marker marker : markers) {
                            marker.remove();
                        }
                        markers.clear();
                    }

                    // 为每个车场添加Marker
                    for (ParkPotInfo info : infos) {
                        markers.add(addParkMarker(info));
                    }

                    // With no match or an empty id, recommendedParkPot keeps its earlier value. It
                    // reads a copy, as a later task may refill the list.
                    final List<Marker> added = new ArrayList<>(markers);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(rcmdParkId)) {
                                for (Marker m : added) {
                                    ParkPotInfo info = (ParkPotInfo) m.getExtraInfo().getSerializable("park");
                                    if (TextUtils.equals(rcmdParkId, info.getParkpotid())) {
                                        Logger.debug(logTag, "推荐车场的id：--->> " + rcmdParkId);
                                        recommendedParkPot = info;
                                        return;
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    public void setClickParkToSelect(boolean clickParkToSelect) {
        this.clickParkToSelect = clickParkToSelect;
    }

    /**
     * Hands off to an external navigation app by URI with lat from destPos[0] and lon from
     * destPos[1], limited to the package set on the intent. Any exception from startActivity, such
     * as ActivityNotFoundException when that app is absent, is only printed.
     */
    public void navigateByAmap(double[] destPos, String destName) {
        try {
            if (destPos == null) {
                Toast.makeText(ParkApp.getContext(), "该停车场已停止服务，暂不支持导航！敬请谅解~", Toast.LENGTH_SHORT).show();
            } else if (AppGlobals.mLocation == null) {
                Toast.makeText(ParkApp.getContext(), "暂未获取到当前位置，请稍后再试！", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setData(Uri.parse("androidamap://navi?sourceApplication=" + "parking" + "&poiname=" + "我的位置" +
                        "&lat=" + destPos[0] + "&lon=" + destPos[1] + "&dev=0&style=2"));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setPackage("com.autonavi.minimap");
                activity.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The guards run in order: no destination, then no current location, then an engine that is
     * not ready, each ending in a toast. destPos holds latitude then longitude, while
     * BNRoutePlanNode takes longitude first, so the end node is built from destPos[1], destPos[0].
     */
    public void startBaiduNavi(final double[] destPos, final String destName, final String parkpotid) {
        if (destPos == null) {
            Toast.makeText(ParkApp.getContext(), "该停车场已停止服务，暂不支持导航！敬请谅解~", Toast.LENGTH_SHORT).show();
        } else if (AppGlobals.mLocation == null) {
            Toast.makeText(ParkApp.getContext(), "暂未获取到当前位置，请稍后再试！", Toast.LENGTH_SHORT).show();
        } else if (!AppGlobals.mIsEngineInitSuccess) {
            Toast.makeText(ParkApp.getContext(), "导航准备中，请稍候...", Toast.LENGTH_SHORT).show();
        } else {
            BNRoutePlanNode sNode = new BNRoutePlanNode(AppGlobals.mLocation.longitude, AppGlobals.mLocation.latitude, "我的位置", null,
                    BNRoutePlanNode.CoordinateType.BD09LL);
            BNRoutePlanNode eNode = new BNRoutePlanNode(destPos[1], destPos[0], destName, null,
                    BNRoutePlanNode.CoordinateType.BD09LL);

            if (sNode != null && eNode != null) {
                List<BNRoutePlanNode> nodeList = new ArrayList<BNRoutePlanNode>();
                nodeList.add(sNode);
                nodeList.add(eNode);
                // RoutePlanCallback keeps the start node and park id so the guide screen can be
                // opened with them once route planning succeeds.
                BaiduNaviManager.getInstance().launchNavigator(activity, nodeList, 1, true, new RoutePlanCallback(sNode, parkpotid),
                        navEventListener);
            }
        }
    }

    /**
     * Captures the current selection on the calling thread so the task restores that marker's icon
     * even if a tap changes selectedMarker before the task runs.
     */
    public void selectChargingById(final String parkpotId) {
        final Marker previous = selectedMarker;
        if (!TextUtils.isEmpty(parkpotId) && markers != null && markers.size() != 0) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    // 取消选中之前的Marker
                    if (previous != null && previous.getExtraInfo() != null) {
                        ChargingInfo info = (ChargingInfo) previous.getExtraInfo().getSerializable("charg");
                        previous.setIcon(createChargingIcon(info));
                    }

                    // 设置当前Marker选中
                    for (Marker marker : markers) {
                        ChargingInfo info = (ChargingInfo) marker.getExtraInfo().getSerializable("charg");
                        if (TextUtils.equals(info.getParkpotid(), parkpotId)) {
                            BitmapDescriptor selIcon = createSelectedChargingIcon(info);
                            marker.setToTop();
                            marker.setIcon(selIcon);

                            // When the selected station is the recommended one, its label is
                            // redrawn 36dp up. Otherwise the recommended marker stays visible
                            // beside the selection, but no label is drawn for it.
                            if (recommendedCharging != null) {
                                if (recommendedCharging.getParkpotid().equals(info.getParkpotid())) {
                                    hideInfoWindow();
                                    showChargingInfoWindow(recommendedCharging, 2);
                                }
                            }
                            marker.setVisible(true);
                            selectedMarker = marker;
                        } else {
                            if (recommendedCharging != null) {
                                if (recommendedCharging.getParkpotid().equals(info.getParkpotid())) {
                                    marker.setVisible(true);
                                } else {
                                    marker.setVisible(false);
                                }
                            } else {
                                marker.setVisible(false);
                            }
                        }
                    }
                }
            });
            // Set at once on the calling thread; the queued task later overwrites it with
            // INFOWINDOW_CHAREMARK_RECOMMEND only if it selects the recommended station.
            infoWindowType = INFOWINDOW_CHARG;
        }
    }

    public void setClickChargingToSelect(boolean clickChargingToSelect) {
        this.clickChargingToSelect = clickChargingToSelect;
    }

    /**
     * Opens a driving route from the current location to destPos in the external Baidu map app;
     * any exception, such as the app being missing or too old, leads to the install dialog.
     */
    public void routeByBaiduMap(double[] destPos, String destName) {
        if (destPos == null) {
            Toast.makeText(ParkApp.getContext(), "该停车场已停止服务，暂不支持导航！敬请谅解~", Toast.LENGTH_SHORT).show();
        } else if (AppGlobals.mLocation == null) {
            Toast.makeText(ParkApp.getContext(), "暂未获取到当前位置，请稍后再试！", Toast.LENGTH_SHORT).show();
        } else {
            LatLng sLatLng = AppGlobals.mLocation;
            LatLng dLatLng = new LatLng(destPos[0], destPos[1]);
            RouteParaOption para = new RouteParaOption().startPoint(sLatLng).endPoint(dLatLng);
            try {
                BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, activity);
            } catch (Exception e) {
                e.printStackTrace();
                showInstallBaiduMapDialog(activity);
            }
        }
    }

    /**
     * Returns null when info is null or addOverlay throws. The "park" title sends taps to the park
     * branch of onMarkerClick, and the bundle key "park" is what every later lookup reads.
     */
    private Marker addParkMarker(ParkPotInfo info) {
        Marker marker = null;
        if (info != null) {
            BitmapDescriptor icon = createParkIcon(info);
            LatLng position = new LatLng(new BigDecimal(info.getBaidula()).doubleValue(), new BigDecimal(info.getBaidulo()).doubleValue());
            Bundle bundle = new Bundle();
            bundle.putSerializable("park", info);
            MarkerOptions markerOptions = new MarkerOptions().icon(icon).position(position).extraInfo(bundle).title("park");
            try {
                marker = (Marker) baiduMap.addOverlay(markerOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return marker;
    }

    /**
     * The marker icon comes straight from the resource chosen by getParkIconRes; the inflated view
     * is used only to fill cachedSelectedIcon on the first call.
     */
    private BitmapDescriptor createParkIcon(ParkPotInfo info) {
        final View parking = LayoutInflater.from(activity).inflate(R.layout.view_park_icon_marker, null);

        ImageView markerImg = (ImageView) parking.findViewById(R.id.img_marker);

        int iconRes = getParkIconRes(info);
        markerImg.setImageResource(iconRes);

        if (cachedSelectedIcon == null) {
            cachedSelectedIcon = BitmapDescriptorFactory.fromView(parking);
        }
        return BitmapDescriptorFactory.fromResource(iconRes);
    }

    /**
     * Unlike the normal icon, the selected icon is rendered from the inflated layout, so it
     * carries the layout's framing around spot_parking_selected.
     */
    private BitmapDescriptor createSelectedParkIcon(ParkPotInfo info) {
        View parking = LayoutInflater.from(activity).inflate(R.layout.view_park_icon_marker, null);

        ImageView markerImg = (ImageView) parking.findViewById(R.id.img_marker);

        markerImg.setImageResource(R.drawable.spot_parking_selected);

        return BitmapDescriptorFactory.fromView(parking);
    }

    /**
     * Default spot_in_parking3 when info is null, the id or classify is empty, or classify is
     * "10". Classify "01" picks the spot_parking set and any other the spot_in_parking set. Zero
     * lots, or a rate below 0 or above 100, gives level 0; 0 to 70 gives 0, above 70 to 90 gives
     * 1, above 90 to 100 gives 2. For example, rate 85 with "01" gives spot_parking1, and 95 with
     * "02" gives spot_in_parking2.
     */
    private int getParkIconRes(ParkPotInfo info) {
        int iconRes = R.drawable.spot_in_parking3;
        if (info != null && !TextUtils.isEmpty(info.getParkpotid()) && !TextUtils.isEmpty(info.getParkpotclassify())
                && !info.getParkpotclassify().equals("10")) {
            int totalLots = info.getTotalparklotcount();
            if (totalLots == 0) { // 总车位数为0时
                iconRes = info.getParkpotclassify().equals("01") ? R.drawable.spot_parking0 : R.drawable.spot_in_parking0;
            } else {
                float rate = MoneyFormat.getOccupancyRate(info);
                if (rate >= 0 && rate <= 70) {
                    iconRes = info.getParkpotclassify().equals("01") ? R.drawable.spot_parking0 : R.drawable.spot_in_parking0;
                } else if (rate > 70 && rate <= 90) {
                    iconRes = info.getParkpotclassify().equals("01") ? R.drawable.spot_parking1 : R.drawable.spot_in_parking1;
                } else if (rate > 90 && rate <= 100) {
                    iconRes = info.getParkpotclassify().equals("01") ? R.drawable.spot_parking2 : R.drawable.spot_in_parking2;
                } else {
                    iconRes = info.getParkpotclassify().equals("01") ? R.drawable.spot_parking0 : R.drawable.spot_in_parking0;
                }
            }

        }
        return iconRes;
    }

    /**
     * Charging counterpart of addParkMarker; the "charg" title and bundle key must match what
     * onMarkerClick and the charging select tasks read.
     */
    private Marker addChargingMarker(ChargingInfo info) {
        Marker marker = null;
        if (info != null) {
            BitmapDescriptor icon = createChargingIcon(info);
            LatLng position = new LatLng(new BigDecimal(info.getBaidula()).doubleValue(), new BigDecimal(info.getBaidulo()).doubleValue());
            Bundle bundle = new Bundle();
            bundle.putSerializable("charg", info);
            MarkerOptions markerOptions = new MarkerOptions().icon(icon).position(position).extraInfo(bundle).title("charg");
            try {
                marker = (Marker) baiduMap.addOverlay(markerOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return marker;
    }

    /**
     * Same as createParkIcon, but the resource comes from getChargingIconRes and so is the same
     * for every station.
     */
    private BitmapDescriptor createChargingIcon(ChargingInfo info) {
        final View parking = LayoutInflater.from(activity).inflate(R.layout.view_park_icon_marker, null);

        ImageView markerImg = (ImageView) parking.findViewById(R.id.img_marker);

        int iconRes = getChargingIconRes(info);
        markerImg.setImageResource(iconRes);

        if (cachedSelectedIcon == null) {
            cachedSelectedIcon = BitmapDescriptorFactory.fromView(parking);
        }
        return BitmapDescriptorFactory.fromResource(iconRes);
    }

    private BitmapDescriptor createSelectedChargingIcon(ChargingInfo info) {
        View parking = LayoutInflater.from(activity).inflate(R.layout.view_park_icon_marker, null);

        ImageView markerImg = (ImageView) parking.findViewById(R.id.img_marker);

        markerImg.setImageResource(R.drawable.spot_charging_selected);

        return BitmapDescriptorFactory.fromView(parking);
    }

    /**
     * The info is not consulted; every station gets spot_charging0.
     */
    private int getChargingIconRes(ChargingInfo info) {
        return R.drawable.spot_charging0;
    }

    /**
     * True when nothing is selected or the selected marker has no extra bundle; the deselect tasks
     * then skip the icon restore but still unhide all markers.
     */
    private boolean isSelectionEmpty() {
        return selectedMarker == null || selectedMarker.getExtraInfo() == null;
    }

    private BitmapDescriptor createLocationIcon() {
        final View locationTarget = LayoutInflater.from(activity).inflate(R.layout.view_park_icon_location_target, null);
        return BitmapDescriptorFactory.fromView(locationTarget);
    }

    /**
     * Unlike the label windows, this one wraps a live TextView rather than a bitmap and is
     * anchored 8dp above the current location in AppGlobals.
     */
    public void showTextInfoWindow(String warningInfo) {
        TextView textView = new TextView(activity);
        textView.setBackgroundResource(R.drawable.bg_infowindow_normal);
        textView.setGravity(Gravity.CENTER);
        textView.setText(warningInfo);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LatLng myLocation = AppGlobals.mLocation;
        int yOffset = DensityUtils.dp2px(ParkApp.getContext(), -8);
        InfoWindow window = new InfoWindow(textView, myLocation, yOffset);
        try {
            baiduMap.showInfoWindow(window);
        } catch (Exception e) {
            e.printStackTrace();
        }
        infoWindowType = INFOWINDOW_OTHER;
    }

    /**
     * Reuses the cached popup views and sets the recommended park whenever its id equals
     * rcmdParkId. Types "1", "2" and "3" show the free count and sit 50dp up; any other type shows
     * a fixed cash-payment text 35dp up.
     */
    public void showParkPopup(ParkPotInfo info, final String rcmdParkId) {
        if (info != null) {
            if (popupViews == null) {
                popupViews = new PopupViewHolder();

                popupViews.root = View.inflate(ParkApp.getContext(), R.layout.item_map_popwindow, null);
                popupViews.stateIcon = (ImageView) popupViews.root.findViewById(R.id.iv_pop_state);
                popupViews.contentText = (TextView) popupViews.root.findViewById(R.id.tv_pop_content);
                popupViews.naviText = (TextView) popupViews.root.findViewById(R.id.tv_popup_navi);
                popupViews.triangleIcon = (ImageView) popupViews.root.findViewById(R.id.iv_marker_triangle);
            }

            double lat = Double.parseDouble(info.getBaidula());
            double lng = Double.parseDouble(info.getBaidulo());

            if (TextUtils.equals(rcmdParkId, info.getParkpotid())) {
                Logger.debug(logTag, "推荐车场的id：--->> " + rcmdParkId);
                recommendedParkPot = info;
                popupViews.stateIcon.setVisibility(View.VISIBLE);
                popupViews.stateIcon.setImageResource(R.drawable.rec_label);
            } else {
                popupViews.stateIcon.setVisibility(View.GONE);
            }

            InfoWindow window = new InfoWindow(popupViews.root, new LatLng(lat, lng), DensityUtils.dp2px(activity, -35));
            switch (info.getParkpottype()) {
                case "1":
                    popupViews.contentText.setText("封闭停车场\n空余位:" + info.getFreecount());
                    window = new InfoWindow(popupViews.root, new LatLng(lat, lng), DensityUtils.dp2px(activity, -50));
                    break;
                case "2":
                    popupViews.contentText.setText("咪表停车场\n空余位:" + info.getFreecount());
                    window = new InfoWindow(popupViews.root, new LatLng(lat, lng), DensityUtils.dp2px(activity, -50));
                    break;
                case "3":
                    popupViews.contentText.setText("路侧停车场\n空余位:" + info.getFreecount());
                    window = new InfoWindow(popupViews.root, new LatLng(lat, lng), DensityUtils.dp2px(activity, -50));
                    break;
                default:
                    popupViews.contentText.setText("普通停车场\n现金支付");
                    window = new InfoWindow(popupViews.root, new LatLng(lat, lng), DensityUtils.dp2px(activity, -35));
                    break;
            }
            // The listener is replaced on each call, so a tap on the navigation text reports the
            // park last shown through onParkPotClicked.
            popupViews.naviText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (markerListener != null) {
                        markerListener.onParkPotClicked(info);
                    }
                }
            });
            try {
                baiduMap.showInfoWindow(window);
            } catch (Exception e) {
                e.printStackTrace();
            }
            infoWindowType = INFOWINDOW_PARK;
        }
    }

    public void selectParkById(final String parkpotId) {
        // The emptiness check sees the list as it stands now, not as tasks already queued will
        // leave it. The marker selected now is the one the task restores, as a tap sets
        // selectedMarker before the task runs.
        final Marker previous = selectedMarker;
        if (!TextUtils.isEmpty(parkpotId) && markers != null && markers.size() != 0) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    // 取消选中之前的Marker
                    if (previous != null && previous.getExtraInfo() != null) {
                        ParkPotInfo info = (ParkPotInfo) previous.getExtraInfo().getSerializable("park");
                        previous.setIcon(createParkIcon(info));
                    }

                    // 设置当前Marker选中
                    for (Marker marker : markers) {
                        ParkPotInfo info = (ParkPotInfo) marker.getExtraInfo().getSerializable("park");
                        if (info != null && info.getParkpotid().equals(parkpotId)) {
                            BitmapDescriptor selIcon = createSelectedParkIcon(info);
                            marker.setToTop();
                            marker.setIcon(selIcon);

                            // When the selected park is recommended, its label is redrawn 36dp up.
                            // When another park is selected, the recommended marker stays visible
                            // with a label 24dp up, and the type becomes
                            // INFOWINDOW_REMARK_RECOMMEND.
                            if (recommendedParkPot != null) {
                                if (recommendedParkPot.getParkpotid().equals(info.getParkpotid())) {
                                    hideInfoWindow();
                                    showParkInfoWindow(recommendedParkPot, 2);
                                }
                            }
                            marker.setVisible(true);
                            selectedMarker = marker;
                        } else {
                            if (recommendedParkPot != null) {
                                if (recommendedParkPot.getParkpotid().equals(info.getParkpotid())) {
                                    showParkInfoWindow(recommendedParkPot, 1);
                                    marker.setVisible(true);
                                } else {
                                    marker.setVisible(false);
                                }
                            } else {
                                marker.setVisible(false);
                            }
                        }
                    }
                }
            });
            // Set at once on the calling thread, before the queued task, which may overwrite it
            // through showParkInfoWindow.
            infoWindowType = INFOWINDOW_PARK;
        }
    }

    public Marker getRemarkMarker() {
        return remarkMarker;
    }

    /**
     * Also hides the current info window, whatever its kind, so infoWindowType becomes
     * INFOWINDOW_NULL.
     */
    public void removeRemarkMarker() {
        if (remarkMarker != null) {
            remarkMarker.remove();
            hideInfoWindow();
            remarkMarker = null;
        }
    }

    public void removeTempMarker() {
        if (tempMarker != null) {
            tempMarker.remove();
            tempMarker = null;
        }
    }

    /**
     * Any exception from the map is printed, and the type is reset even then.
     */
    public void hideInfoWindow() {
        try {
            baiduMap.hideInfoWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        infoWindowType = INFOWINDOW_NULL;
    }

    public void reset() {
    }

    public int getInfoWindowType() {
        return infoWindowType;
    }

    /**
     * Hidden markers and unknown or empty titles return false, leaving the tap to the map. A first
     * tap on an unselected park or station reports "Selected" and, if enabled, selects it; a tap
     * on the selected one reports "Clicked". "poi" markers zoom to level 18 and toast their stored
     * name.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!marker.isVisible()) {
            return false;
        }

        String title = marker.getTitle();
        if (!TextUtils.isEmpty(title)) {
            switch (title) {
                case "remark":
                    return true;
                case "park": {
                    ParkPotInfo info = (ParkPotInfo) marker.getExtraInfo().getSerializable("park");
                    if (marker != selectedMarker) {
                        if (markerListener != null) {
                            markerListener.onParkPotSelected(info);
                        }
                        if (clickParkToSelect) {
                            selectParkById(info.getParkpotid());
                            marker.setToTop();
                            // selectedMarker is set here on the UI thread right away, so a second
                            // tap counts as a click; the queued task restores the marker that was
                            // selected when it was queued.
                            selectedMarker = marker;
                            Logger.debug(logTag, "marker infomation: --->> " + info.toString());
                        }
                    } else if (markerListener != null) {
                        markerListener.onParkPotClicked(info);
                    }
                }
                return true;
                case "charg": {
                    ChargingInfo info = (ChargingInfo) marker.getExtraInfo().getSerializable("charg");
                    if (marker != selectedMarker) {
                        if (markerListener != null) {
                            markerListener.onChargingSelected(info);
                        }
                        if (clickChargingToSelect) {
                            selectChargingById(info.getParkpotid());
                            marker.setToTop();
                            // As with parks, the selection is set here at once so a second tap
                            // reports onChargingClicked even before the queued task finishes.
                            selectedMarker = marker;
                            Logger.debug(logTag, "marker infomation: --->> " + info.toString());
                        }
                    } else if (markerListener != null) {
                        markerListener.onChargingClicked(info);
                    }
                }
                return true;
                case "poi":
                    try {
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(marker.getPosition(), 18f));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(activity, marker.getExtraInfo().getString("poiName"), Toast.LENGTH_SHORT).show();
                    return true;
            }
        }

        return false;
    }

    /**
     * Receives the result of launchNavigator and opens the guide screen with the start node and
     * park id it was built with.
     */
    public class RoutePlanCallback implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode node = null;
        private String parkpotid = "";

        public RoutePlanCallback(BNRoutePlanNode node, String parkpotid) {
            this.node = node;
            this.parkpotid = parkpotid;
        }

        @Override
        public void onJumpToNavigator() {
            // Returns without starting anything when an activity whose class name ends with
            // "BNDemoGuideActivity" is already in ParkingMapActivity.activityList, so a second
            // guide screen is not stacked.
            for (Activity ac : ParkingMapActivity.activityList) {
                if (ac.getClass().getName().endsWith("BNDemoGuideActivity")) {
                    return;
                }
            }
            Intent intent = new Intent(activity, BNDemoGuideActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("routePlanNode", node);
            intent.putExtras(bundle);
            intent.putExtra("parkpotid", parkpotid);
            activity.startActivity(intent);
        }

        @Override
        public void onRoutePlanFailed() {
            Toast.makeText(ParkApp.getContext(), "算路失败", Toast.LENGTH_SHORT).show();
        }
    }

    static class PopupViewHolder {

        View root;
        ImageView stateIcon;
        TextView contentText;
        TextView naviText;
        ImageView triangleIcon;
    }

    /**
     * The "Selected" callbacks fire on the first tap of an unselected marker; the "Clicked" ones
     * fire on a tap of the already selected marker, and for parks also on the popup's navigation
     * text.
     */
    public interface MarkerSelectListener {

        void onChargingSelected(ChargingInfo info);

        void onChargingClicked(ChargingInfo info);

        void onParkPotSelected(ParkPotInfo info);

        void onParkPotClicked(ParkPotInfo info);
    }

    /**
     * Forwards every navigation event with its arguments to NaviStateManager unchanged.
     */
    BaiduNaviManager.NavEventListener navEventListener = new BaiduNaviManager.NavEventListener() {
        @Override
        public void onCommonEventCall(int what, int arg1, int arg2, Bundle bundle) {
            NaviStateManager.getInstance().onNavEvent(what, arg1, arg2, bundle);
        }
    };
}
