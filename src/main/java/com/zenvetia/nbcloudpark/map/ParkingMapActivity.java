/*
 * Shows parking lots near AppGlobals.mLocation on a Baidu map and in a slide-up list, with a
 * detail panel for the selected lot. initData sets up the map and marker manager, then
 * loadParkPots does one of two things. It fetches the lots (decrypting and parsing the reply and
 * computing each lot's distance), or, with no location yet, asks LocationHelper for one and loads
 * again in onLocationChanged. showParkPots fills the list and the markers, with the first lot as
 * the recommended one. List taps, marker callbacks and the intent's selectParkPotInfo extra all go
 * through selectParkPot, which waits until markers exist before highlighting. Navigation choices
 * are handed to ParkMarkerManager.
 */
package com.zenvetia.nbcloudpark.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.adapter.RecyclerItemCallback;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.base.BaseActivity;
import com.zenvetia.nbcloudpark.map.adapter.ParkListAdapter;
import com.zenvetia.nbcloudpark.model.BaseResponse;
import com.zenvetia.nbcloudpark.model.ChargingInfo;
import com.zenvetia.nbcloudpark.model.ParkPotInfo;
import com.zenvetia.nbcloudpark.model.ParkPotInfoListResponse;
import com.zenvetia.nbcloudpark.net.ApiClient;
import com.zenvetia.nbcloudpark.utils.CryptoUtils;
import com.zenvetia.nbcloudpark.utils.DensityUtils;
import com.zenvetia.nbcloudpark.utils.DeviceUtils;
import com.zenvetia.nbcloudpark.utils.DialogUtils;
import com.zenvetia.nbcloudpark.utils.JsonUtils;
import com.zenvetia.nbcloudpark.utils.Logger;
import com.zenvetia.nbcloudpark.utils.MoneyFormat;
import com.zenvetia.nbcloudpark.utils.PreferenceHelper;
import com.zenvetia.nbcloudpark.widget.ActionSheet;
import com.zenvetia.nbcloudpark.widget.DrawableCenterTextView;
import com.zenvetia.nbcloudpark.widget.ZoomControlView;
import com.zenvetia.nbcloudpark.widget.scroll.ScrollLayout;
import com.zenvetia.nbcloudpark.widget.scroll.content.ContentRecyclerView;
import com.zenvetia.nbcloudpark.widget.scroll.content.ContentScrollView;
import com.zenvetia.nbcloudpark.widget.zxingScan.com.google.zxing.activity.CaptureActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 停车场地图: 当前位置附近的停车场显示为地图标注和列表, 选中的停车场在底部面板显示详情。
 * 视图和点击由ParkingMapActivity_ViewBinding绑定。
 */
