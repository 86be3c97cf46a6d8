/*
 * Drives the app's home screen: a map preview with its gestures turned off, a search for parking
 * lots near the user, the user's vehicle cards, a notice carousel and several prompt dialogs.
 * Startup data loads as a chain of JSON requests whose responses are decrypted: carousel, then
 * current activity, then vehicle list, each started by the previous success. When the server
 * returns error code 1, the failed request is recorded in pendingRequestType, the key is renewed,
 * and onKeySaved replays that request. Each nearby search runs two lookups at the same time, the
 * server's lots by GPS and a Baidu POI search on a worker thread. Both report through the static
 * mHandler, which merges the two lists, filters them by radius and shows the result. The two
 * search-state fields are shared across threads; MapLoadTask wires the map on the first onResume,
 * and the location update that follows onResume or a refresh tap moves the map and starts the
 * search.
 */
package com.zenvetia.nbcloudpark.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.baidu.mapapi.utils.poi.BaiduMapPoiSearch;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.javonlee.dragpointview.view.DragPointView;
import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.net.ApiClient;
import com.zenvetia.nbcloudpark.app.ParkApp;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.base.BaseActivity;
import com.zenvetia.nbcloudpark.db.NbParkDbHelper;
import com.zenvetia.nbcloudpark.bus.BusEvent;
import com.zenvetia.nbcloudpark.bus.BusProvider;
import com.zenvetia.nbcloudpark.manager.KeyManager;
import com.zenvetia.nbcloudpark.manager.UserManager;
import com.zenvetia.nbcloudpark.map.LocationBean;
import com.zenvetia.nbcloudpark.map.LocationHelper;
import com.zenvetia.nbcloudpark.map.ParkMarkerManager;
import com.zenvetia.nbcloudpark.map.ParkingMapActivity;
import com.zenvetia.nbcloudpark.map.ParkingSearchActivity;
import com.zenvetia.nbcloudpark.model.ActivityNowResponse;
import com.zenvetia.nbcloudpark.model.BaseResponse;
import com.zenvetia.nbcloudpark.model.CarouselInfo;
import com.zenvetia.nbcloudpark.model.CarouselListResponse;
import com.zenvetia.nbcloudpark.model.ParkPotInfo;
import com.zenvetia.nbcloudpark.model.ParkPotInfoListResponse;
import com.zenvetia.nbcloudpark.model.UserBean;
import com.zenvetia.nbcloudpark.model.VehicleInfo;
import com.zenvetia.nbcloudpark.model.VehicleListResponse;
import com.zenvetia.nbcloudpark.service.ParkFeeService;
import com.zenvetia.nbcloudpark.task.AsyncTaskBase;
import com.zenvetia.nbcloudpark.utils.ClickUtils;
import com.zenvetia.nbcloudpark.utils.CryptoUtils;
import com.zenvetia.nbcloudpark.utils.DateUtils;
import com.zenvetia.nbcloudpark.utils.DensityUtils;
import com.zenvetia.nbcloudpark.utils.DeviceUtils;
import com.zenvetia.nbcloudpark.utils.DialogUtils;
import com.zenvetia.nbcloudpark.utils.JsonUtils;
import com.zenvetia.nbcloudpark.utils.Logger;
import com.zenvetia.nbcloudpark.utils.MoneyFormat;
import com.zenvetia.nbcloudpark.utils.NetworkUtils;
import com.zenvetia.nbcloudpark.utils.ParkPotMerger;
import com.zenvetia.nbcloudpark.utils.ParkingFeeCalculator;
import com.zenvetia.nbcloudpark.utils.PreferenceHelper;
import com.zenvetia.nbcloudpark.widget.ActionSheet;
import com.zenvetia.nbcloudpark.widget.AddCardView;
import com.zenvetia.nbcloudpark.widget.MyConvenientBanner.ConvenientBanner;
import com.zenvetia.nbcloudpark.widget.MyConvenientBanner.holder.CBViewHolderCreator;
import com.zenvetia.nbcloudpark.widget.MyNestedScrollView;
import com.zenvetia.nbcloudpark.widget.NoVehicleCardView;
import com.zenvetia.nbcloudpark.widget.NoticeBannerView;
import com.zenvetia.nbcloudpark.widget.ParkingCardHolder;
import com.zenvetia.nbcloudpark.widget.PullToRefresh.library.HomePullToRefreshScrollView;
import com.zenvetia.nbcloudpark.widget.PullToRefresh.library.ILoadingLayout;
import com.zenvetia.nbcloudpark.widget.PullToRefresh.library.PullToRefreshBase;
import com.zenvetia.nbcloudpark.widget.dialog.ActivityDialog;
import com.zenvetia.nbcloudpark.widget.dialog.AutoPayDialog;
import com.zenvetia.nbcloudpark.widget.dialog.ParkingRecordDialog;
import com.zenvetia.nbcloudpark.widget.dialog.PayTaxDialog;
import com.zenvetia.nbcloudpark.widget.zxingScan.com.google.zxing.activity.CaptureActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity itself handles the map, key and location callbacks. initMap registers it with the
 * map, initData registers it with the key manager, and onResume registers it with the location
 * manager, so all those events arrive in the methods further down.
 */