public class ParkingMapActivity extends BaseActivity implements ParkMarkerManager.MarkerSelectListener,
        LocationHelper.LocationListener {

    /**
     * 打开中的内置导航页面(BNDemoGuideActivity登记), 避免重复打开
     */
    public static List<Activity> activityList = new LinkedList<>();

    TextureMapView mMapView;
    WebView webParking;
    ContentScrollView scrollViewInner;
    ContentRecyclerView recyclerMapPlayground;
    ScrollLayout scrollDownLayout;
    ZoomControlView zoomControlView;
    AutoRelativeLayout rlChargeinfo;
    DrawableCenterTextView tvMapTotal, tvMapTotalSecond, tvChargingQuickly, tvChargingSlowly;
    TextView tvMapSearch, tvCurrentScan, tvCurrentScanSearch, tvSwitchTraffic, tvMapRefresh, tvPlaygroundName,
            tvParkingType, tvPlaygroundDesc, tvPlaygroundSitStatus, tvPlaygroundFreecount, tvPlaygroundMoney,
            tvLaunchNavi, tvInfoLocation, tvLineLocation, tvWorkTime, tvWorkNum, tvFreeTime, tvWorkPrice,
            tvMapInfoIssue, tvMapInfoEnd, ivMapTitleCenterTop, tvPlaygroundType, tvParkDistance, tvChargeLine,
            tvCarinfoSit, tvCarsitStatus, tvCarinfoFreename, tvCarinfoFreecount, tvCarinfoCount, tvCarinfoSf,
            tvParkType, tvPlaygroundCarSitStatus, tvCarinfoNodata, tvSelectPark, tvSelectCharge, tvLine,
            tvChargingAddress, line1PxAddress, tvChargingWorkTime, line1PxWork, tvChargingMoney, line1PxPrice,
            tvChargingStatement, line1PxStatement, tvChargingServer, line1PxServer, tvChargingBusiness,
            line1PxBusiness, tvChargingServerPhone, tvChargName, tvChargTj, tvChargDesc, tvChargCount,
            tvChargFysm, tvChargLaunchNavi;
    LinearLayout linearMapSearch, linearPlaygroundName, linearPlaygroundPosition, linearInfoTitle,
            linearInfoValOne, llPlaygroundDesc, llInfo, linearChargingStatus, linearChargingAddress,
            linearChargingWork, linearChargingPrice, linearChargingStatement, linearChargingServer,
            linearChargingBusiness, linearChargingPhone;
    ImageView ivMarkerLocation, ivMapLeftReturn, ivLaunchAudio, ivMapLocation, ivMapReturnLeftTop,
            ivMapSearchRightTop, ivMapLeftReturnWithe, ivNbPark, ivNavCircleBtn;
    AutoLinearLayout llParkType, llParkInfo, llLaunchNavi, linearChargName, llChargDesc, linearChargPosition,
            llLaunchChargeNavi;
    RelativeLayout linearMapTitle, relativePosition, linearMapLeftReturnWithe, includeResultList, rlParkinfo;
    View viewYbLine, viewShape, line, lineView, viewChargYbLine;
    FrameLayout includeResultInfo, relativeInfo, includeResultChargInfo, chargeInfo;

    private BaiduMap baiduMap;
    private ParkMarkerManager parkMarkerManager;
    private ParkListAdapter parkListAdapter;
    /**
     * The last loaded list; index 0 is the recommended lot for showParkPots, bindParkPotInfo and
     * selectMarkerTask. It starts empty, so the isEmpty checks hold before the first load.
     */
    private List<ParkPotInfo> parkPots = new ArrayList<>();
    /**
     * The lot shown in the detail panel. It can be set from the intent before parkPots is loaded;
     * showParkPots then highlights its marker once the list arrives.
     */
    private ParkPotInfo selectedParkPot;
    private String mobileNum;

    /**
     * 标注在ParkMarkerManager的后台线程中添加, 有了标注再选中
     */
    private Runnable selectMarkerTask = new Runnable() {
        @Override
        public void run() {
            // Re-checks every 50 ms until the manager has markers. It then highlights the selected
            // lot and re-shows the popup, with parkPots.get(0)'s id as the recommended one.
            // Callers only run this when parkPots is non-empty, so get(0) is valid.
            if (parkMarkerManager.getMarkers().isEmpty()) {
                mMapView.postDelayed(this, 50);
            } else {
                parkMarkerManager.selectParkById(selectedParkPot.getParkpotid());
                parkMarkerManager.showParkPopup(selectedParkPot, parkPots.get(0).getParkpotid());
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_parking_map;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read first because every loadParkPots request sends it as mobilenum.
        mobileNum = getMobileNum();
        initMap();
        recyclerMapPlayground.setLayoutManager(new LinearLayoutManager(this));
        parkListAdapter = new ParkListAdapter(this);
        // The adapter reports which part of a row was tapped through tag: the navigation part
        // opens the chooser, and anything else selects the lot.
        parkListAdapter.setRecItemClick(new RecyclerItemCallback<ParkPotInfo, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, ParkPotInfo parkPot, int tag, RecyclerView.ViewHolder holder) {
                if (tag == ParkListAdapter.TAG_NAVI) {
                    showNaviChooser(parkPot);
                } else {
                    selectParkPot(parkPot);
                }
            }
        });
        recyclerMapPlayground.setAdapter(parkListAdapter);

        // A lot passed in by the caller fills the detail panel at once. Its marker cannot be
        // highlighted yet, because parkPots is still empty and selectParkMarker does nothing;
        // showParkPots completes it after loading.
        ParkPotInfo parkPot = (ParkPotInfo) getIntent().getSerializableExtra("selectParkPotInfo");
        if (parkPot != null) {
            selectParkPot(parkPot);
        }
        loadParkPots();
    }

    private void initMap() {
        baiduMap = mMapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setTrafficEnabled(false);
        mMapView.showZoomControls(false);
        zoomControlView.setMapView(mMapView);
        // 标注管理器是共用的单例, 重建后绑定本页的地图
        ParkMarkerManager.resetInstance();
        // Must follow resetInstance, so the singleton is built for this baiduMap and listener
        // rather than a previous screen's; onDestroy resets it again.
        parkMarkerManager = ParkMarkerManager.getInstance(baiduMap, this);
        parkMarkerManager.setMarkerListener(this);
        parkMarkerManager.setClickParkToSelect(true);
        // Marker taps are handled by the manager, and this activity receives the outcome through
        // the MarkerSelectListener methods below.
        baiduMap.setOnMarkerClickListener(parkMarkerManager);
        // Centers at zoom 17 on a known position; otherwise the map keeps its default view until
        // onLocationChanged.
        if (AppGlobals.mLocation != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(AppGlobals.mLocation, 17.0F));
        }
    }

    /**
     * 获取当前位置附近的停车场
     */
    private void loadParkPots() {
        // Captured once, so every distance in this reply is measured from the position used for
        // the query, even if mLocation changes before the reply arrives.
        final LatLng center = AppGlobals.mLocation;
        if (center == null) {
            // With no position yet, loading is deferred; onLocationChanged stores a position and
            // calls back into this method.
            requestLocation();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobilenum", mobileNum);
        params.put("citycode", "3302");
        params.put("longitude", String.valueOf(center.longitude));
        params.put("latitude", String.valueOf(center.latitude));
        params.put("distance", "620");
        params.put("parkpottype", "");
        try {
            // buildRequest can throw JSONException, the only checked failure caught here. The
            // request is then not sent, and nothing is shown to the user.
            String jsonRequest = ApiClient.buildRequest(AppGlobals.sessionid, "getParkpotListByGps", params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest);
            ApiClient.getInstance(getApplicationContext()).getApiService()
                    .getParkpotListByGps(body).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable ex) {
                    Logger.debug(className, ex.getMessage());
                    // The failure alert is skipped while the activity is finishing, so no dialog
                    // is attached to a closing window.
                    if (!isFinishing()) {
                        DialogUtils.createAlertBuilder(ParkingMapActivity.this, "获取附近停车场数据失败",
                                "请检查网络连接").show();
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse baseResponse = response.body();
                    // An empty body is ignored, and the list keeps its previous contents.
                    if (baseResponse == null) {
                        return;
                    }
                    // A result of 1 is treated as a server-side refusal, and its description is
                    // shown as a toast.
                    if (baseResponse.getResult() == 1) {
                        getLifecycleHelper().showToast(baseResponse.getDescription());
                        return;
                    }
                    if (baseResponse.getData() != null) {
                        // The data field is encrypted and is decrypted before JSON parsing; a null
                        // data field leaves the screen unchanged.
                        String data = CryptoUtils.decrypt(baseResponse.getData(), "DEFAULT_KEY_PLACEHOLDER");
                        Logger.debug("data", data);
                        ParkPotInfoListResponse listResponse = JsonUtils.fromJson(data, ParkPotInfoListResponse.class);
                        List<ParkPotInfo> list = new ArrayList<>();
                        // A zero totalcount gives an empty list, which still reaches showParkPots,
                        // so the count reads 0 and the old rows are replaced.
                        if (listResponse != null && listResponse.getTotalcount() > 0) {
                            for (ParkPotInfo parkPotInfo : listResponse.getList()) {
                                // baidula is used as latitude and baidulo as longitude, since
                                // LatLng takes latitude first. The distance is rounded to an int,
                                // so 1234.6 becomes 1235.
                                LatLng potLatLng = new LatLng(Double.parseDouble(parkPotInfo.getBaidula()),
                                        Double.parseDouble(parkPotInfo.getBaidulo()));
                                parkPotInfo.setDistance((int) Math.round(DistanceUtil.getDistance(center, potLatLng)));
                                list.add(parkPotInfo);
                            }
                        }
                        showParkPots(list);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示附近停车场: 地图标注和列表, 第一个(最近的)为推荐车场
     */
    private void showParkPots(List<ParkPotInfo> list) {
        // Replaces the previous list rather than merging with it.
        parkPots = list;
        parkListAdapter.setData(list);
        tvMapTotal.setText("附近 " + list.size() + " 个停车场");
        if (!list.isEmpty()) {
            // The first lot's id marks the recommended one for both the markers and the popup.
            parkMarkerManager.showParkMarkers(list, list.get(0).getParkpotid());
            parkMarkerManager.showParkPopup(list.get(0), list.get(0).getParkpotid());
            // Completes a selection made before the list arrived, such as one from the intent
            // extra.
            if (selectedParkPot != null) {
                selectParkMarker();
            }
        }
    }

    /**
     * 选中停车场: 地图上突出它的标注, 底部面板显示详情
     */
    private void selectParkPot(ParkPotInfo parkPot) {
        selectedParkPot = parkPot;
        bindParkPotInfo(parkPot);
        // Collapses the list and swaps the list panel for the detail panel.
        showFullList(false);
        includeResultList.setVisibility(View.GONE);
        includeResultInfo.setVisibility(View.VISIBLE);
        selectParkMarker();
    }

    private void selectParkMarker() {
        // Cancels any check still waiting from an earlier selection, so only the latest
        // selectedParkPot is highlighted. With no lots loaded nothing runs, and showParkPots calls
        // this again later.
        mMapView.removeCallbacks(selectMarkerTask);
        if (!parkPots.isEmpty()) {
            selectMarkerTask.run();
        }
    }

    /**
     * 显示停车场详情(与首页附近停车场详情相同)
     */
    private void bindParkPotInfo(final ParkPotInfo parkPot) {
        tvPlaygroundName.setText(parkPot.getParkpotname());

        // 最优停车场标志只给推荐车场
        boolean recommended = !parkPots.isEmpty() && parkPots.get(0).getParkpotid().equals(parkPot.getParkpotid());
        tvParkingType.setVisibility(recommended ? View.VISIBLE : View.GONE);
        tvPlaygroundMoney.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tvPlaygroundCarSitStatus.getLayoutParams());
        // When is_manage is 1, ivNbPark is shown and the occupancy label gets a 5 dp left margin
        // to space it from the icon; otherwise the margin is zero.
        if (parkPot.getIs_manage() == 1) {
            ivNbPark.setVisibility(View.VISIBLE);
            layoutParams.setMargins(DensityUtils.dp2px(this, 5f), 0, 0, 0);
        } else {
            ivNbPark.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
        }
        tvPlaygroundCarSitStatus.setLayoutParams(layoutParams);

        // Occupancy is hidden for classify "10" and for lots whose total count is 0.
        if (parkPot.getParkpotclassify().equals("10") || parkPot.getTotalparklotcount() == 0) {
            tvPlaygroundCarSitStatus.setVisibility(View.GONE);
        } else {
            tvPlaygroundCarSitStatus.setVisibility(View.VISIBLE);
            // The rate picks a band: 0 to 70 is green 充足, above 70 up to 90 is orange 少量, and
            // above 90 up to 100 is red 紧张. For example, 85 gives 少量.
            float percent = MoneyFormat.getOccupancyRate(parkPot);
            if (percent >= 0 && percent <= 70f) {
                tvPlaygroundCarSitStatus.setBackgroundResource(R.drawable.shape_green_bg_normal);
                tvPlaygroundCarSitStatus.setText("充足");
                tvPlaygroundCarSitStatus.setTextColor(getResources().getColor(R.color.text_green));
            } else if (percent > 70f && percent <= 90f) {
                tvPlaygroundCarSitStatus.setBackgroundResource(R.drawable.shape_yellowbg_normal);
                tvPlaygroundCarSitStatus.setText("少量");
                tvPlaygroundCarSitStatus.setTextColor(getResources().getColor(R.color.text_orange));
            } else if (percent > 90f && percent <= 100f) {
                tvPlaygroundCarSitStatus.setBackgroundResource(R.drawable.shape_red_bg_normal);
                tvPlaygroundCarSitStatus.setText("紧张");
                tvPlaygroundCarSitStatus.setTextColor(getResources().getColor(R.color.text_red));
            }
        }
        // Codes 01 to 07 and 09 have their own labels; any other code, including 08 and 10, falls
        // back to 普通停车场.
        switch (parkPot.getParkpotclassify()) {
            case "01":
                tvParkType.setText("路侧停车场");
                break;
            case "02":
                tvParkType.setText("广场式停车场");
                break;
            case "03":
                tvParkType.setText("地下停车场");
                break;
            case "04":
                tvParkType.setText("室内立体停车场");
                break;
            case "05":
                tvParkType.setText("升降式停车库");
                break;
            case "06":
                tvParkType.setText("地上停车场");
                break;
            case "07":
                tvParkType.setText("单层停车场");
                break;
            case "09":
                tvParkType.setText("其他停车场");
                break;
            default:
                tvParkType.setText("普通停车场");
                break;
        }
        tvPlaygroundDesc.setText(parkPot.getAddress());
        // Shows the rounded distance set in loadParkPots; a lot passed through the intent keeps
        // whatever distance it carried.
        tvLaunchNavi.setText(MoneyFormat.formatDistance(parkPot.getDistance()));

        // Replaced on every bind, so the navigation button always targets the lot shown now.
        llLaunchNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNaviChooser(parkPot);
            }
        });
    }

    /**
     * 导航方式选择
     */
    private void showNaviChooser(ParkPotInfo parkPot) {
        // 纬度在前, 经度在后
        final double[] coords = new double[]{Double.parseDouble(parkPot.getBaidula()),
                Double.parseDouble(parkPot.getBaidulo())};
        final String parkpotname = parkPot.getParkpotname();
        final String parkpotid = parkPot.getParkpotid();
        // Item positions 0, 1 and 2 match the switch cases below, in the same order as setItems.
        new ActionSheet.Builder(this).setTheme(R.style.IOSActionSheetStyleDefualt)
                .setItems("内置导航", "高德导航", "百度导航")
                .setOnItemClickListener(new ActionSheet.OnItemClickListener() {
                    @Override
                    public void onItemClick(ActionSheet actionSheet, int position, ActionSheet.Item item) {
                        switch (position) {
                            case 0:
                                parkMarkerManager.startBaiduNavi(coords, parkpotname, parkpotid);
                                break;
                            case 1:
                                // Amap and Baidu Map navigation start only when that app's package
                                // is installed; otherwise a dialog offers another way.
                                if (DeviceUtils.isPackageInstalled(ParkingMapActivity.this, "com.autonavi.minimap")) {
                                    parkMarkerManager.navigateByAmap(coords, parkpotname);
                                    break;
                                }
                                DialogUtils.createAlertBuilder(ParkingMapActivity.this, "提示",
                                        "您尚未安装高德地图app或app版本过低，无法导航，请更换导航方式或安装!").show();
                                break;
                            case 2:
                                if (DeviceUtils.isPackageInstalled(ParkingMapActivity.this, "com.baidu.BaiduMap")) {
                                    parkMarkerManager.routeByBaiduMap(coords, parkpotname);
                                    break;
                                }
                                parkMarkerManager.showInstallBaiduMapDialog(ParkingMapActivity.this);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * 列表展开占满屏幕时换用带标题的顶栏, 收起时换回搜索栏
     */
    private void showFullList(boolean show) {
        if (show) {
            scrollDownLayout.scrollToOpen();
        } else {
            scrollDownLayout.scrollToClose();
        }
        // The back bar and the title bar are never visible together; exactly one shows, depending
        // on whether the list is expanded.
        linearMapLeftReturnWithe.setVisibility(show ? View.VISIBLE : View.GONE);
        linearMapTitle.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onParkPotSelected(ParkPotInfo info) {
        selectParkPot(info);
    }

    @Override
    public void onParkPotClicked(ParkPotInfo info) {
        showNaviChooser(info);
    }

    /**
     * This screen shows parking only, so charging events from the manager have no effect here.
     */
    @Override
    public void onChargingSelected(ChargingInfo info) {
    }

    @Override
    public void onChargingClicked(ChargingInfo info) {
    }

    void onMapBackClick() {
        finish();
    }

    void onMapGoBackClick() {
        finish();
    }

    void goParkSearch() {
        Intent intent = new Intent();
        intent.putExtra("from", "1");
        intent.putExtra("city", PreferenceHelper.getInstance(this).getString("city", "宁波"));
        startTargetActivity(ParkingSearchActivity.class, intent);
    }

    void onCurrentScan() {
        startActivityForResult(new Intent(this, CaptureActivity.class), 1002);
    }

    void onTrafficStatus() {
        // Each tap flips traffic display from its current state, starting from off as set in
        // initMap.
        baiduMap.setTrafficEnabled(!baiduMap.isTrafficEnabled());
    }

    void onStartLocationClick() {
        // Re-centers at zoom 17 when a position is known; otherwise it starts a fresh location
        // request.
        if (AppGlobals.mLocation != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(AppGlobals.mLocation, 17.0F));
        } else {
            requestLocation();
        }
    }

    /**
     * 还没有当前位置时(未经过首页)向LocationHelper定位一次
     */
    private void requestLocation() {
        // Registers before requesting, so the later main-thread result reaches this activity.
        // Passing false means a cached fix is never reused here.
        getParkApp().getLocationManager().addLocationListener(this);
        getParkApp().getLocationManager().requestLocation(false);
    }

    /**
     * 定位结果: 与首页一样保存到AppGlobals.mLocation, 地图移到该位置并加载附近停车场
     */
    @Override
    public void onLocationChanged(LocationBean bean) {
        // Unregisters first, so later requests made elsewhere do not call back into this screen.
        // loadParkPots then finds mLocation set and sends the query instead of requesting a
        // location again.
        getParkApp().getLocationManager().removeLocationListener(this);
        AppGlobals.mLocation = new LatLng(bean.getLatitude(), bean.getLongitude());
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(AppGlobals.mLocation, 17.0F));
        loadParkPots();
    }

    @Override
    public void onLocationFailed() {
        // Unregisters on failure too, so a later tap registers afresh.
        getParkApp().getLocationManager().removeLocationListener(this);
        Toast.makeText(this, "暂未获取到当前位置，请稍后再试！", Toast.LENGTH_SHORT).show();
    }

    void onMapRefresh() {
        loadParkPots();
    }

    void mapTotalClick() {
        includeResultInfo.setVisibility(View.GONE);
        includeResultList.setVisibility(View.VISIBLE);
        // Expanding the list also swaps in the back bar through showFullList.
        showFullList(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity's lifecycle: it resumes after super and pauses before
        // super.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending marker check and detaches from the shared location helper, so no
        // callback reaches a destroyed activity. It also resets the marker manager singleton so it
        // no longer refers to this map.
        mMapView.removeCallbacks(selectMarkerTask);
        getParkApp().getLocationManager().removeLocationListener(this);
        mMapView.onDestroy();
        ParkMarkerManager.resetInstance();
        super.onDestroy();
    }
}