public class HomeActivity extends BaseActivity implements BaiduMap.OnMapClickListener, BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapTouchListener, BaiduMap.OnMyLocationClickListener,
        KeyManager.KeyCallback, LocationHelper.LocationListener {

    /**
     * Zoom that onMapLoaded uses both for the current position and for the saved fallback
     * position; moveMapToLocation passes its own literal 17 instead.
     */
    public static final float MAP_ZOOM_DEFAULT = 18.0F;
    public static final float MAP_ZOOM_LIST = 17.0F;
    /**
     * Message codes handled by MainHandler. Code 7 is posted each time either nearby search
     * finishes, and code 8 is posted by FeeCheckTask after it rewrites the fees in vehicleList.
     */
    public static final int MSG_WHAT_NEARPARKPOT = 7;
    public static final int MSG_WHAT_REFRESHVECHICLE = 8;

    /**
     * initData replaces this static handler each time it runs. Worker threads and network
     * callbacks post to it, so that merging the lots and redrawing the cards happens on the main
     * thread.
     */
    public static MainHandler mHandler;

    /**
     * Despite the name, this array holds both the storage permission and fine location.
     * hasLocationPermissions requires every entry, and initBaiduNavi requests the whole array with
     * request code 1.
     */
    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION
    };

    private static final String[] phonePermissions = {
            Manifest.permission.READ_PHONE_STATE
    };

    @BindView(R.id.map_view)
    TextureMapView mMapView;

    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    @BindView(R.id.rl_home_search)
    RelativeLayout rlHomeSearch;

    @BindView(R.id.rv_banner)
    RecyclerView rvBanner;

    @BindView(R.id.ll_near_by_content)
    LinearLayout llNearByContent;

    @BindView(R.id.ll_near_by_parking)
    LinearLayout llNearByParking;

    @BindView(R.id.no_near_by_parking)
    TextView noNearByParking;

    @BindView(R.id.rl_near_by_refresh)
    RelativeLayout rlNearByRefresh;

    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;

    @BindView(R.id.tv_nearby_parking)
    TextView tvNearbyParking;

    @BindView(R.id.tv_nearby_refresh)
    TextView tvNearbyRefresh;

    @BindView(R.id.ll_park_info)
    AutoLinearLayout llParkInfo;

    @BindView(R.id.linear_playground_position)
    AutoLinearLayout linearPlaygroundPosition;
    @BindView(R.id.tv_playground_name)
    TextView tvPlaygroundName;
    @BindView(R.id.tv_playground_money)
    TextView tvPlaygroundMoney;
    @BindView(R.id.ll_park_type)
    AutoLinearLayout llParkType;
    @BindView(R.id.tv_park_type)
    TextView tvParkType;
    @BindView(R.id.tv_playground_desc)
    TextView tvPlaygroundDesc;
    @BindView(R.id.tv_launch_navi)
    TextView tvLaunchNavi;
    @BindView(R.id.ll_launch_navi)
    AutoLinearLayout llLaunchNavi;
    @BindView(R.id.relative_info)
    AutoRelativeLayout relativeInfo;
    @BindView(R.id.linear_playground_name)
    AutoLinearLayout linearPlaygroundName;
    @BindView(R.id.tv_parking_type)
    TextView tvParkingType;
    @BindView(R.id.iv_nb_park)
    ImageView ivNbPark;
    @BindView(R.id.tv_playground_sitstatus)
    TextView tvPlaygroundCarSitStatus;
    @BindView(R.id.tv_playground_sit_status)
    TextView tvPlaygroundSitStatus;
    @BindView(R.id.tv_playground_type)
    TextView tvPlaygroundType;
    @BindView(R.id.ll_playground_desc)
    AutoLinearLayout llPlaygroundDesc;
    @BindView(R.id.tv_playground_freecount)
    TextView tvPlaygroundFreecount;
    @BindView(R.id.tv_playground_fysm)
    TextView tvPlaygroundFysm;
    @BindView(R.id.iv_marker_location)
    ImageView ivMarkerLocation;

    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_home_wallet)
    LinearLayout llHomeWallet;
    @BindView(R.id.ll_cdz)
    LinearLayout llCdz;
    @BindView(R.id.ll_carxfjl)
    LinearLayout llCarxfjl;
    @BindView(R.id.ll_topay)
    LinearLayout llTopay;
    /**
     * Shows one card per vehicle, one card for adding a vehicle, or one card for no network,
     * depending on which branch refreshParkCards takes.
     */
    @BindView(R.id.park_card_banner)
    ConvenientBanner parkCardBanner;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    @BindView(R.id.iv_home_topay)
    ImageView ivHomeTopay;

    @BindView(R.id.ll_home_order)
    LinearLayout llHomeOrder;
    @BindView(R.id.iv_home_order)
    ImageView ivHomeOrder;

    @BindView(R.id.iv_home_wallet)
    ImageView ivHomeWallet;
    @BindView(R.id.iv_home_cdz)
    ImageView ivHomeCdz;
    @BindView(R.id.iv_home_xfjl)
    ImageView ivHomeXfjl;
    @BindView(R.id.iv_home_feedback)
    ImageView ivHomeFeedback;


    /**
     * Notice carousel fed from carouselList. It starts turning in onResume and showNoticeBanner,
     * and stops in onPause.
     */
    @BindView(R.id.notice_banner)
    ConvenientBanner noticeBanner;
    @BindView(R.id.iv_temp_icon)
    ImageView ivTempIcon;
    @BindView(R.id.tv_logo)
    TextView tvLogo;
    @BindView(R.id.iv_toolbar_right_msg)
    ImageView ivToolbarRightMsg;
    @BindView(R.id.ll_toolbar_right)
    LinearLayout llToolbarRight;
    @BindView(R.id.ll_toolbar_left)
    ViewFlipper llToolbarLeft;
    @BindView(R.id.home_toolbar)
    Toolbar homeToolbar;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_home_search_voice)
    ImageView ivHomeSearchVoice;
    /**
     * Badge that shows the total repaycount of all vehicles. refreshParkCards hides it when that
     * total is zero or when there is no vehicle or no network.
     */
    @BindView(R.id.drag_point_view)
    DragPointView dragPointView;
    @BindView(R.id.line_view)
    View lineView;
    @BindView(R.id.home_app_bar)
    AppBarLayout homeAppBar;
    /**
     * Pulling down reruns the whole startup request chain. Each path that ends the chain calls
     * finishRefreshing to close the header.
     */
    @BindView(R.id.home_refresh_view)
    HomePullToRefreshScrollView homeRefreshView;

    // 百度地图
    private BaiduMap baiduMap;
    /**
     * Centre of the last nearby search. filterParkPotsInRadius measures the search radius from
     * this point.
     */
    private LatLng currentLatLng;
    private String cityName;
    private String longitudeText;
    private String latitudeText;
    private ParkMarkerManager parkMarkerManager;
    private KeyManager keyManager;
    private String mobileNum;
    private UserManager userBeanManager;
    private UserBean userBean;
    private LocationBean locationBean;
    /**
     * The notice banner pages read this list, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<CarouselInfo> carouselList = new ArrayList<>();
    /**
     * Holds one placeholder entry so the banner has exactly one page: "1" for the add-vehicle
     * card, "0" for the no-network card.
     */
    private List<String> cardStateList = new ArrayList<>();
    /**
     * Filled from the last vehicle-list response. FeeCheckTask reads it and changes its fee fields
     * on a worker thread, while the card banner pages show it on the main thread.
     */
    private List<VehicleInfo> vehicleList = new ArrayList<>();
    private String pendingStatus = "0";
    /**
     * Set again from the running-service check before every start and every stop, so a stale value
     * is never acted on.
     */
    private boolean parkFeeServiceRunning = false;

    /**
     * Lots returned by the server for the last GPS search, with distances filled in locally.
     */
    private List<ParkPotInfo> gpsParkPots = new ArrayList<>();
    /**
     * Lots turned from Baidu POI results. They are tagged with type "4" and classify "10" so
     * bindParkPotInfo can tell them apart.
     */
    private List<ParkPotInfo> poiParkPots = new ArrayList<>();
    /**
     * Result of the last merge. It may be the same list object as gpsParkPots or poiParkPots when
     * only one of them had entries.
     */
    private List<ParkPotInfo> mergedParkPots = new ArrayList<>();
    /**
     * Merged lots that fall inside searchRadius. This is the list that is shown and marked on the
     * map.
     */
    private List<ParkPotInfo> nearbyParkPots = new ArrayList<>();
    private Animation rotateAnimation;
    private Timer refreshTimer;
    // 1 - 搜索中 2 - 成功 3 - 失败
    private int gpsSearchState = 1;
    /**
     * Uses the same 1/2/3 coding as gpsSearchState. searchParkPotsAround resets both to 1 before
     * it starts a new pair of searches.
     */
    private int poiSearchState = 1;
    /**
     * While true, promptLocationService shows no second dialog. Either button of the open dialog
     * clears it.
     */
    private boolean locationDialogShown;
    /**
     * Shared by the carousel and activity failure alerts, so only one of those alerts is open at a
     * time. The alert's button clears it.
     */
    private boolean networkDialogShown;
    /**
     * Set by onResume and by the two refresh taps. relocateIfNeeded consumes it, so only the first
     * location update after each request moves the map and searches.
     */
    private boolean needRelocate;
    private MyNestedScrollView scrollView;
    /**
     * Stops onLocationFailed from repeating its notice. A successful update, onResume or a refresh
     * tap clears it, and onNearbyContent reads it to decide between prompting and opening the map.
     */
    private boolean locationFailedNotified;
    /**
     * Lets the search screen open once. onResume clears it again.
     */
    private boolean searchClicked;
    /**
     * Records which request hit error code 1 before the key is renewed: 1 vehicle list, 3 current
     * activity, 4 auto-pay switch. onKeySaved also maps 2 to the carousel.
     */
    private int pendingRequestType;
    /**
     * Parsed from the vehicle's isautopay value when its switch changes. setAutoPay sends it,
     * including when onKeySaved replays the request.
     */
    private int autoPayState;
    /**
     * The vehicle whose auto-pay switch was last changed. setAutoPay reads its plate type and
     * number.
     */
    private VehicleInfo currentVehicle;
    private PayTaxDialog payTaxDialog;
    private ActivityDialog  activityDialog;
    private ParkingRecordDialog  parkingRecordDialog;
    /**
     * Becomes true once a vehicle list response is parsed. onNewIntent reloads the startup chain
     * only while it is still false.
     */
    private boolean vehiclesLoaded;
    /**
     * True from initData until the map task posts its result. onResume starts loadMapData only
     * while it is true.
     */
    private boolean initialized;
    /**
     * Radius in metres for the last search. It is sent to the server and also used by the radius
     * filter; searchParkPotsAround sets it to 620.
     */
    private int searchRadius;
    /**
     * 0 until the overdue reminder has been shown once in this activity instance; updateRepayWarn
     * uses it to show the first reminder.
     */
    private int repayWarnShown;
    /**
     * Copy of the stored "qftx" preference, which updateRepayWarn sets to 1 after showing a
     * reminder.
     */
    private int warnCheckFlag;
    /**
     * Text of the last navigation key check. It is only written to the log.
     */
    String authMessage = null;

    /**
     * Logs each text-to-speech event under the tag "test_TTS"; playTTSText and getTTSState both
     * answer 1.
     */
    private BNOuterTTSPlayerCallback ttsCallback = new BNOuterTTSPlayerCallback() {

        @Override
        public void stopTTS() {
            Logger.info("test_TTS", "stopTTS");
        }

        @Override
        public void resumeTTS() {
            Logger.info("test_TTS", "resumeTTS");
        }

        @Override
        public void releaseTTSPlayer() {
            Logger.info("test_TTS", "releaseTTSPlayer");
        }

        @Override
        public int playTTSText(String speech, int bPreempt) {
            Logger.info("test_TTS", "playTTSText_" + speech + "_" + bPreempt);
            return 1;
        }

        @Override
        public void phoneHangUp() {
            Logger.info("test_TTS", "phoneHangUp");
        }

        @Override
        public void phoneCalling() {
            Logger.info("test_TTS", "phoneCalling");
        }

        @Override
        public void pauseTTS() {
            Logger.info("test_TTS", "pauseTTS");
        }

        @Override
        public void initTTSPlayer() {
            Logger.info("test_TTS", "initTTSPlayer");
        }

        @Override
        public int getTTSState() {
            Logger.info("test_TTS", "getTTSState");
            return 1;
        }
    };

    /**
     * Passed to BaiduNaviManager.init as its handler. Every message falls into the default case
     * and is dropped.
     */
    private Handler naviHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    return;
            }
        }
    };

    /**
     * Listener passed to BaiduNaviManager.init; it does nothing on start or end of playback.
     */
    private BaiduNaviManager.TTSPlayStateListener  ttsStateListener = new BaiduNaviManager.TTSPlayStateListener() {

        @Override
        public void playEnd() {
        }

        @Override
        public void playStart() {
        }
    };

    /**
     * 初始化地图
     */
    public class MapLoadTask extends AsyncTaskBase {

        /**
         * Sends its progress to the handler given here. notifyStarted posts what 0 and
         * notifyLoaded posts what 1 with the result bundle; loadMapData builds that handler.
         */
        public MapLoadTask(Context context, Handler handler) {
            super(context, handler);
        }

        protected void notifyStarted(Handler handler) {
            handler.obtainMessage(0).sendToTarget();
        }

        /**
         * The bundle posted here reaches handleNaviInitResult, which reads its "result" flag.
         */
        protected void notifyLoaded(Handler handler, Bundle bundle) {
            handler.obtainMessage(1, bundle).sendToTarget();
        }

        @Override
        protected void onStarted(Object handler) {
            // The map is wired up here, on the main thread, before onResume asks for a location.
            HomeActivity.this.initMap();
            notifyStarted((Handler) handler);
        }

        @Override
        protected void onLoaded(Object handler, Object result) {
            // Forwards to onResultPosted, which is empty, so the outcome only reaches the activity
            // through the message from publishResult.
            onResultPosted((Handler) handler, (Bundle) result);
        }

        @Override
        protected void publishResult(Object handler, Object result) {
            notifyLoaded((Handler) handler, (Bundle) result);
        }

        @Override
        protected Object runInBackground(Object handler, Object[] params) {
            // params is the empty String array that loadMapData passes to execute.
            return loadMapData((Handler) handler, (String[]) params);
        }

        /**
         * Returns the base task's result bundle, which handleNaviInitResult reads. The map was
         * wired up through initMap in onStarted.
         */
        protected Bundle loadMapData(Handler handler, String... params) {
            return getResultBundle();
        }

        protected void onResultPosted(Handler handler, Bundle bundle) {

        }
    }

    /**
     * A static nested class keeps no hidden reference to the activity; it reaches the activity
     * only through the SoftReference. initData creates it on the main thread, so handleMessage
     * runs there even when a worker thread posts.
     */
    public static class MainHandler extends Handler {

        private SoftReference<HomeActivity> softReference;

        public MainHandler(HomeActivity activity) {
            softReference = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_NEARPARKPOT:
                    // Any message sent while at least one search has left state 1 (2 = success, 3
                    // = failure) leads to a merge; with both still at 1 nothing happens. Both
                    // searches post, so the list is usually shown twice: first from the lookup
                    // that finished first, then from both.
                    if (softReference.get().gpsSearchState == 2 || softReference.get().poiSearchState == 3) {
                        softReference.get().mergeAndShowParkPots();
                    } else if (softReference.get().gpsSearchState == 3 || softReference.get().poiSearchState == 2) {
                        softReference.get().mergeAndShowParkPots();
                    } else if (softReference.get().gpsSearchState == 2 && softReference.get().poiSearchState == 2) {
                        softReference.get().mergeAndShowParkPots();
                    }
                    break;
                case MSG_WHAT_REFRESHVECHICLE:
                    // Rebuilds the cards from vehicleList, which FeeCheckTask has just updated
                    // with new holding times and fees.
                    softReference.get().refreshParkCards();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 检查是否有车辆停车，如果有向handler发消息更新UI上的停车费
     */
    private class FeeCheckTask implements Runnable {

        /**
         * Set during one pass and cleared again before the refresh message goes out, so the next
         * run starts from false.
         */
        boolean hasParkingVehicle = false;

        @Override
        public void run() {
            // The worker gets its own Looper before the check runs. The Looper is quit once the check
            // is done, so loop() returns and the thread ends.
            Looper.prepare();
            checkParkingFees();
            Looper.myLooper().quit();
            Looper.loop();
        }

        private void checkParkingFees() {
            // Nothing to check when the list is null, empty, or holds a single null entry.
            if (vehicleList == null || vehicleList.isEmpty() || (vehicleList.size() == 1 && vehicleList.get(0) == null)) {
                return;
            }
            for (VehicleInfo vehicleInfo : vehicleList) {
                // Only vehicles with parkstate "1" get a new holding time and possibly a new fee.
                if (vehicleInfo.getParkstate().equals("1")) {
                    hasParkingVehicle = true;
                    // 已停车时长
                    vehicleInfo.setHodingtime(DateUtils.getHoldingTime(vehicleInfo.getParktimestr()));
                    // 计算已停车时长(秒)
                    vehicleInfo.setHodingsecond(DateUtils.getHoldingSeconds(vehicleInfo.getParktimestr()).intValue());
                    // Amount still owed: total minus paid minus discount. For example, total 500,
                    // paid 300, discount 100 gives 100, which is above zero, so the fee is
                    // recalculated.
                    int remainMoney = vehicleInfo.getPaymenttotal() - (vehicleInfo.getPayment() +
                            vehicleInfo.getPaypreferential());
                    // The fee is recalculated when the vehicle has no free seconds or still owes
                    // money. Otherwise it is recalculated only after the grace window below has
                    // run out.
                    if (vehicleInfo.getFreesecond() == 0 || remainMoney > 0) {
                        updateVehicleFee(vehicleInfo);
                    } else {
                        int maxFree;
                        // Grace window in minutes: 15 for businesstype "2", otherwise 3.
                        if (vehicleInfo.getBusinesstype().equals("1")) {
                            maxFree = 3;
                        } else if (vehicleInfo.getBusinesstype().equals("2")) {
                            maxFree = 15;
                        } else {
                            maxFree = 3;
                        }
                        int max = maxFree * 60;
                        // Grace seconds left, counted from the end of the free time. Example:
                        // window 3 minutes gives 180; holding 1000 s with 700 free gives 180 -
                        // (1000 - 700) = -120, which is below zero, so the fee is recalculated.
                        int remain = max - (vehicleInfo.getHodingsecond() - vehicleInfo.getFreesecond());
                        if (remain < 0) {
                            updateVehicleFee(vehicleInfo);
                        }
                    }
                }
            }
            // One message after the whole loop, so the cards are rebuilt once per pass and not
            // once per vehicle.
            if (hasParkingVehicle) {
                hasParkingVehicle = false;
                mHandler.sendMessage(mHandler.obtainMessage(MSG_WHAT_REFRESHVECHICLE));
            }
        }

        /**
         * 根据入场时间计算停车费用
         */
        private void updateVehicleFee(VehicleInfo info) {
            // 格式化入场时间
            Date inDate = DateUtils.parseDate(info.getParktimestr(), "yyyy-MM-dd HH:mm:ss");
            // 格式化当前时间
            Date nowDate = DateUtils.parseDate(DateUtils.getCurrentTime(), "yyyyMMddHHmmss");
            try {
                // The entry time is parsed with a dashed pattern and the current time with a
                // compact one; both patterns must match the strings DateUtils produces. The result
                // replaces paymenttotal, which the next pass compares against the payments.
                int fee = ParkingFeeCalculator.calculateFeeWithGrace(info.getRatetype(), inDate,
                        nowDate, info.getHphm(), info.isIs_charging());
                info.setPaymenttotal(fee);
            } catch (ParseException e) {
            }
        }
    }

    /**
     * 搜索附近停车场
     */
    private class NearbySearchTask implements Runnable {

        /**
         * Created on first search and destroyed as soon as a result arrives.
         */
        private PoiSearch poiSearch;
        private LatLng nearByCenter;

        /**
         * The same centre is used for the search and for each result's distance.
         */
        public NearbySearchTask(LatLng center) {
            this.nearByCenter = center;
        }

        @Override
        public void run() {
            // The worker gets a Looper before the search starts. loop() then blocks this thread
            // until the search result quits that Looper.
            Looper.prepare();
            searchNearbyParking();
            Looper.loop();
        }

        /**
         * Searches for the keyword "停车场" within 620 m, nearest first, first page only, at most 20
         * results.
         */
        private void searchNearbyParking() {
            if (poiSearch == null) {
                poiSearch = PoiSearch.newInstance();
                poiSearch.setOnGetPoiSearchResultListener(poiListener);
            }
            PoiNearbySearchOption option = new PoiNearbySearchOption();
            option.keyword("停车场");
            option.location(nearByCenter);
            option.radius(620);
            // 由近到远
            option.sortType(PoiSortType.distance_from_near_to_far);
            option.pageNum(0);
            option.pageCapacity(20);
            // The search is asynchronous. The listener below receives the result and quits this
            // thread's Looper, which ends the loop in run.
            poiSearch.searchNearby(option);
        }

        private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // A null result or "not found" marks the POI side as failed (3) and posts, so the
                // GPS result can be shown on its own.
                if (null == poiResult || poiResult.error == SearchResult.ERRORNO
                        .RESULT_NOT_FOUND) {
                    getLifecycleHelper().showToast("未找到结果");
                    poiSearchState = 3;
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_WHAT_NEARPARKPOT));
                } else {
                    // Other error codes leave poiSearchState at 1 but still post the message
                    // below. The handler then merges only if the GPS side has already finished.
                    if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        // poiParkPots is replaced only when there is at least one result, yet the
                        // state becomes 2 either way.
                        if (poiResult != null && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
                            poiParkPots.clear();
                            for (PoiInfo info : poiResult.getAllPoi()) {
                                ParkPotInfo potInfo = new ParkPotInfo();
                                potInfo.setParkpotid(info.uid);
                                potInfo.setParkpotname(info.name);
                                // Type "4" and classify "10" mark an entry as coming from the POI
                                // search. bindParkPotInfo hides the occupancy badge for classify
                                // "10".
                                potInfo.setParkpottype("4");
                                potInfo.setParkpotclassify("10");
                                potInfo.setBaidula(String.valueOf(info.location.latitude));
                                potInfo.setBaidulo(String.valueOf(info.location.longitude));
                                potInfo.setAddress(info.address);
                                // Straight-line distance rounded to whole metres; for example,
                                // 123.6 becomes 124.
                                int distance = Integer.parseInt("" + Math.round(DistanceUtil
                                        .getDistance(nearByCenter, info.location)));
                                potInfo.setDistance(distance);
                                poiParkPots.add(potInfo);
                            }
                        }
                        poiSearchState = 2;
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_WHAT_NEARPARKPOT));
                }
                // Destroying the search and quitting the Looper lets loop() in run return, so the
                // worker thread ends.
                poiSearch.destroy();
                Looper.myLooper().quit();
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult detail) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home2;
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initialized = true;
        mobileNum = getMobileNum();
        userBean = getUserBean();
        AppGlobals.logined = PreferenceHelper.getInstance(getApplicationContext()).getBoolean("logined", false);
        AppGlobals.sessionid = PreferenceHelper.getInstance(this).getInt("sessionid", -1);
        mHandler = new MainHandler(this);

        keyManager = getParkApp().getKeyManager();
        keyManager.setCallback(this);
        AppGlobals.key = keyManager.getStoredKey(this);

        initToolbar();
        initViews();
        reloadHomeData();
    }

    private void initToolbar() {
        setSupportActionBar(homeToolbar);
    }

    private void initViews() {
        // Removes the badge's listeners so it only shows a count.
        dragPointView.setOnPointDragListener(null);
        dragPointView.setOnDragListener(null);
        dragPointView.setOnTouchListener(null);
        // 设置scroll view下拉刷新模式
        homeRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // Spin animation played on ivRefresh while a nearby search runs.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotating_anim);
        userBeanManager = getParkApp().getMyUserBeanManager();
        homeRefreshView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<MyNestedScrollView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<MyNestedScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Each time the pull starts, the header's "last updated" label is set to the
                // current time, formatted with the pattern from resources.
                if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
                    String label = new SimpleDateFormat(activity.getString(R.string.list_month_day_hour_mm)).format(new Date());
                    String listLabel = activity.getString(R.string.list_pull_last_update_time_label) + label;
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(listLabel);
                }
            }
        });
        scrollView = homeRefreshView.getRefreshableView();
        // Returns false so touches still reach the scroll view and pull-to-refresh.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        configRefreshLabels();
        homeRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MyNestedScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyNestedScrollView> refreshView) {
                // Reruns the carousel, activity and vehicle chain; the header closes when that
                // chain ends.
                reloadHomeData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyNestedScrollView> refreshView) {

            }
        });
        // vehicleList is still empty here, so the banner starts with either the add-vehicle card
        // or the no-network card.
        refreshParkCards();
    }

    private void configRefreshLabels() {
        // The first loading layout covers pulling down from the start, the second pulling up from
        // the end. Only pulling from the start is enabled in initViews.
        ILoadingLayout headerLayout = homeRefreshView.getLoadingLayoutProxy(true, false);
        headerLayout.setPullLabel("下拉刷新");
        headerLayout.setRefreshingLabel("正在刷新中...");
        headerLayout.setReleaseLabel("释放即可刷新");

        ILoadingLayout footerLayout = homeRefreshView.getLoadingLayoutProxy(false, true);
        footerLayout.setPullLabel("上拉加载更多");
        footerLayout.setRefreshingLabel("拼命加载中...");
        footerLayout.setReleaseLabel("释放即可加载更多");
    }

    private void reloadHomeData() {
        // Starts only the carousel request. The activity request and the vehicle list follow when
        // the step before them succeeds.
        loadCarousel();
    }

    private void loadMapData() {

        // The handler runs on the main thread. Message 0 shows a progress dialog; message 1 closes
        // it, clears initialized so later onResume calls skip the task, and checks the bundle to
        // decide on navigation setup.
        MapLoadTask mapLoadTask = new MapLoadTask(this, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        showProgressDialog("正在初始化地图数据, 请稍候...");
                        break;
                    case 1:
                        dismissProgressDialog();
                        initialized = false;
                        handleNaviInitResult((Bundle)msg.obj);
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        });
        mapLoadTask.execute(new String[0]);
    }

    private void handleNaviInitResult(Bundle bundle) {
        // A missing "result" counts as false, and then the navigation engine is not set up.
        if (bundle.getBoolean("result", false)) {
            initBaiduNavi();
        }
    }

    private boolean hasLocationPermissions() {
        // Checks every entry of storagePermissions for this package and returns false at the first
        // one that is not granted.
        PackageManager pm = getPackageManager();
        for (String permission : storagePermissions) {
            if (PackageManager.PERMISSION_GRANTED != pm.checkPermission(permission, this.getPackageName())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1 comes from initBaiduNavi: once everything is granted the engine is initialized.
        if (requestCode == 1 && hasLocationPermissions()) {
            initBaiduNavi();
        }
    }

    private void initBaiduNavi() {

        // On API 23 and later, missing permissions are requested with code 1 and this method
        // returns; onRequestPermissionsResult calls it again once all are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 大于等于23版本 动态请求存储和定位权限
            if (!hasLocationPermissions()) {
                requestPermissions(storagePermissions, 1);
                return;
            }
        }

        // Starts the navigation engine in the app's folder on external storage. Success stores a
        // global flag and applies the settings; failure clears the flag.
        BaiduNaviManager.getInstance().init(this, ParkApp.mSDCardPath, ParkApp.APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                // Status 0 means the key check passed. Both outcomes only build a message for the
                // log.
                if (0 == status) {
                    HomeActivity.this.authMessage = "key校验成功!";
                } else {
                    HomeActivity.this.authMessage = "key校验失败, " + msg;
                }

                Logger.debug(className, HomeActivity.this.authMessage);
            }

            @Override
            public void initSuccess() {
                AppGlobals.mIsEngineInitSuccess = true;
                configNaviSettings();
            }

            @Override
            public void initStart() {
            }

            @Override
            public void initFailed() {
                AppGlobals.mIsEngineInitSuccess = false;
            }
        }, null, naviHandler, ttsStateListener);
    }

    /**
     * Runs only after initSuccess, because it changes settings of the engine that has just
     * started.
     */
    private void configNaviSettings() {

        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        BNaviSettingManager.setVoiceMode(1);
        BNaviSettingManager.setRealRoadCondition(1);
        BNaviSettingManager.setIsAutoQuitWhenArrived(true);
        Bundle bundle = new Bundle();
        bundle.putString("tts_app_id", "YOUR_TTS_APP_ID");
        BNaviSettingManager.setNaviSdkParam(bundle);
    }

    private void loadCarousel() {

        // The only parameter is the module name. The session id goes in through buildRequest.
        Map<String, String> params = new HashMap<>();
        params.put("mmodule", "app");

        try {
            String jsonRequest = ApiClient.buildRequest(AppGlobals.sessionid, "getCarouselList", params);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest);
            // Retrofit runs these callbacks on the Android main thread, so they may touch views
            // directly.
            ApiClient.getInstance(this.getApplicationContext()).getApiService().getCarouselList(body).enqueue
                    (new Callback<BaseResponse>() {
                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable ex) {
                            // Failure ends the chain: no activity or vehicle request follows. The
                            // networkDialogShown flag keeps the alert to one at a time.
                            finishRefreshing();
                            dismissProgressDialog();
                            Logger.debug(className, ex.getMessage());
                            if (!isFinishing()) {
                                if (!networkDialogShown) {
                                    DialogUtils.createAlertBuilder(HomeActivity.this, "获取轮播图失败", "请检查网络连接",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    networkDialogShown = false;
                                                }
                                            }).show();
                                    networkDialogShown = true;
                                }
                            }
                        }

                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            BaseResponse baseResponse = response.body();
                            // An empty body also ends the chain, after closing the refresh header
                            // and the progress dialog.
                            if (null == baseResponse) {
                                finishRefreshing();
                                dismissProgressDialog();
                                return;
                            }
                            // Result 1 shows the server's description and ends the chain; this
                            // request does not look at the error code.
                            if (baseResponse.getResult() == 1) {
                                finishRefreshing();
                                dismissProgressDialog();
                                lifecycleHelper.showToast(baseResponse.getDescription());
                            } else {
                                // 请求成功
                                if (null != baseResponse.getData()) {
                                    dismissProgressDialog();
                                    // Decrypted with a fixed string key, while the activity and
                                    // vehicle responses use AppGlobals.key.
                                    String data = CryptoUtils.decrypt(baseResponse.getData(), "DEFAULT_KEY_PLACEHOLDER");
                                    Logger.debug("data", data);
                                    CarouselListResponse carouselListResponse = JsonUtils.fromJson
                                            (data, CarouselListResponse.class);
                                    // The carousel is replaced only when the response has at least
                                    // one entry; otherwise the old pages stay.
                                    if (null != carouselListResponse && carouselListResponse
                                            .getTotalcount() > 0) {
                                        carouselList.clear();
                                        carouselList.addAll(carouselListResponse.getList());
                                        showNoticeBanner();
                                    }
                                }
                                // 轮播图加载完成，加载新人礼活动接口
                                loadActivityNow();
                            }

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadActivityNow() {

        Map<String, String> params = new HashMap<>();

        // The current activity is looked up per phone number.
        params.put("mobilenum", mobileNum);

        try {
            String jsonRequest = ApiClient.buildRequest(AppGlobals.sessionid, "getActivityNow",
                    params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest);
            ApiClient.getInstance(this.getApplicationContext()).getApiService().getActivityNow(body).enqueue
                    (new Callback<BaseResponse>() {
                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable ex) {
                            finishRefreshing();
                            dismissProgressDialog();
                            Logger.debug(className, ex.getMessage());
                            if (!isFinishing()) {
                                if (!networkDialogShown) {
                                    DialogUtils.createAlertBuilder(HomeActivity.this, "获取新人礼活动失败", "请检查网络连接",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    networkDialogShown = false;
                                                }
                                            }).show();
                                    networkDialogShown = true;
                                }
                            }
                        }

                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            BaseResponse baseResponse = response.body();
                            if (null == baseResponse) {
                                finishRefreshing();
                                dismissProgressDialog();
                                return;
                            }
                            if (baseResponse.getResult() == 1) {
                                // Error code 0 shows the message, 1 renews the key so the request
                                // can be replayed, and 2 asks the user to log in again. The chain
                                // stops in every case, and the vehicle list loads only after a
                                // replay succeeds.
                                switch (baseResponse.getErrorcode()) {
                                    case 0:
                                        finishRefreshing();
                                        dismissProgressDialog();
                                        lifecycleHelper.showToast(baseResponse.getDescription());
                                        break;
                                    // Error code 1 records which request failed and refreshes the
                                    // key. onKeySaved then replays that request.
                                    case 1:
                                        // 刷新密钥后重试
                                        pendingRequestType = 3;
                                        keyManager.renewKey();
                                        break;
                                    case 2:
                                        finishRefreshing();
                                        dismissProgressDialog();
                                        showReloginDialog(baseResponse.getDescription());
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // 请求成功
                                if (null != baseResponse.getData()) {
                                    // 弹出新人礼活动
                                    dismissProgressDialog();
                                    // Decrypted with the session key obtained from KeyManager.
                                    String data = CryptoUtils.decrypt(baseResponse.getData(),
                                            AppGlobals.key);
                                    Logger.debug("data", data);
                                    final ActivityNowResponse activityResponse = JsonUtils.fromJson(data, ActivityNowResponse.class);
                                    // A dialog is shown only when the user hasn't joined, the
                                    // activity id is nonzero, and the id differs from the stored
                                    // one. For example, stored 12 and received 15 shows the dialog
                                    // and stores 15; a later response with 15 shows nothing.
                                    if (activityResponse != null && activityResponse.getIs_join() != null && activityResponse.getIs_join()
                                            .equals("0") && activityResponse.getActivityid() != 0) {
                                        // 如果活动ID变化了，显示新的活动
                                        int prevActivityId = PreferenceHelper.getInstance
                                                (HomeActivity.this).getInt("activityid", 0);
                                        if (activityResponse.getActivityid() != prevActivityId) {
                                            // Dropping the old dialog makes showActivityDialog
                                            // build a new one with this response's image and id;
                                            // otherwise it would reuse the one created earlier.
                                            activityDialog = null;
                                            showActivityDialog(activityResponse);
                                            // 保存活动ID
                                            PreferenceHelper.getInstance(HomeActivity.this).putInt("activityid", activityResponse.getActivityid());
                                        }
                                    }
                                }
                                // 加载车辆列表
                                loadVehicleList();
                            }

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 一键缴费提示
     */
    private void showPayTaxDialog() {
        // Built once and reused; its confirm button opens the pay screen.
        if (payTaxDialog == null) {
            payTaxDialog = new PayTaxDialog(this);
            payTaxDialog.setListener(new PayTaxDialog.PayTaxDialogListener() {
                @Override
                public void onConfirm() {
                    startTargetActivity(PayTaxActivity.class, new Intent());
                }
            });
        }

        // 设置宽度
        if (payTaxDialog != null && !payTaxDialog.isShowing()) {
            // Width is 70% of the display width; for example, 1080 px gives 756. The dialog can't
            // be cancelled, so only its own button closes it.
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = payTaxDialog.getWindow().getAttributes();
            p.width = (int) ((d.getWidth()) * 0.7);
            payTaxDialog.getWindow().setAttributes(p);
            Window window = payTaxDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            payTaxDialog.setCancelable(false);

            payTaxDialog.show();
        }
    }

    private void dismissParkingRecordDialog() {
        // The reference is cleared so the next reminder builds a new dialog.
        if (parkingRecordDialog != null && parkingRecordDialog.isShowing()) {
            parkingRecordDialog.dismiss();
            parkingRecordDialog = null;
        }
    }

    /**
     * 逾期提醒
     */
    private void showParkingRecordDialog() {
        // Built on first use; its button opens the parking records screen.
        if (parkingRecordDialog == null) {
            parkingRecordDialog = new ParkingRecordDialog(this);
            parkingRecordDialog.setListener(new ParkingRecordDialog.ParkingRecordDialogListener() {
                @Override
                public void onViewRecords() {
                    startTargetActivity(ParkingRecordActivity.class, new Intent());
                }
            });
        }

        // 设置宽度
        if (parkingRecordDialog != null && !parkingRecordDialog.isShowing()) {
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = parkingRecordDialog.getWindow().getAttributes();
            // Same sizing as the pay dialog: 70% of the display width, centred, not cancellable.
            p.width = (int) ((d.getWidth()) * 0.7);
            parkingRecordDialog.getWindow().setAttributes(p);
            Window window = parkingRecordDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            parkingRecordDialog.setCancelable(false);

            parkingRecordDialog.show();
        }
    }

    /**
     * 新人礼活动
     */
    private void showActivityDialog(final ActivityNowResponse response) {
        // A dialog that already exists is reused. Its click listener keeps the response it was
        // created with, which is why loadActivityNow clears the field before showing a new
        // activity.
        if (activityDialog == null) {
            activityDialog = new ActivityDialog(this, response.getActivityimg());
            activityDialog.setListener(new ActivityDialog.ActivityDialogListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent();
                    intent.putExtra("activityid", response.getActivityid());
                    startTargetActivity(ActivityDetailActivity.class, intent);
                }
            });
        }

        // 设置宽度
        if (activityDialog != null && !activityDialog.isShowing()) {
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = activityDialog.getWindow().getAttributes();
            // 76% of the display width; for example, 1080 px gives 820.
            p.width = (int) ((d.getWidth()) * 0.76);
            activityDialog.getWindow().setAttributes(p);
            Window window = activityDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            activityDialog.setCancelable(false);

            activityDialog.show();
        }
    }

    private void refreshParkCards() {
        // Picks one of three layouts: network with vehicles, network without vehicles, or no
        // network. All three set the banner height to 155 dp.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parkCardBanner.getLayoutParams();
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (vehicleList != null && vehicleList.size() > 0) {
                // 有绑定车辆
                int countTotal = 0;
                // Sums the overdue counts for the badge; for example, 2 and 1 show "3".
                for (int i = 0; i < vehicleList.size(); i++) {
                    countTotal += vehicleList.get(i).getRepaycount();
                }
                if (countTotal > 0) {
                    dragPointView.setVisibility(View.VISIBLE);
                    dragPointView.setText("" + countTotal);
                } else {
                    dragPointView.setVisibility(View.GONE);
                }
                params.height = DensityUtils.dp2px(this, 155.0F);
                parkCardBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public ParkingCardHolder createHolder() {
                        ParkingCardHolder parkingCardHolder = new ParkingCardHolder();
                        parkingCardHolder.setSwitchListener(new ParkingCardHolder.SwitchListener() {
                            @Override
                            public void onSwitchChanged(final VehicleInfo vehicleInfo, ImageView imageView) {
                                // The switch reports the new state through isautopay. A value of 1
                                // is sent straight away; anything else first asks for confirmation
                                // through a dialog with payState 1.
                                autoPayState = Integer.parseInt(vehicleInfo.getIsautopay());
                                currentVehicle = vehicleInfo;
                                if (autoPayState == 1) {
                                    showProgressDialog("正在打开...");
                                    setAutoPay(autoPayState);
                                } else {
                                    showAutoPayDialog("确定关闭自动支付功能吗？",
                                            "关闭自动支付，离场时后台将不能自动扣除余额里的金额，只能手动通过一网通银联卡或者支付宝或者微信或者余额支付停车费",
                                            "确定", "取消", 1, vehicleInfo, imageView);
                                }
                            }
                        });
                        return parkingCardHolder;
                    }
                }, vehicleList).setPageIndicator(new int[]{R.drawable.banner_indicator_dot_normal, R.drawable.banner_indicator_dot_enable});
                // Vehicle cards don't loop. The page dots are shown, and the current page is kept
                // after the pages are rebuilt.
                parkCardBanner.setCanLoop(false);
                parkCardBanner.setPointViewVisible(true);
                parkCardBanner.notifyDataSetChanged();

                // Keeps the current page after the rebuild; page 0 or an invalid negative index
                // falls back to 0.
                if (parkCardBanner.getCurrentItem() > 0) {
                    parkCardBanner.setcurrentitem(parkCardBanner.getCurrentItem());
                } else {
                    parkCardBanner.setcurrentitem(0);
                }
                // 车辆被加载后启动停车费更新服务
                startParkFeeService();
            } else {
                // 没有绑定车辆
                cardStateList.clear();
                // The single "1" entry gives exactly one page, which holds the add-vehicle card.
                cardStateList.add("1");
                params.height = DensityUtils.dp2px(this, 155.0F);
                dragPointView.setVisibility(View.GONE);
                parkCardBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public AddCardView createHolder() {
                        return new AddCardView();
                    }
                }, cardStateList).setPageIndicator(new int[]{R.drawable.banner_indicator_dot_normal, R
                        .drawable.banner_indicator_dot_enable});
                parkCardBanner.setCanLoop(false);
                parkCardBanner.setPointViewVisible(false);
            }
        } else {
            // 无网络
            cardStateList.clear();
            // The single "0" entry gives one page, which holds the no-network card.
            cardStateList.add("0");
            params.height = DensityUtils.dp2px(this, 155.0F);
            dragPointView.setVisibility(View.GONE);
            parkCardBanner.setPages(new CBViewHolderCreator() {
                @Override
                public NoVehicleCardView createHolder() {
                    return new NoVehicleCardView();
                }
            }, cardStateList).setPageIndicator(new int[]{R.drawable.banner_indicator_dot_normal, R.drawable.banner_indicator_dot_enable});
            parkCardBanner.setCanLoop(false);
            parkCardBanner.setPointViewVisible(false);
        }
    }

    /**
     * 获取车辆列表
     */
    private void loadVehicleList() {

        Map<String, String> params = new HashMap<>();
        params.put("mobilenum", mobileNum);
        // The vehicle request carries the phone number and the client id.
        params.put("clientid", AppGlobals.clientId);

        try {
            String jsonRequest = ApiClient.buildRequest(AppGlobals.sessionid, "getVehicleList", params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest);
            ApiClient.getInstance(this.getApplicationContext()).getApiService().getVehicleList(body)
                    .enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable ex) {
                            // Each failure shows its own alert; this request has no single-dialog
                            // flag.
                            finishRefreshing();
                            dismissProgressDialog();
                            Logger.debug(className, ex.getMessage());
                            if (!isFinishing()) {
                                showAlertDialog("获取已绑定车辆失败", "请检查网络连接");
                            }
                        }

                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            BaseResponse baseResponse = response.body();
                            if (null == baseResponse) {
                                finishRefreshing();
                                dismissProgressDialog();
                                return;
                            }
                            if (baseResponse.getResult() == 1) {
                                switch (baseResponse.getErrorcode()) {
                                    case 0:
                                        dismissProgressDialog();
                                        finishRefreshing();
                                        lifecycleHelper.showToast(baseResponse.getDescription());
                                        break;
                                    case 1:
                                        // 刷新密钥后重试
                                        pendingRequestType = 1;
                                        keyManager.renewKey();
                                        break;
                                    case 2:
                                        dismissProgressDialog();
                                        finishRefreshing();
                                        showReloginDialog(baseResponse.getDescription());
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                if (baseResponse.getData() != null) {
                                    dismissProgressDialog();
                                    finishRefreshing();
                                    String data = CryptoUtils.decrypt(baseResponse.getData(),
                                            AppGlobals.key);
                                    Logger.debug("data", data);
                                    VehicleListResponse vehicleListResponse = JsonUtils.fromJson
                                            (data, VehicleListResponse.class);
                                    if (vehicleListResponse != null) {
                                        // The local vehicle table is emptied and refilled from the
                                        // response, so it mirrors the latest server list.
                                        // vehicleList is cleared even when the count is 0, which
                                        // switches the banner to the add-vehicle card.
                                        if (NbParkDbHelper.VehicleDao.getVehicleInfoCount
                                                (HomeActivity.this) > 0) {
                                            NbParkDbHelper.clearVehicleData(HomeActivity.this);
                                        }
                                        vehicleList.clear();
                                        if (vehicleListResponse.getTotalcount() > 0) {
                                            NbParkDbHelper.VehicleDao.addVehicleInfoList(
                                                    HomeActivity.this, vehicleListResponse.getList());
                                            vehicleList.addAll(vehicleListResponse.getList());
                                        }
                                        // The cards are rebuilt before the overdue reminder is
                                        // checked with the server's warning count.
                                        refreshParkCards();
                                        // 逾期提醒
                                        updateRepayWarn(vehicleListResponse.getRepaycount_warn());
                                        vehiclesLoaded = true;
                                    }
                                }
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveMessagePushSetting() {
        // Stored under the phone number plus "open_msg"; it is true when messagepush is 1.
        // userBean is read only once, in initData.
        if (userBean != null) {
            PreferenceHelper.getInstance(getApplicationContext()).putBoolean(mobileNum + "open_msg",
                    userBean.getMessagepush() == 1);
        }
    }

    protected void handleEvent(BusEvent event) {
        // Code 266 is posted by setAutoPay after a successful change; it updates the message icon
        // and reloads vehicles so the cards match the server. Code 306 only updates the icon. Code
        // 316 starts a fee check.
        switch (event.getCode()) {
            case 266:
                updateMessageIcon();
                loadVehicleList();
                break;
            case 306:
                updateMessageIcon();
                break;
            case 316:
                startFeeCheck();
                break;
            default:
                break;
        }
    }

    /**
     * 从数据库获取未读消息数量
     */
    private void updateMessageIcon() {
        // Counts unread messages in the local database for this session and phone number.
        int messageCount = NbParkDbHelper.MessageDao.getMessageCount(this, AppGlobals.sessionid,
                mobileNum);
        if (messageCount > 0) {
            ivToolbarRightMsg.setImageResource(R.drawable.top_mail_icon_new);
        } else {
            ivToolbarRightMsg.setImageResource(R.drawable.top_mail_icon);
        }
    }

    private void finishRefreshing() {
        // 取消下拉刷新状态

        if (homeRefreshView.isRefreshing()) {
            // Posted to the view so the refresh header closes on a later pass of the main loop.
            // Nothing happens when no refresh is running.
            homeRefreshView.post(new Runnable() {
                @Override
                public void run() {
                    homeRefreshView.onRefreshComplete();
                }
            });
        }
    }

    private void promptLocationService() {
        // Prompts only when location services are off and no prompt is open. Confirming opens the
        // system settings.
        if (!LocationHelper.isLocationServiceEnabled(this)) {
            if (!locationDialogShown) {
                DialogUtils.createChoiceBuilder(this, "提示", "请开启定位服务,获取更精确的位置!", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LocationHelper.openLocationSettings(HomeActivity.this);
                                locationDialogShown = false;
                            }
                        }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        locationDialogShown = false;
                    }
                }).show();
                locationDialogShown = true;
            }
        }
    }

    /**
     * 请求重新定位后定位成功时，移动地图并搜索附近停车场
     */
    private void relocateIfNeeded() {
        // Clears the flag after one move and one search, so later location updates only move the
        // location dot.
        if (needRelocate) {
            promptLocationService();
            moveMapToLocation();
            searchParkPotsAround(AppGlobals.mLocation);
            needRelocate = false;
        }
    }

    private void moveMapToLocation() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(AppGlobals.mLocation, 17.0F));
    }

    private void initMap() {
        // Scroll, rotate and zoom gestures are off, so the map is a fixed preview; onMapClick
        // opens the full map instead. The marker manager instance is bound to this map and is
        // reset in onDestroy.
        baiduMap = mMapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setTrafficEnabled(false);
        baiduMap.setBuildingsEnabled(false);
        mMapView.showZoomControls(false);
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMyLocationClickListener(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMapTouchListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        parkMarkerManager = ParkMarkerManager.getInstance(baiduMap, this);
    }

    /**
     * 合并平台停车场和POI停车场并显示
     */
    private void mergeAndShowParkPots() {
        // Both lists present: ParkPotMerger combines them. One present: that list is used as it
        // is. Neither present: the previous merged list remains, and filterParkPotsInRadius
        // returns early if that list is empty too, leaving the shown list unchanged.
        if (gpsParkPots != null && gpsParkPots.size() > 0 && poiParkPots != null && poiParkPots.size() > 0) {
            mergedParkPots = ParkPotMerger.merge(gpsParkPots, poiParkPots);
        } else if (poiParkPots != null && poiParkPots.size() > 0) {
            mergedParkPots = poiParkPots;
        } else if (gpsParkPots != null && gpsParkPots.size() > 0) {
            mergedParkPots = gpsParkPots;
        }
        filterParkPotsInRadius(mergedParkPots, currentLatLng);
        showNearbyParkPots(nearbyParkPots);
    }

    private void showNoticeBanner() {
        // The notice carousel loops, and turning starts only if it isn't already running.
        noticeBanner.setPages(new CBViewHolderCreator() {
            @Override
            public NoticeBannerView createHolder() {
                return new NoticeBannerView();
            }
        }, carouselList).setPageIndicator(new int[]{R.drawable.bannerview_indicator_dot_normal,
                R.drawable.bannerview_indicator_dot_enable});
        noticeBanner.setCanLoop(true);
        if (!noticeBanner.isTurning()) {
            noticeBanner.startTurning();
        }
    }

    /**
     * 搜索停车场
     */
    private void searchParkPotsAround(LatLng center) {

        // Without a centre there is no search, and the progress dialog and spinner stop straight
        // away.
        if (center == null) {
            dismissProgressDialog();
            stopRefreshAnimation();
        } else {
            // Both states are reset before either lookup starts, so a message from an earlier
            // search can't count as done for this one.
            gpsSearchState = 1;
            poiSearchState = 1;
            currentLatLng = center;
            // The map may not be set yet when a search starts before the first onResume has started
            // MapLoadTask, which runs initMap, so it is fetched here if needed.
            if (baiduMap == null) {
                baiduMap = mMapView.getMap();
            }
            // The server query and the radius filter both use this 620 m radius. The POI search
            // has its own literal 620.
            searchRadius = 620;
            // 获取平台停车场
            loadParkPotsByGps(center, searchRadius, "");
            // 获取POI停车场
            new Thread(new NearbySearchTask(center)).start();
        }
    }

    /**
     * 加载GPS停车场
     *
     * @param parkPotType
     */
    private void loadParkPotsByGps(final LatLng center, int distance, String parkPotType) {

        Map<String, String> params = new HashMap<>();
        params.put("mobilenum", mobileNum);
        // The city code is fixed; the remaining parameters are this search's centre, radius and an
        // empty lot type.
        params.put("citycode", "3302");
        params.put("longitude", String.valueOf(center.longitude));
        params.put("latitude", String.valueOf(center.latitude));
        params.put("distance", String.valueOf(distance));
        params.put("parkpottype", parkPotType);

        try {
            String jsonRequest;
            jsonRequest = ApiClient.buildRequest(AppGlobals.sessionid, "getParkpotListByGps", params);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest);
            ApiClient.getInstance(this.getApplicationContext()).getApiService()
                    .getParkpotListByGps(body).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable ex) {
                    // Marks the GPS side failed and posts, so the POI result can still be shown;
                    // an alert also reports the network error.
                    dismissProgressDialog();
                    stopRefreshAnimation();
                    Logger.debug(className, ex.getMessage());
                    gpsSearchState = 3;
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_WHAT_NEARPARKPOT));
                    if (!isFinishing()) {
                        DialogUtils.createAlertBuilder(HomeActivity.this, "获取附近停车场数据失败",
                                "请检查网络连接").show();
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    dismissProgressDialog();

                    BaseResponse baseResponse = response.body();
                    if (null != baseResponse) {
                        // Result 1 marks the GPS side failed but posts no message here, so showing
                        // depends on the POI side's message.
                        if (baseResponse.getResult() == 1) {
                            lifecycleHelper.showToast(baseResponse.getDescription());
                            gpsSearchState = 3;
                            return;
                        }
                        // 请求成功
                        if (null != baseResponse.getData()) {
                            // Like the carousel, this response is decrypted with the fixed string
                            // key.
                            String data = CryptoUtils.decrypt(baseResponse.getData(),
                                    "DEFAULT_KEY_PLACEHOLDER");
                            Logger.debug("data", data);
                            ParkPotInfoListResponse parkPotInfoListResponse = JsonUtils.fromJson(data, ParkPotInfoListResponse.class);
                            // The old list is replaced only when at least one lot comes back.
                            // State 2 is set whenever data was present, even if the count is 0.
                            if (parkPotInfoListResponse != null && parkPotInfoListResponse.getTotalcount() > 0) {
                                gpsParkPots.clear();
                                for (int i = 0; i < parkPotInfoListResponse.getList()
                                        .size(); i++) {
                                    ParkPotInfo parkPotInfo = parkPotInfoListResponse.getList()
                                            .get(i);
                                    LatLng potLatLng = new LatLng(Double.parseDouble
                                            (parkPotInfo.getBaidula()), Double.parseDouble
                                            (parkPotInfo.getBaidulo()));
                                    // Distance from the search centre to the lot's coordinates,
                                    // rounded to whole metres.
                                    parkPotInfo.setDistance(Integer.parseInt(""
                                            + Math.round(DistanceUtil.getDistance(center, potLatLng))));
                                    gpsParkPots.add(parkPotInfo);
                                }
                            }
                            gpsSearchState = 2;
                        }
                    }
                    // Also posted when the body is null; the GPS state then stays 1.
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_WHAT_NEARPARKPOT));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示附近停车场
     */
    private void showNearbyParkPots(List<ParkPotInfo> parkPots) {
        // Stops the animation started by startRefreshAnimation, whatever the result.
        stopRefreshAnimation();
        // Stops the spinner first, then shows the count and the details of the nearest lot, or the
        // empty notice when there are none.
        llNoData.setVisibility(View.GONE);
        if (parkPots != null && parkPots.size() > 0) {
            llNearByParking.setVisibility(View.VISIBLE);
            noNearByParking.setVisibility(View.GONE);
            // Example: five lots give "附近 5 个停车场", with the "5" drawn in the highlight colour.
            SpannableString style = MoneyFormat.getHighlightText(this, "附近 " + parkPots.size() +
                            " 个停车场", "" + parkPots.size(), "#209FD1",
                    0, 0);
            tvNearbyParking.setText(style);
            bindParkPotInfo(parkPots.get(0));
            showFirstParkOnMap();
        } else {
            llNearByParking.setVisibility(View.GONE);
            noNearByParking.setVisibility(View.VISIBLE);
            tvNearbyParking.setText("附近停车场");
        }
    }

    /**
     * 过滤掉不在当前半径内的停车场
     */
    private void filterParkPotsInRadius(List<ParkPotInfo> sourcePots, LatLng center) {
        // An empty source returns without clearing. Otherwise nearbyParkPots is rebuilt from the
        // lots within searchRadius metres of the centre, using coordinates parsed from their
        // baidula and baidulo strings.
        if (sourcePots == null || sourcePots.size() == 0) {
            return;
        }
        nearbyParkPots.clear();
        for (ParkPotInfo parkPotInfo : sourcePots) {
            LatLng potLatLng = new LatLng(Double.parseDouble(parkPotInfo.getBaidula()),
                    Double.parseDouble(parkPotInfo.getBaidulo()));
            if (SpatialRelationUtil.isCircleContainsPoint(center, searchRadius, potLatLng)) {
                nearbyParkPots.add(parkPotInfo);
            }
        }
    }

    /**
     * 显示附近停车场详情
     *
     */
    private void bindParkPotInfo(final ParkPotInfo parkPot) {
        tvPlaygroundName.setText(parkPot.getParkpotname());

        tvParkingType.setVisibility(View.VISIBLE);
        tvPlaygroundMoney.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (tvPlaygroundCarSitStatus.getLayoutParams());
        // Lots with is_manage 1 get the icon, and the occupancy badge is shifted 5 dp to sit next
        // to it.
        if (parkPot.getIs_manage() == 1) {
            ivNbPark.setVisibility(View.VISIBLE);
            layoutParams.setMargins(DensityUtils.dp2px(this, 5f), 0, 0, 0);
        } else {
            ivNbPark.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
        }
        tvPlaygroundCarSitStatus.setLayoutParams(layoutParams);

        // The occupancy badge is hidden for POI entries (classify "10") and for lots that report
        // zero spaces.
        if (parkPot.getParkpotclassify().equals("10") || parkPot.getTotalparklotcount() == 0) {
            tvPlaygroundCarSitStatus.setVisibility(View.GONE);
        } else {
            tvPlaygroundCarSitStatus.setVisibility(View.VISIBLE);
            // Occupancy bands: 0–70 green, 70–90 orange, 90–100 red. For example, 85 gives the
            // orange "少量" badge. A value outside 0–100 leaves the previous look unchanged.
            float percent = MoneyFormat.getOccupancyRate(parkPot);

            if (percent >= 0 && percent <= 70f) {
                tvPlaygroundCarSitStatus.setBackgroundResource(R.drawable.shape_green_bg_normal);
                tvPlaygroundCarSitStatus.setText("充足");
                tvPlaygroundCarSitStatus.setTextColor(getResources().getColor(R.color
                        .text_green));
            } else if (percent > 70f && percent <= 90f) {
                tvPlaygroundCarSitStatus.setBackgroundResource(R.drawable.shape_yellowbg_normal);
                tvPlaygroundCarSitStatus.setText("少量");
                tvPlaygroundCarSitStatus.setTextColor(getResources().getColor(R.color
                        .text_orange));
            } else if (percent > 90f && percent <= 100f) {
                tvPlaygroundCarSitStatus.setBackgroundResource(R.drawable.shape_red_bg_normal);
                tvPlaygroundCarSitStatus.setText("紧张");
                tvPlaygroundCarSitStatus.setTextColor(getResources().getColor(R.color.text_red));
            }
        }
        String classify = parkPot.getParkpotclassify();
        // Maps classify codes to a label. Codes not listed, including "10" for POI entries, get
        // the default label.
        switch (classify) {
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
        // The distance is shown on the navigation button.
        tvLaunchNavi.setText(MoneyFormat.formatDistance(parkPot.getDistance()));

        // Coordinates are passed as an array in latitude, longitude order.
        llLaunchNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 弹出导航方式选择弹框
                double latitude = Double.parseDouble(parkPot.getBaidula());
                double longitude = Double.parseDouble(parkPot.getBaidulo());
                double[] coords = new double[]{latitude, longitude};
                showNaviChooser(coords, parkPot);
            }
        });

        // Resets the shared marker manager before the full map opens on this lot.
        relativeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkMarkerManager.resetInstance();

                Intent intent = new Intent();
                intent.putExtra("selectParkPotInfo", parkPot);
                startTargetActivity(ParkingMapActivity.class, intent);
            }
        });
    }

    /**
     * 导航方式选择
     */
    private void showNaviChooser(final double[] coords, ParkPotInfo parkPot) {
        // Item 0 uses the built-in navigation. Item 1 uses the Amap app and item 2 the Baidu Map
        // app, each only when its package is installed; otherwise a tip or an install prompt is
        // shown.
        final String parkpotname = parkPot.getParkpotname();
        final String parkpotid = parkPot.getParkpotid();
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
                                if (DeviceUtils.isPackageInstalled(HomeActivity.this, "com.autonavi.minimap")) {
                                    parkMarkerManager.navigateByAmap(coords, parkpotname);
                                    break;
                                }
                                showTipDialog("提示",
                                        "您尚未安装高德地图app或app版本过低，无法导航，请更换导航方式或安装!");
                                break;
                            case 2:
                                if (DeviceUtils.isPackageInstalled(HomeActivity.this, "com.baidu.BaiduMap")) {
                                    parkMarkerManager.routeByBaiduMap(coords, parkpotname);
                                    break;
                                }
                                showInstallBaiduMapDialog("提示",
                                        "您尚未安装百度地图app或app版本过低，点击确认安装？");
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    private void showTipDialog(String title, String message) {
        DialogUtils.createAlertBuilder(this, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    private void showInstallBaiduMapDialog(String title, String message) {
        DialogUtils.createChoiceBuilder(this, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hands off to the Baidu SDK helper that fetches the latest Baidu Map app.
                OpenClientUtil.getLatestBaiduMapApp(HomeActivity.this);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * 在地图上标注第一个附近停车场
     */
    private void showFirstParkOnMap() {
        // Needs the map and the marker manager in place. Only the nearest lot is marked, and its
        // id selects it for the popup and the info window.
        if (nearbyParkPots != null && nearbyParkPots.size() > 0 && baiduMap != null
                && parkMarkerManager != null) {
            final String parkpotid = nearbyParkPots.get(0).getParkpotid();
            List<ParkPotInfo> parkPotInfoList = new ArrayList<>();
            parkPotInfoList.add(nearbyParkPots.get(0));
            parkMarkerManager.showParkMarkers(parkPotInfoList, parkpotid);
            parkMarkerManager.showParkPopup(nearbyParkPots.get(0), parkpotid);
            parkMarkerManager.setClickParkToSelect(true);
            parkMarkerManager.showParkInfoWindow(nearbyParkPots.get(0), 1);
        }
    }

    /**
     * 自动支付弹框
     *
     * @param title
     * @param content
     * @param confirmText
     * @param cancelText
     * @param payState
     * @param vehicle
     * @param imageView
     */
    private void showAutoPayDialog(final String title, final String
            content, final String confirmText, final String cancelText, final int payState,
                                   final VehicleInfo vehicle, final ImageView imageView) {
        // 弹框
        AutoPayDialog dialog = new AutoPayDialog(this, title, content, confirmText, cancelText,
                new AutoPayDialog.AutoPayDialogListener() {
            @Override
            public void onConfirm() {
                // payState 1 sends the closing value recorded when the switch changed; payState 2
                // opens the payment screen.
                if (payState == 1) {
                    // 关闭自动支付
                    showProgressDialog("正在关闭...");
                    setAutoPay(autoPayState);
                } else if (payState == 2) {
                    startTargetActivity(PaymentActivity.class, new Intent());
                }
            }

            @Override
            public void onCancel() {
                // Cancelling a close puts the switch image back on and resets the vehicle's flag
                // to "1"; nothing is sent to the server.
                if (payState == 1) {
                    // 取消关闭时恢复开关
                    if (imageView != null) {
                        imageView.setBackgroundResource(R.drawable.swith_on);
                        vehicle.setIsautopay("1");
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 开始刷新动画
     */
    public void startRefreshAnimation() {
        // Resetting before restarting makes each new search spin from the start.
        rotateAnimation.reset();
        ivRefresh.clearAnimation();
        ivRefresh.startAnimation(rotateAnimation);
    }

    /**
     * 停止刷新动画
     */
    public void stopRefreshAnimation() {
        rotateAnimation.reset();
        ivRefresh.clearAnimation();
    }

    /**
     * 设置或者取消自动支付
     *
     * @param autoPayState
     */
    private void setAutoPay(final int autoPayState) {

        // The plate type and number come from the vehicle whose switch was last changed.
        Map<String, String> params = new HashMap<>();
        params.put("mobilenum", mobileNum);
        params.put("hpzl", currentVehicle.getHpzl());
        params.put("hphm", currentVehicle.getHphm());
        params.put("autopay", "" + autoPayState);

        try {
            String jsonRequest = ApiClient.buildRequest(AppGlobals.sessionid,
                    "settingAutoPaySwitch", params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest);

            ApiClient.getInstance(this.getApplicationContext())
                    .getApiService().settingAutoPaySwitch(body).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable ex) {
                    dismissProgressDialog();
                    Logger.debug(className, ex.getMessage());
                    if (!isFinishing()) {
                        DialogUtils.createAlertBuilder(HomeActivity.this, "自动支付设置失败",
                                "请检查网络连接").show();
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse baseResponse = response.body();
                    if (null == baseResponse) {
                        return;
                    }
                    if (baseResponse.getResult() == 1) {
                        // Error code 0 shows a toast, 1 renews the key so onKeySaved can send the
                        // change again, and 2 asks for a new login.
                        switch (baseResponse.getErrorcode()) {
                            case 0:
                                dismissProgressDialog();
                                lifecycleHelper.showToast(baseResponse.getDescription());
                                break;
                            case 1:
                                // 刷新密钥后重试
                                pendingRequestType = 4;
                                keyManager.renewKey();
                                break;
                            case 2:
                                dismissProgressDialog();
                                showReloginDialog(baseResponse.getDescription());
                                break;
                            default:
                                break;
                        }
                    } else {
                        dismissProgressDialog();
                        getLifecycleHelper().showToast("设置成功!");
                        // Posting 266 makes handleEvent reload the vehicles, so the cards show the
                        // state the server saved.
                        BusProvider.getInstance().post(new BusEvent(266));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners and the timer are released before the location is saved and the map and
        // navigation helpers are torn down.
        getParkApp().getLocationManager().removeLocationListener(HomeActivity.this);
        keyManager.removeCallback(this);

        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        stopParkFeeService();

        // The last position is saved so onMapLoaded can centre there next time when no location is
        // known yet.
        if (AppGlobals.mLocation != null) {
            // 保存经纬度信息
            PreferenceHelper.getInstance(ParkApp.getContext()).putString("lastLatitude",
                    String.valueOf(AppGlobals.mLocation.latitude));
            PreferenceHelper.getInstance(ParkApp.getContext()).putString("lastLongitude",
                    String.valueOf(AppGlobals.mLocation.longitude));
        }
        mMapView.onDestroy();
        ParkMarkerManager.resetInstance();
        LocationHelper.release(this);
        BaiduMapNavigation.finish(this);
        BaiduMapRoutePlan.finish(this);
        BaiduMapPoiSearch.finish(this);
    }

    @Override
    public void onMapLoaded() {
        // With a known location, the map zooms there and searches when the network is up. Without
        // one, it uses the saved coordinates, or the built-in default pair when nothing is saved.
        if (AppGlobals.mLocation != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom
                    (AppGlobals.mLocation, MAP_ZOOM_DEFAULT));
            if (NetworkUtils.isNetworkAvailable(this)) {
                searchParkPotsAround(AppGlobals.mLocation);
            }
        } else {
            final String mLastLat = PreferenceHelper.getInstance(ParkApp.getContext()).getString
                    ("lastLatitude", "39.915182");
            final String mLastLon = PreferenceHelper.getInstance(ParkApp.getContext()).getString
                    ("lastLongitude", "116.403876");
            double mLatitude = new BigDecimal(mLastLat).doubleValue();
            double mLongitude = new BigDecimal(mLastLon).doubleValue();
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom
                    (new LatLng(mLatitude, mLongitude), MAP_ZOOM_DEFAULT));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mobileNum = getMobileNum();
        AppGlobals.logined = PreferenceHelper.getInstance(getApplicationContext()).getBoolean("logined", false);
        AppGlobals.sessionid = PreferenceHelper.getInstance(this).getInt("sessionid", -1);
        AppGlobals.key = keyManager.getStoredKey(this);
        if (!vehiclesLoaded) {
            reloadHomeData();
        }
    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity itself.
        mMapView.onPause();
        super.onPause();
        noticeBanner.stopTurning();
    }

    @Override
    protected void onResume() {

        super.onResume();


        noticeBanner.startTurning();
        searchClicked = false;

        mMapView.onResume();
        updateMessageIcon();

        // Passes the stored count back in, so the reminder shows only for the first check in this
        // instance or when the "qftx" flag is 0. For example, stored 2 compared with 2 is not a
        // rise.
        int repayCountWarn = PreferenceHelper.getInstance(this).getInt("repaycountwarn", 0);
        // 逾期提醒
        updateRepayWarn(repayCountWarn);

        // 地图尚未初始化时加载地图数据
        if (initialized) {
            // On the first resume after creation the map task runs; it wires the map and can start
            // navigation setup.
            loadMapData();
        }

        // The spinner stops when the results are shown, when the search can't start, or when the
        // GPS request fails.
        startRefreshAnimation();

        locationFailedNotified = false;
        // The next location fix moves the map and searches again, through relocateIfNeeded.
        needRelocate = true;
        // The listener is added before the request so the resulting update reaches
        // onLocationChanged.
        getParkApp().getLocationManager().addLocationListener(this);
        getParkApp().getLocationManager().requestLocation(false);

        saveMessagePushSetting();
    }

    /**
     * 更新逾期告警
     */
    private void updateRepayWarn(int repayCountWarn) {
        // 获取上一次更新的逾期数量
        int lastRepayCountWarn = PreferenceHelper.getInstance(this).getInt("repaycountwarn", 0);

        // When there are overdue records, the reminder shows the first time in this instance or
        // when "qftx" is 0, and after that only when the count rises; for example, 2 then 3 shows
        // it again. A count of 0 closes any open reminder.
        if (repayCountWarn > 0) {
            warnCheckFlag = PreferenceHelper.getInstance(this).getInt("qftx", 0);
            if (repayWarnShown == 0 || warnCheckFlag == 0) {
                showParkingRecordDialog();
                repayWarnShown = 1;
                PreferenceHelper.getInstance(this).putInt("qftx", 1);
            } else if (repayCountWarn > lastRepayCountWarn) {
                // 如果当前逾期数量大于上次逾期数量，也提示
                showParkingRecordDialog();
                PreferenceHelper.getInstance(this).putInt("qftx", 1);
            }
        } else {
            dismissParkingRecordDialog();
        }

        // 保存至本地
        PreferenceHelper.getInstance(this).putInt("repaycountwarn", repayCountWarn);
    }

    private void startParkFeeService() {
        // Checks by class name whether the service is already running, so it is started at most
        // once. API 26 and later use startForegroundService.
        parkFeeServiceRunning = DeviceUtils.isServiceRunning(this, "com.zenvetia.nbcloudpark.service.ParkFeeService");
        if (!parkFeeServiceRunning) {
            Intent monitorIntent = new Intent(HomeActivity.this, ParkFeeService.class);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(monitorIntent);
            } else {
                startService(monitorIntent);
            }
        }
    }

    private void stopParkFeeService() {
        // stopService is called only when the check finds the service running.
        parkFeeServiceRunning = DeviceUtils.isServiceRunning(this, "com.zenvetia.nbcloudpark.service.ParkFeeService");
        if (parkFeeServiceRunning) {
            Intent monitorIntent = new Intent(HomeActivity.this, ParkFeeService.class);
            stopService(monitorIntent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 密钥刷新后重试之前的请求
     */
    @Override
    public void onKeySaved() {

        // Replays the request that got error code 1, now using the renewed key.
        if (pendingRequestType == 1) {
            loadVehicleList();
        } else if (pendingRequestType == 2) {
            loadCarousel();
        } else if (pendingRequestType == 3) {
            loadActivityNow();
        } else if (pendingRequestType == 4) {
            setAutoPay(autoPayState);
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        // Any tap on the preview opens the full parking map.
        startTargetActivity(ParkingMapActivity.class, new Intent());
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        startTargetActivity(ParkingMapActivity.class, new Intent());
        return false;
    }

    @Override
    public void onTouch(MotionEvent event) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus
                                                status) {
    }

    @Override
    public boolean onMyLocationClick() {
        return false;
    }

    /**
     * 百度地图定位回调
     */
    @Override
    public void onLocationChanged(LocationBean locationBean) {
        // Stores the city for the search screen, places the custom location icon, and keeps the
        // position in AppGlobals through a text round trip. The address, with "中国" removed,
        // becomes the refresh label.
        locationFailedNotified = false;
        this.locationBean = locationBean;
        if (this.locationBean != null) {
            PreferenceHelper.getInstance(this).putString("city", this.locationBean.getCity());
            longitudeText = "" + this.locationBean.getLongitude();
            latitudeText = "" + this.locationBean.getLatitude();
            // 设置定位数据
            MyLocationData data = new MyLocationData.Builder().latitude(this
                    .locationBean.getLatitude()).longitude(this.locationBean.getLongitude())
                    .accuracy(0f).build();

            // 设置定位数据
            baiduMap.setMyLocationData(data);

            // 设置自定义图标
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R
                    .drawable.ic_map_mylocation);
            // NORMAL mode with direction turned on and a custom icon.
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration
                    .LocationMode.NORMAL, true, mCurrentMarker);
            baiduMap.setMyLocationConfiguration(config);

            // 保存地图位置信息
            AppGlobals.mLocation = new LatLng(Double.parseDouble(latitudeText), Double
                    .parseDouble(longitudeText));
            AppGlobals.mLocAddress = this.locationBean.getAddress().replace("中国", "");
            if (AppGlobals.mLocAddress != null && !TextUtils.isEmpty(AppGlobals.mLocAddress)) {
                tvNearbyRefresh.setText(AppGlobals.mLocAddress);
            }

            // Moves the map and starts a search only when onResume or a refresh tap asked for it.
            relocateIfNeeded();
        }
    }

    /**
     * 百度地图定位失败回调
     */
    @Override
    public void onLocationFailed() {
        // Notifies once until the flag is cleared: a toast when the network is down, otherwise the
        // location-service prompt.
        Logger.info(className, "定位失败");
        if (!locationFailedNotified) {
            locationFailedNotified = true;
            if (!NetworkUtils.isNetworkAvailable(this)) {
                getLifecycleHelper().showToast("定位失败，未能获取您的位置，请检查您的网络！");
            } else {
                promptLocationService();
            }
        }
    }

    @Override
    public void onError(String error, int errorCode) {
        // Error 0 shows the message, 2 asks for a new login, 3 shows the upgrade dialog; other
        // codes are ignored.
        switch (errorCode) {
            case 0:
                dismissProgressDialog();
                getLifecycleHelper().showToast(error);
                break;
            case 2:
                dismissProgressDialog();
                showReloginDialog(error);
                break;
            case 3:
                dismissProgressDialog();
                showUpgradeDialog("", mobileNum);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.rl_home_search)
    public void onSearchPark() {
        // Ignores taps within 500 ms of the last one; searchClicked then allows one launch until
        // the next onResume.
        if (ClickUtils.isFastClick(R.id.rl_home_search, 500)) {
            return;
        }
        if (!searchClicked) {
            searchClicked = true;
        } else {
            return;
        }
        Logger.info(className, DateUtils.getCurrentTime());

        // Uses the city saved by the last location update, or the default when none is saved.
        cityName = PreferenceHelper.getInstance(this).getString("city", "宁波");
        Intent intent = new Intent();
        intent.putExtra("from", "1");
        intent.putExtra("city", cityName);
        startTargetActivity(ParkingSearchActivity.class, intent);
    }

    @OnClick(R.id.iv_refresh)
    public void onRefreshMap() {
        // Sets needRelocate so the next location update moves the map and searches. Without a
        // network the spinner stops and an alert is shown.
        startRefreshAnimation();
        needRelocate = true;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            stopRefreshAnimation();
            DialogUtils.createAlertBuilder(this, "提示", "网络异常，请检查网络连接").show();
        } else {
            promptLocationService();
            locationFailedNotified = false;
            getParkApp().getLocationManager().requestLocation(false);
        }
    }

    @OnClick(R.id.rl_near_by_refresh)
    public void onNearRefresh() {
        // Same steps as the map refresh button, started from the nearby header.
        startRefreshAnimation();
        needRelocate = true;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            stopRefreshAnimation();
            DialogUtils.createAlertBuilder(this, "提示", "网络异常，请检查网络连接").show();
        } else {
            promptLocationService();
            locationFailedNotified = false;
            getParkApp().getLocationManager().requestLocation(false);
        }
    }

    @OnClick(R.id.ll_near_by_content)
    public void onNearbyContent() {
        // After a location failure, a tap prompts for location services instead of opening the
        // map.
        if (locationFailedNotified) {
            promptLocationService();
        } else {
            startTargetActivity(ParkingMapActivity.class, new Intent());
        }
    }

    @OnClick(R.id.ll_topay)
    public void onTopayClick() {
        // 首先判断是否已提示过一键缴费
        if (!PreferenceHelper.getInstance(this).getBoolean(mobileNum + "_isOneClick", false)) {
            // 首先弹出一键支付提示
            showPayTaxDialog();
            // Stored per phone number, so each number sees the one-tap pay dialog once before
            // going straight to the pay screen.
            PreferenceHelper.getInstance(this).putBoolean(mobileNum + "_isOneClick", true);
        } else {
            startTargetActivity(PayTaxActivity.class, new Intent());
        }
    }

    @OnClick(R.id.ll_cdz)
    public void onCdzClick() {
    }

    @OnClick(R.id.ll_feedback)
    public void onFeedbackClick() {
        getLifecycleHelper().showToast("对不起，目前该功能未开放！");
    }

    /**
     * Starts the code scanner; its result comes back in onActivityResult with request code 1002.
     */
    @OnClick(R.id.ll_toolbar_left)
    public void onToolbarLeftClick() {
        // 启动二维码扫描
        startActivityForResult(new Intent(this, CaptureActivity.class), 1002);
    }
    
    @OnClick(R.id.iv_toolbar_right_msg)
    public void onToolbarRightClick() {
        startTargetActivity(MyMessageActivity.class, new Intent());
    }

    @OnClick(R.id.ll_home_order)
    public void goParkingRecord() {
        startTargetActivity(ParkingRecordActivity.class, new Intent());
    }

    @OnClick(R.id.ll_home_wallet)
    public void goWallet() {
        startTargetActivity(MyWalletActivity.class, new Intent());
    }

    @OnClick(R.id.ll_carxfjl)
    public void goXfjl() {
        startTargetActivity(BillActivity.class, new Intent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1002 matches the scan request in onToolbarLeftClick.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                // 获取扫描结果
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String scanResult = bundle.getString("result");
                    if (scanResult != null && !scanResult.isEmpty()) {
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 有车辆在停车时启动停车费计算
     *
     */
    private void startFeeCheck() {
        // A worker thread starts only when at least one vehicle has parkstate "1"; FeeCheckTask
        // reads the same list again.
        if (vehicleList == null || vehicleList.size() == 0) {
            return;
        }
        boolean hasParkingVehicle = false;
        for (VehicleInfo info : vehicleList) {
            if (info.getParkstate().equals("1")) {
                hasParkingVehicle = true;
            }
        }
        if (!hasParkingVehicle) {
            return;
        }
        new Thread(new FeeCheckTask()).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent event) {
        if (event != null) {
            handleEvent(event);
        }
    }
}
