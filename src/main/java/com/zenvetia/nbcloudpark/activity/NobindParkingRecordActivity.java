/*
 * Shows one vehicle's current parking session and its list of unpaid past records for a plate, and
 * lets the user pay either the session or a chosen set of records. initData reads the plate from
 * the intent and calls loadParkInfo, which draws the session panel and, unless forceRefresh is
 * set, chains into loadParkingRecords to fill the list page by page. When either reply reports an
 * expired key, retryType records which request to repeat and KeyManager is asked for a new key;
 * onKeySaved then reissues that request. Bus events start a background fee recalculation in
 * FeeCalcTask, which posts back through the static mHandler so updateVehicleView redraws on the
 * handler's thread.
 */
package com.zenvetia.nbcloudpark.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.adapter.NobindParkingRecordAdapter;
import com.zenvetia.nbcloudpark.adapter.RecyclerItemCallback;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.base.BaseActivity;
import com.zenvetia.nbcloudpark.bus.BusEvent;
import com.zenvetia.nbcloudpark.manager.KeyManager;
import com.zenvetia.nbcloudpark.model.BaseResponse;
import com.zenvetia.nbcloudpark.model.ParkRecordInfoItem;
import com.zenvetia.nbcloudpark.model.ParkRecordListResponse;
import com.zenvetia.nbcloudpark.model.VehicleInfo;
import com.zenvetia.nbcloudpark.net.ApiClient;
import com.zenvetia.nbcloudpark.service.ParkFeeService;
import com.zenvetia.nbcloudpark.utils.ClickUtils;
import com.zenvetia.nbcloudpark.utils.CryptoUtils;
import com.zenvetia.nbcloudpark.utils.DateUtils;
import com.zenvetia.nbcloudpark.utils.DeviceUtils;
import com.zenvetia.nbcloudpark.utils.DialogUtils;
import com.zenvetia.nbcloudpark.utils.JsonUtils;
import com.zenvetia.nbcloudpark.utils.Logger;
import com.zenvetia.nbcloudpark.utils.MoneyFormat;
import com.zenvetia.nbcloudpark.utils.ParkingFeeCalculator;
import com.zenvetia.nbcloudpark.widget.EmptyRecyclerView;
import com.zenvetia.nbcloudpark.widget.RecyclerWithEmptyView;
import com.zenvetia.nbcloudpark.widget.StateView;
import com.zenvetia.nbcloudpark.widget.myrecyclerview.adapter.ScaleInAnimatorAdapter;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车辆停车信息及历史欠费缴费界面
 */
public class NobindParkingRecordActivity extends BaseActivity implements KeyManager.KeyCallback {

    /**
     * Message code that ActivityHandler maps to updateVehicleView; FeeCalcTask sends it after each
     * recalculation.
     */
    public static final int MSG_WHAT_REFRESHPARKINGCAR = 1;
    /**
     * Static so FeeCalcTask can reach it from its own thread; initData replaces it each time it
     * runs, and it is bound to the looper of the thread that runs initData.
     */
    public static ActivityHandler mHandler;
    protected static int pageSize = 10;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView tbtitle;
    /*当前停放车辆信息*/
    @BindView(R.id.ll_parking_record)
    AutoLinearLayout llParkingRecord;
    @BindView(R.id.tv_parking_hphm)
    TextView tvParkingHphm;//车牌
    @BindView(R.id.tv_hodingtime)
    TextView tvHodingtime;//停放时长
    @BindView(R.id.tv_park_date)
    TextView tvParkDate;//停车日期
    @BindView(R.id.tv_park_time)
    TextView tvParkTime;//停车时刻
    @BindView(R.id.tv_park_name)
    TextView tvParkName;//停车点/停车场名
    @BindView(R.id.tv_park_info)
    TextView tvParkinfo;//停车点/停车场
    @BindView(R.id.tv_paymenttotal)
    TextView tvPaymenttotal;//停车费用（元）
    @BindView(R.id.tv_payment)
    TextView tvPayment;//已付费用（元）
    @BindView(R.id.tv_paypreferential)
    TextView tvPaypreferential;//优惠费用（元）
    @BindView(R.id.tv_info_repay)
    TextView tvInfoRepay;//应补费用（元）
    @BindView(R.id.tv_info_jftime)
    TextView tvInfoJftime;
    @BindView(R.id.bt_gopay)
    Button btGopay;//点击支付按钮

    @BindView(R.id.dotline)
    View dotline;
    @BindView(R.id.rv_carlist)
    RecyclerWithEmptyView rvcarlist;

    @BindView(R.id.left_line)
    ImageView leftLine;
    /**
     * These footer views are assigned only in initBottomDialog, so resetSelection,
     * toggleItemSelection and toggleSelectAll depend on setupContent having run first.
     */
    private ImageView ivSelectAll;//全选勾选框
    private TextView tvSelect;//请选择停车记录
    private TextView tvSelectNum;//选中记录数
    private TextView tvSum;//合计
    private TextView tvMoney;//金额
    private Button btnPay;//立即支付按钮
    private LinearLayout llBottomDialog;//底部支付栏

    @BindView(R.id.activity_main)
    LinearLayout activityMain;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_info_paymenttotal)
    AutoLinearLayout llInfoPaymenttotal;

    @BindView(R.id.ll_info_paypreferential)
    AutoLinearLayout llInfoPaypreferential;

    @BindView(R.id.ll_info_qf)
    AutoLinearLayout llInfoQf;

    @BindView(R.id.ll_info_haspay)
    AutoLinearLayout llInfoHaspay;

    private EmptyRecyclerView recyclerView;
    private NobindParkingRecordAdapter adapter;

    private String mobileNum;//手机号码
    private String plateNumber;//车牌号码
    /**
     * initData overwrites this default with the cartype extra whenever getIntent is non-null.
     */
    private String plateType = "02";//号牌种类
    //页面数据
    private VehicleInfo vehicleInfo;
    /**
     * Holds whichever item's owed amount was computed last in a summing loop; only selectedTotal
     * carries the sum.
     */
    private int currentItemFee;//当前条目缴费总额

    private boolean allSelected;//全选按钮状态
    private KeyManager keyManager;//密钥管理类
    /**
     * Stays set after the retry; onKeySaved acts on whichever value was written last, and does
     * nothing while it is still 0.
     */
    private int retryType;//密钥失效后需重新发起的请求：1车辆信息，2欠费记录
    /**
     * Sum of paymenttotal minus (payment + paypreferential) over the selected items;
     * toggleItemSelection and toggleSelectAll recompute it over every adapter item instead of
     * adjusting it by one item.
     */
    private int selectedTotal;//缴费金额总和
    /**
     * 1-based page requested by loadParkingRecords; page 1 replaces the adapter list and any
     * higher page appends to it.
     */
    private int pageNum = 1;
    /**
     * When true, loadParkInfo stops after drawing the vehicle panel and does not chain into
     * loadParkingRecords; event 346 is the only place that sets it true.
     */
    private boolean forceRefresh;
    private int selectedCount = 0;//当前选中条目数
    /**
     * Rebuilt from the adapter's isSelect flags on each goPaySelected call, then passed to the
     * payment screen.
     */
    private List<ParkRecordInfoItem> selectedRecords = new ArrayList<>();//被选中的条目

    /**
     * Created on the activity's thread and used only for countdownTask, so the countdown ticks run
     * where the views may be touched.
     */
    Handler handler = new Handler();
    private boolean parkFeeServiceRunning = false;

    private ScaleInAnimatorAdapter scaleAdapter;
    /**
     * resumeTime and pauseTime let onResume deduct the seconds spent in the background from the
     * free-period countdown.
     */
    private Long resumeTime;
    private Long pauseTime;

    /**
     * Ticks the free-period countdown once per second: each run decrements freeCountdownSecs,
     * redraws the label and reposts itself while the count is above zero, then shows the pay
     * button disabled and hides the label.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {

            // The label shows the value after the decrement. A countdown of 300 first shows 299.
            freeCountdownSecs--;

            String result = DateUtils.formatDuration(freeCountdownSecs);

            tvInfoJftime.setText(result + " 后将继续计费");
            tvInfoJftime.invalidate();
            // A start of 1 shows 0 and stops; a count that onResume pushed to zero or below also
            // ends after this single tick.
            if (freeCountdownSecs > 0) {
                // 延迟一秒，继续执行自己
                handler.postDelayed(this, 1000);
            } else {
                // The button stays disabled at the end of free time; the next updateVehicleView,
                // after a fee recalculation, decides whether it becomes payable.
                btGopay.setVisibility(View.VISIBLE);
                btGopay.setEnabled(false);

                tvInfoJftime.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Boxed so onResume can tell a countdown that never started (null) apart from one that ran
     * out.
     */
    private Long freeCountdownSecs;
    private LinearLayout llLeftSelect;
    private TextView tvSelectAll;

    /**
     * Clears the footer counters, totals and the select-all icon but not the isSelect flags on
     * items; each caller pairs it with a page-1 reload, where setData replaces the adapter list.
     */
    private void resetSelection() {
        tvSelectNum.setText("0");
        tvMoney.setText("0");
        ivSelectAll.setImageResource(R.drawable.check_zf_uncheck);
        allSelected = false;
        selectedCount = 0;//当选中条目全没了 选中数量就为0
        selectedTotal = 0;
        currentItemFee = 0;

        btnPay.setEnabled(false);

    }

    /**
     * 设置立即支付按钮状态
     *
     * @param selectedCount 当前选中条目数
     */
    private void setPayButtonEnabled(int selectedCount) {
        if (selectedCount != 0) {
            btnPay.setEnabled(true);
        } else {
            btnPay.setEnabled(false);
        }
    }

    /**
     * 切换条目选中状态 及 联动 底部数据变化
     *
     * @param position
     * @param item
     * @param holder
     */
    private void toggleItemSelection(int position, ParkRecordInfoItem item, NobindParkingRecordAdapter.ViewHolder holder) {
        if (!item.isSelect()) {
            selectedCount++;
            item.setSelect(true);

            //如果当前选中的条目和adapter长度相等
            if (selectedCount == adapter.getItemCount()) {
                allSelected = true;
                ivSelectAll.setImageResource(R.drawable.check_zf_checked);
            }
        } else {
            item.setSelect(false);
            selectedCount--;
            // Any single deselection clears the select-all state, whatever was selected before.
            allSelected = false;
            ivSelectAll.setImageResource(R.drawable.check_zf_uncheck);
        }

        //计算总金额
        selectedTotal = 0;
        for (int i = 0, size = adapter.getItemCount(); i < size; i++) {
            if (adapter.getDataSource().get(i).isSelect()) {
                int paymenttotal = adapter.getDataSource().get(i).getPaymenttotal();
                int payment = adapter.getDataSource().get(i).getPayment();
                int preferential = adapter.getDataSource().get(i).getPaypreferential();
                currentItemFee = paymenttotal - (payment + preferential);//缴费总金额减实付减优惠为此条缴费额

                selectedTotal += currentItemFee;
            }

        }
        //设置支付按钮状态
        setPayButtonEnabled(selectedCount);

        tvSelectNum.setText(String.valueOf(selectedCount));
        tvMoney.setText(MoneyFormat.format(selectedTotal));

        adapter.notifyDataSetChanged();
    }

    /**
     * 费用显示为灰色“——”，支付按钮显示车辆类型且不可点击
     */
    private void showUnpaidState(final VehicleInfo vehicleInfo) {
        tvPaymenttotal.setText("——");
        tvPaymenttotal.setTextColor(Color.parseColor("#A8A7A7"));
        tvPayment.setText("——");
        tvPayment.setTextColor(Color.parseColor("#A8A7A7"));
        tvPaypreferential.setText("——");
        tvPaypreferential.setTextColor(Color.parseColor("#A8A7A7"));
        tvInfoRepay.setText("——");
        tvInfoRepay.setTextColor(Color.parseColor("#A8A7A7"));


        //按钮显示车辆类型
        String typestr = "";
        switch (vehicleInfo.getParkbusinesstype()) {
            case "12":
                typestr = "包月车辆";
                break;
            case "13":
                typestr = "企业车辆";
                break;
            case "14":
                typestr = "产权车辆";
                break;
            default:
                typestr = "包月车辆";
                break;
        }

        // The countdown label is hidden here, so onResume will not restart the countdown while
        // this state is shown.
        btGopay.setVisibility(View.VISIBLE);
        btGopay.setText(typestr);
        btGopay.setEnabled(false);
        tvInfoJftime.setVisibility(View.GONE);


    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        //将ToolBar作为当前Activity的标题栏
        setSupportActionBar(toolbar);
        //给左上角图标的左边加上一个返回的图标
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //使左上角图标是否显示，如果设成false，则没有程序图标，仅仅就个标题，否则，显示应用程序图标，对应id为android.R.id.home，对应ActionBar.DISPLAY_SHOW_HOME
        getSupportActionBar().setHomeButtonEnabled(true);
        //填充左边的返回键
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);
        //给标题栏设置标题
        getSupportActionBar().setTitle("");
        tbtitle.setText("我要缴费");
    }

    /**
     * Wires the screen before the first request: registers this activity as the KeyManager
     * callback so onKeySaved fires after a key refresh, then sets up pull-to-refresh, paging on
     * scroll, the list with its adapter and empty view, and the footer pay bar. It must run before
     * loadParkInfo, since the reply handlers use adapter, recyclerView and the footer views.
     */
    private void setupContent() {
        keyManager = getParkApp().getKeyManager();
        keyManager.setCallback(this);

        llParkingRecord.setFocusable(true);
        llParkingRecord.setFocusableInTouchMode(true);
        llParkingRecord.requestFocus();

        // The refresh spinner travels down to 260 pixels from the top and is not scaled on the
        // way.
        swipeRefreshLayout.setProgressViewEndTarget(false, 260);

        if (scrollView != null) {
            // Pull-to-refresh is enabled only while the scroll view is at its very top, so a
            // downward drag inside the content scrolls it instead of starting a refresh.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(scrollView.getScrollY() == 0);
                    }
                }
            });

            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The bottom is reached when scrollY equals the child's height minus the
                    // viewport's height; with content 2000 px tall in a 1200 px viewport it fires
                    // at scrollY 800, and each arrival there raises pageNum by one and requests
                    // the next page.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        //滑动到了底部，加载下一页
                        pageNum = pageNum + 1;
                        loadParkingRecords();
                    }
                }
            });
        }

        // Restarts at page 1 with forceRefresh false, so loadParkInfo chains into
        // loadParkingRecords and the list is replaced; the footer selection is cleared at once,
        // before any reply arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                forceRefresh = false;
                loadParkInfo();

                resetSelection();
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.x_green, R.color.x_yellow,
                R.color.colorPrimary);

        recyclerView = rvcarlist.getRecyclerView();
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The list never scrolls by itself and wraps its full height; the surrounding
        // NestedScrollView does all of the scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);


        adapter = new NobindParkingRecordAdapter(activity);
        //设置item的点击事件
        adapter.setRecItemClick(new RecyclerItemCallback<ParkRecordInfoItem, NobindParkingRecordAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, ParkRecordInfoItem item, int code, NobindParkingRecordAdapter.ViewHolder holder) {
                super.onItemClick(position, item, code, holder);

                // Only click code 0 toggles selection; any other code is ignored here.
                switch (code) {
                    case 0:
                        toggleItemSelection(position, item, holder);
                        break;
                }
            }
        });
        // The animating wrapper is what the view holds, while data changes and
        // notifyDataSetChanged go through the inner adapter.
        scaleAdapter = new ScaleInAnimatorAdapter(adapter, recyclerView);
        recyclerView.setAdapter(scaleAdapter);


        // Same page-1 reload as the swipe refresh; onLoadMore receives the page number the list
        // computes and stores it in pageNum before requesting that page.
        recyclerView.setOnRefreshAndLoadMoreListener(new EmptyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                forceRefresh = false;
                loadParkInfo();

                resetSelection();
            }

            @Override
            public void onLoadMore(int page) {
                pageNum = page;
                loadParkingRecords();//加载下一页数据
            }
        });

        // Shown by the list in place of rows when the adapter holds no records.
        StateView stateView = rvcarlist.getStateView();
        stateView.setMsg("暂无欠费记录");
        stateView.setupEmptyState();
        stateView.setImage(R.drawable.pub_ic_nodata);
        recyclerView.setEmptyView(stateView);

        initBottomDialog();

    }

    /**
     * 更新下拉菜单
     */
    private void stopRefreshing() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * 初始化底部支付栏
     */
    private void initBottomDialog() {
        View footerView = LayoutInflater.from(activity).inflate(R.layout.ll_mycollection_bottom_dialog, null, false);
        llBottomDialog = footerView.findViewById(R.id.ll_mycollection_bottom_dialog);
        llLeftSelect = footerView.findViewById(R.id.ll_left_select);
        ivSelectAll = footerView.findViewById(R.id.iv_select_all);

        tvSelectAll = footerView.findViewById(R.id.tv_select_all);
        tvSelect = footerView.findViewById(R.id.tv_select);
        tvSelectNum = footerView.findViewById(R.id.tv_select_num);
        tvSum = footerView.findViewById(R.id.tv_sum);
        tvMoney = footerView.findViewById(R.id.tv_money);
        btnPay = footerView.findViewById(R.id.btn_pay);
        //recyclerview设置底部view
        recyclerView.addFooterView(footerView);
    }

    /**
     * 获取缴费记录
     */
    private void loadParkingRecords() {
        Map<String, String> map = new HashMap<>();
        map.put("mobilenum", mobileNum);
        map.put("hphm", plateNumber);
        map.put("hpzl", plateType);
        map.put("type", "1");
        map.put("pagenum", pageNum + "");
        // The page size sent is fixed at ten, whatever pageNum is.
        map.put("pagesize", "10");
        String jsonData = "";
        try {
            // If buildRequest throws JSONException, no request is sent and the catch below only
            // prints the trace, so the progress dialog and spinner stay as they were.
            jsonData = ApiClient.buildRequest(AppGlobals.sessionid, "getBusinessListByHphm", map);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
            ApiClient.getInstance(getApplicationContext()).getApiService().getBusinessListByHphm(body)
                    .enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onFailure(Call<BaseResponse> call,
                                              Throwable t) {
                            dismissProgressDialog();
                            stopRefreshing();
                            Logger.debug(className, t.getMessage());
                            // Skips the alert when the activity is finishing, since the reply can
                            // arrive after the user has left the screen.
                            if (!isFinishing()) {
                                DialogUtils.createAlertBuilder(NobindParkingRecordActivity.this, "获取停车记录失败", "请检查网络连接").show();
                            }
                        }

                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            BaseResponse baseResponse = response.body();
                            if (baseResponse != null) {
                                if (baseResponse.getResult() == 1) {
                                    switch (baseResponse.getErrorcode()) {
                                        case 1://密钥失效，先获取密钥
                                            // The progress dialog stays up during the key refresh,
                                            // because the retried request will dismiss it when it
                                            // completes.
                                            retryType = 2;
                                            keyManager.requestKey();
                                            break;
                                        case 0:

                                            dismissProgressDialog();
                                            stopRefreshing();
                                            getLifecycleHelper().showToast(baseResponse.getDescription());
                                            break;
                                        case 2://用户登录信息过期，请重新登录
                                            dismissProgressDialog();
                                            stopRefreshing();

                                            showReloginDialog(baseResponse.getDescription());
                                            break;
                                    }
                                } else {
                                    dismissProgressDialog();
                                    stopRefreshing();

                                    if (baseResponse.getData() != null) {
                                        //解密数据
                                        String data = baseResponse.getData();
                                        data = CryptoUtils.decrypt(data, AppGlobals.key);
                                        Logger.debug("data", data);

                                        ParkRecordListResponse parkRecordListResponse = JsonUtils.fromJson(data, ParkRecordListResponse.class);
                                        if (parkRecordListResponse != null) {
                                            // Page numbers above 1 append; page 1 replaces, which
                                            // is how refresh and event 326 drop old rows.
                                            if (pageNum > 1) {//加载更多
                                                adapter.addData(parkRecordListResponse.getList());
                                            } else {//第一页 刷新
                                                adapter.setData(parkRecordListResponse.getList());
                                            }
                                            recyclerView.setPage(pageNum, parkRecordListResponse.getTotalpages());

                                            // The bar is hidden when no rows remain; otherwise its
                                            // three listeners are set again on every page reply,
                                            // each replacing the previous one.
                                            if (adapter.getItemCount() < 1) {
                                                llBottomDialog.setVisibility(View.GONE);
                                            } else {
                                                llBottomDialog.setVisibility(View.VISIBLE);
                                                tvSelectAll.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        toggleSelectAll();


                                                    }
                                                });

                                                llLeftSelect.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        toggleSelectAll();
                                                    }
                                                });
                                                btnPay.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Taps on the pay button less than 500 ms apart only
                                                        // show a toast, so one payment screen opens per tap
                                                        // burst.
                                                        if (ClickUtils.isFastClick(R.id.btn_pay, 500)) {
                                                            getLifecycleHelper().showToast("您点击太快了!");
                                                        } else {
                                                            goPaySelected();
                                                        }
                                                    }
                                                });

                                            }

                                        }
                                    } else {
                                        // Without data the pay bar is hidden, but the adapter
                                        // keeps the rows it already had.
                                        llBottomDialog.setVisibility(View.GONE);
                                    }

                                }
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取车辆当前信息
     */
    private void loadParkInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("mobilenum", mobileNum);
        map.put("hphm", plateNumber);
        map.put("hpzl", plateType);

        String jsonData = "";
        try {
            jsonData = ApiClient.buildRequest(AppGlobals.sessionid, "getParkInfoByHphm", map);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
            ApiClient.getInstance(getApplicationContext()).getApiService().getParkInfoByHphm(body)
                    .enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onFailure(Call<BaseResponse> call,
                                              Throwable t) {
                            dismissProgressDialog();
                            stopRefreshing();
                            Logger.debug(className, t.getMessage());
                            if (!isFinishing()) {
                                DialogUtils.createAlertBuilder(NobindParkingRecordActivity.this, "获取当前车辆正在停放的记录失败", "请检查网络连接").show();
                            }
                        }

                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            BaseResponse baseResponse = response.body();
                            if (baseResponse != null) {
                                if (baseResponse.getResult() == 1) {
                                    switch (baseResponse.getErrorcode()) {
                                        case 1://密钥失效，先获取密钥
                                            retryType = 1;
                                            keyManager.requestKey();
                                            break;
                                        case 0:

                                            dismissProgressDialog();
                                            stopRefreshing();
                                            getLifecycleHelper().showToast(baseResponse.getDescription());
                                            break;
                                        case 2://用户登录信息过期，请重新登录
                                            dismissProgressDialog();
                                            stopRefreshing();

                                            showReloginDialog(baseResponse.getDescription());
                                            break;
                                    }
                                } else {
                                    //解密数据
                                    if (baseResponse.getData() != null) {
                                        String data = baseResponse.getData();
                                        data = CryptoUtils.decrypt(data, AppGlobals.key);
                                        Logger.debug("data", data);

                                        vehicleInfo = JsonUtils.fromJson(data, VehicleInfo.class);
                                        if (vehicleInfo != null) {
                                            // A parkstate other than "0" or "1" leaves the panel
                                            // as it was.
                                            if (vehicleInfo.getParkstate().equals("0")) {
                                                llParkingRecord.setVisibility(View.GONE);
                                            } else if (vehicleInfo.getParkstate().equals("1")) {
                                                llParkingRecord.setVisibility(View.VISIBLE);
                                                updateVehicleView();
                                                startParkFeeService();
                                            }

                                        } else {//null 没有停车记录
                                            llParkingRecord.setVisibility(View.GONE);
                                        }
                                    }

                                    // This runs even when the reply had no data, so the records
                                    // request still follows an empty session reply.
                                    if (forceRefresh) {
                                        dismissProgressDialog();
                                        stopRefreshing();
                                    } else {
                                        updateProgressMessage("正在获取该车辆的历史欠费...");
                                        //获取历史缴费记录
                                        loadParkingRecords();
                                    }
                                }
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 泊车信息更新
     */
    private void updateVehicleView() {
        // A countdown from an earlier draw stops here; only the free-time branch starts it again.
        handler.removeCallbacks(countdownTask);
        tvParkingHphm.setText(vehicleInfo.getHphm());

        // A businesstype other than "1" or "2" leaves the label text from an earlier draw.
        if (vehicleInfo.getBusinesstype().equals("1")) {//停车点
            tvParkinfo.setText("停车点");
        } else if (vehicleInfo.getBusinesstype().equals("2")) {//停车场
            tvParkinfo.setText("停车场");
        }
        tvParkName.setText(vehicleInfo.getParkname());

        // Date and time are only written when parktimestr is non-empty; otherwise the previous
        // text stays.
        if (vehicleInfo.getParktimestr() != null && !vehicleInfo.getParktimestr().isEmpty()) {
            String parkDate = DateUtils.convertDate(vehicleInfo.getParktimestr(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            tvParkDate.setText(parkDate);

            String parkTime = DateUtils.formatTimeOfDay(vehicleInfo.getParktimestr());
            tvParkTime.setText(parkTime);
        }


        // hodingtime is in minutes, refreshed by FeeCalcTask from the park time; zero shows a
        // fixed zero-minute label.
        if (vehicleInfo.getHodingtime() != 0) {
            String result = DateUtils.formatDuration(vehicleInfo.getHodingtime());
            tvHodingtime.setText(result);
        } else {
            tvHodingtime.setText("0分");
        }

        //更新补缴费用总额、实付、优惠，再来计算当前补缴额
        if (vehicleInfo.getPaymenttotal() > 0) {
            int payment = vehicleInfo.getPayment();//实付金额
            int preferential = vehicleInfo.getPaypreferential();//优惠金额

            int paidPlusPreferential = payment + preferential;//实付加上优惠

            // businesstype "2" gets 15 free minutes and every other value gets 3.
            int freeMinutes = 0;
            if (!vehicleInfo.getBusinesstype().equals("1")) {//停车点
                if (vehicleInfo.getBusinesstype().equals("2")) {//停车场
                    freeMinutes = 15;
                } else {
                    freeMinutes = 3;
                }
            } else {
                freeMinutes = 3;
            }


            // Raises hodingsecond to at least freesecond, so the subtraction below is never
            // negative and nowFreeSecond never exceeds freeMinutes * 60.
            if (vehicleInfo.getFreesecond() > vehicleInfo.getHodingsecond()) {
                vehicleInfo.setHodingsecond(vehicleInfo.getFreesecond());
            }
            //停车免费时长=分钟（总）-秒
            int nowFreeSecond = freeMinutes * 60 - (vehicleInfo.getHodingsecond() - vehicleInfo.getFreesecond());

            String totalStr = MoneyFormat.format(vehicleInfo.getPaymenttotal());
            tvPaymenttotal.setText(totalStr);
            String paymentStr = MoneyFormat.format(payment);
            if (payment > 0) {
                tvPayment.setText(paymentStr);
                tvPayment.setTextColor(Color.BLACK);
            } else {
                tvPayment.setText("——");
                tvPayment.setTextColor(Color.parseColor("#A8A7A7"));
            }
            String preferentialStr = MoneyFormat.format(vehicleInfo.getPaypreferential());
            if (vehicleInfo.getPaypreferential() == 0) {
                tvPaypreferential.setText("——");
                tvPaypreferential.setTextColor(Color.parseColor("#A8A7A7"));
            } else {
                tvPaypreferential.setText(preferentialStr);
                tvPaypreferential.setTextColor(Color.BLACK);
            }
            //如果总额等于(实付+优惠)  应补费用为0
            if (vehicleInfo.getPaymenttotal() == paidPlusPreferential) {
                tvInfoRepay.setText("——");
                tvInfoRepay.setTextColor(Color.parseColor("#A8A7A7"));
                if (vehicleInfo.getParkbusinesstype().equals("11")) {
                    if (vehicleInfo.getBusinesstype().equals("1")) {//停车点
                        hidePayButton();
                    } else if (vehicleInfo.getBusinesstype().equals("2")) {//停车场
                        btGopay.setVisibility(View.GONE);
                        btGopay.setEnabled(false);

                        tvInfoJftime.setVisibility(View.VISIBLE);
                        // Each draw restarts the countdown from the freshly computed seconds,
                        // because the pending tick was removed at the top; a value of 0 still
                        // posts one tick, which ends the count at once.
                        if (nowFreeSecond >= 0) {
                            freeCountdownSecs = (long) nowFreeSecond;
                            handler.postDelayed(countdownTask, 1000);
                        } else {
                            btGopay.setVisibility(View.VISIBLE);
                            btGopay.setText("立即支付");
                            btGopay.setEnabled(false);
                            handler.removeCallbacks(countdownTask);
                            tvInfoJftime.setVisibility(View.GONE);

                        }
                    }
                } else {
                    //费用显示为灰色“——”，按钮显示车辆类型
                    showUnpaidState(vehicleInfo);
                }

            } else if (vehicleInfo.getPaymenttotal() > paidPlusPreferential) {//缴费总额大于实付+优惠，有欠费
                int dif = vehicleInfo.getPaymenttotal() - paidPlusPreferential;
                String difStr = MoneyFormat.format(dif);
                tvInfoRepay.setText(difStr);
                if (vehicleInfo.getParkbusinesstype().equals("11")) {
                    if (vehicleInfo.getBusinesstype().equals("1")) {//停车点
                        hidePayButton();
                    } else if (vehicleInfo.getBusinesstype().equals("2")) {//停车场
                        btGopay.setVisibility(View.VISIBLE);
                        btGopay.setText("立即支付");
                        btGopay.setEnabled(true);
                        tvInfoJftime.setVisibility(View.GONE);
                    }
                } else {
                    //费用显示为灰色“——”，按钮显示车辆类型
                    showUnpaidState(vehicleInfo);
                }
            } else {//缴费总额小于实付+优惠
                if (vehicleInfo.getParkbusinesstype().equals("11")) {
                    if (vehicleInfo.getBusinesstype().equals("1")) {//停车点
                        hidePayButton();
                    } else if (vehicleInfo.getBusinesstype().equals("2")) {//停车场
                        btGopay.setVisibility(View.VISIBLE);
                        btGopay.setText("立即支付");
                        btGopay.setEnabled(false);
                        tvInfoJftime.setVisibility(View.GONE);
                    }
                } else {
                    //费用显示为灰色“——”，按钮显示车辆类型
                    showUnpaidState(vehicleInfo);
                }
            }


        } else {//缴费总额为0
            tvPaymenttotal.setText("——");
            tvPaymenttotal.setTextColor(Color.parseColor("#A8A7A7"));
            tvPayment.setText("——");
            tvPayment.setTextColor(Color.parseColor("#A8A7A7"));
            tvPaypreferential.setText("——");
            tvPaypreferential.setTextColor(Color.parseColor("#A8A7A7"));
            tvInfoRepay.setText("——");
            tvInfoRepay.setTextColor(Color.parseColor("#A8A7A7"));


            // For a lot, this branch sets the text and disabled state but leaves btGopay's
            // visibility as earlier code set it.
            if (vehicleInfo.getParkbusinesstype().equals("11")) {

                if (vehicleInfo.getBusinesstype().equals("1")) {//停车点
                    hidePayButton();
                } else if (vehicleInfo.getBusinesstype().equals("2")) {//停车场
                    btGopay.setEnabled(false);
                    btGopay.setText("立即支付");
                    tvInfoJftime.setVisibility(View.GONE);
                }
            } else {//其他情况
                showUnpaidState(vehicleInfo);
            }


        }

        //点击支付时按当前时间重新计算费用
        btGopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick(R.id.bt_gopay, 500)) {
                    getLifecycleHelper().showToast("您点击太快了!");
                } else {
                    Date startdate = DateUtils.parseDate(vehicleInfo.getParktimestr(), "yyyy-MM-dd HH:mm:ss");
                    // The pattern must match the format of DateUtils.getCurrentTime or the parse fails.
                    Date enddate = DateUtils.parseDate(DateUtils.getCurrentTime(), "yyyyMMddHHmmss");
                    int total = 0;
                    try {
                        total = ParkingFeeCalculator.calculateFeeWithGrace(vehicleInfo.getRatetype(), startdate, enddate, vehicleInfo.getHphm(),vehicleInfo.isIs_charging());

                        int diff = total - (vehicleInfo.getPayment() + vehicleInfo.getPaypreferential());
                        boolean ischangeMoney = true;
                        if (vehicleInfo.getPaymenttotal() != total) {//费用有更新
                            vehicleInfo.setPaymenttotal(total);
                        } else {//如果费用没有更新 ischangeMoney = false
                            ischangeMoney = false;
                        }

                        Intent intent = new Intent();
                        intent.setClass(activity, PayParkingActivity.class);
                        // from 1 marks a current-session payment, while goPaySelected sends from 2
                        // with a record list.
                        intent.putExtra("from", 1);
                        intent.putExtra("paytime", DateUtils.currentTime("yyyy-MM-dd HH:mm:ss"));
                        intent.putExtra("sumMoney", diff);
                        intent.putExtra("ischangeMoney", ischangeMoney);
                        intent.putExtra("vehicleInfo", vehicleInfo);
                        startActivity(intent);
                    } catch (ParseException e) {
                    }
                }


            }
        });

    }

    /**
     * Used for parking points, which have no in-app pay button for the current session in any fee
     * branch.
     */
    private void hidePayButton() {
        btGopay.setVisibility(View.GONE);
        btGopay.setEnabled(false);
        btGopay.setText("立即支付");
        tvInfoJftime.setVisibility(View.GONE);
    }

    /**
     * 开启缴费计算服务
     */
    private void startParkFeeService() {
        //首先检查服务是否正在执行
        parkFeeServiceRunning = DeviceUtils.isServiceRunning(this, "com.zenvetia.nbcloudpark.service.ParkFeeService");
        if (!parkFeeServiceRunning) {
            Intent feeServiceIntent = new Intent(this, ParkFeeService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(feeServiceIntent);
            } else {
                startService(feeServiceIntent);
            }
        }
    }

    /**
     * 关闭缴费计算服务
     */
    private void stopParkFeeService() {
        parkFeeServiceRunning = DeviceUtils.isServiceRunning(this, "com.zenvetia.nbcloudpark.service.ParkFeeService");
        if (parkFeeServiceRunning) {
            Intent feeServiceIntent = new Intent(this, ParkFeeService.class);
            stopService(feeServiceIntent);
        }
    }

    /**
     * 全选
     */
    private void toggleSelectAll() {

        if (adapter != null) {
            if (!allSelected) {//未全选 点击后全选
                //计算缴费总额
                selectedTotal = 0;
                for (int i = 0, size = adapter.getItemCount(); i < size; i++) {
                    adapter.getDataSource().get(i).setSelect(true);

                    int paymenttotal = adapter.getDataSource().get(i).getPaymenttotal();
                    int payment = adapter.getDataSource().get(i).getPayment();
                    int preferential = adapter.getDataSource().get(i).getPaypreferential();
                    currentItemFee = paymenttotal - (payment + preferential);//缴费总金额减实付减优惠为此条缴费额

                    selectedTotal += currentItemFee;
                }
                selectedCount = adapter.getItemCount();
                tvMoney.setText(MoneyFormat.format(selectedTotal));
                ivSelectAll.setImageResource(R.drawable.check_zf_checked);
                allSelected = true;
            } else {
                for (int i = 0, size = adapter.getItemCount(); i < size; i++) {
                    adapter.getDataSource().get(i).setSelect(false);
                }
                selectedCount = 0;
                selectedTotal = 0;
                currentItemFee = 0;
                tvMoney.setText("0");
                ivSelectAll.setImageResource(R.drawable.check_zf_uncheck);
                allSelected = false;
            }

            adapter.notifyDataSetChanged();
            setPayButtonEnabled(selectedCount);
            tvSelectNum.setText(String.valueOf(selectedCount));
        }
    }

    /**
     * 支付选中的停车记录
     */
    private void goPaySelected() {

        if (adapter != null) {
            selectedRecords.clear();
            for (int i = 0, size = adapter.getItemCount(); i < size; i++) {
                if (adapter.getDataSource().get(i).isSelect()) {
                    selectedRecords.add(adapter.getDataSource().get(i));
                }
            }
            if (selectedRecords != null && selectedRecords.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("from", 2);
                // selectedRecords is an ArrayList, which implements Serializable, so the cast
                // holds for the extra.
                intent.putExtra("selParkRecordList", (Serializable) selectedRecords);
                intent.putExtra("sumMoney", selectedTotal);
                startTargetActivity(PayParkingActivity.class, intent);
            } else {
                getLifecycleHelper().showToast("您还没有选择停车记录!");
            }
        }
    }

    private void startFeeCalculation() {
        // Recalculation runs only while the current-parking panel is shown. Each event 316 starts
        // a new thread, which ends after its calculation.
        if (llParkingRecord.getVisibility() == View.VISIBLE) {
            FeeCalcTask feeCalcTask = new FeeCalcTask();
            new Thread(feeCalcTask).start();
        }
    }

    /**
     * Order matters: the plate and type come from the intent, mHandler exists before any
     * FeeCalcTask can post, and setupContent builds the views the replies use before loadParkInfo
     * is sent with forceRefresh false so both requests run.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mobileNum = getMobileNum();
        if (getIntent() != null) {
            plateNumber = getIntent().getStringExtra("hphm");
            plateType = getIntent().getStringExtra("cartype");
        }

        mHandler = new ActivityHandler(this);

        initToolbar();
        setupContent();

        showProgressDialog("正在获取该车辆的相关信息...");
        forceRefresh = false;
        loadParkInfo();
    }

    /**
     * 316 recalculates the current fee in the background, 346 reloads only the vehicle panel, and
     * 326 reloads page 1 of the records and clears the footer selection.
     */
    protected void handleEvent(BusEvent event) {
        switch (event.getCode()) {
            case 316://直接更新欠费
                startFeeCalculation();
                break;
            case 346://重新获取车辆泊停信息
                forceRefresh = true;
                loadParkInfo();
                break;

            case 326://款项清零 刷新历史缴费记录
                pageNum = 1;
                loadParkingRecords();

                resetSelection();
                break;
        }
    }

    /**
     * Error callback from KeyManager: 0 shows a toast, 2 asks for a new login and 3 shows the
     * upgrade dialog; any other code leaves the progress dialog showing.
     */
    @Override
    public void onError(String errorMessage, int errorCode) {
        switch (errorCode) {
            case 0:
                dismissProgressDialog();
                getLifecycleHelper().showToast(errorMessage);
                break;
            case 2://重新登录
                dismissProgressDialog();
                showReloginDialog(errorMessage);
                break;
            case 3:
                dismissProgressDialog();
                showUpgradeDialog("", mobileNum);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nobindparking_record;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Repeats the request whose expired-key reply set retryType: 1 the vehicle panel, 2 the
     * current records page.
     */
    @Override
    public void onKeySaved() {
        if (retryType == 1) {
            loadParkInfo();
        } else if (retryType == 2) {
            loadParkingRecords();
        }
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Stops the fee service, removes the pending countdown tick and detaches this activity from
     * KeyManager so key results no longer reach it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopParkFeeService();

        //移除定时重复操作
        handler.removeCallbacks(countdownTask);
        keyManager.removeCallback(this);
    }

    /**
     * Receives BusEvents on the main thread, so handleEvent and the UI work it starts run there;
     * null events are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent event) {
        if (event != null) {
            handleEvent(event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://系统默认返回键的id
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records when the countdown stopped being visible, for onResume's correction, and stops
        // it until then.
        pauseTime = System.currentTimeMillis();
        handler.removeCallbacks(countdownTask);
    }

    /**
     * Deducts whole seconds spent paused: 200 seconds left and 45.7 seconds away give 45 by
     * integer division, leaving 155. The count restarts only if its label is still visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        long pausedTime = 0;
        if (freeCountdownSecs != null && freeCountdownSecs > 0) {
            resumeTime = System.currentTimeMillis();
            pausedTime = resumeTime - pauseTime;
            pausedTime = pausedTime / 1000;
            freeCountdownSecs = freeCountdownSecs - pausedTime;
            // The countdown text is shown only while the countdown runs, so it goes on from here.
            if (tvInfoJftime.getVisibility() == View.VISIBLE) {
                handler.postDelayed(countdownTask, 1000);
            }
        }

    }

    /**
     * Static nested class holding the activity through a SoftReference, so queued messages do not
     * keep it strongly reachable.
     */
    public static class ActivityHandler extends Handler {
        private SoftReference<NobindParkingRecordActivity> activityRef;

        public ActivityHandler(NobindParkingRecordActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_WHAT_REFRESHPARKINGCAR:
                    // Runs updateVehicleView on this handler's thread after a background
                    // recalculation.
                    activityRef.get().updateVehicleView();
                    break;
            }
        }
    }

    /**
     * Runs on a new thread per bus event: refreshes held minutes and seconds on the shared
     * vehicleInfo, recalculates the fee when it is due, then asks mHandler for a redraw.
     */
    private class FeeCalcTask implements Runnable {

        /**
         * Set only when parkstate is "1", so sessions that are not parked trigger no redraw.
         */
        boolean calculating = false;

        @Override
        public void run() {
            // Gives this new thread its own Looper; each task runs on a fresh thread, so prepare
            // is called once per thread.
            Looper.prepare();

            calculateFee();

            // Quit before loop() so it returns at once and the thread ends.
            Looper.myLooper().quit();
            Looper.loop();
        }

        /**
         * Recalculates at once when there is no free time or money is already owed; otherwise only
         * once the free window has passed. Example for a lot with nothing owed: hodingsecond 1000
         * and freesecond 50 give 900 - 950 = -50, so the fee is recalculated, while 800 gives 150
         * left and the total is kept. A redraw is requested whenever parkstate is "1", so the held
         * time updates even without a new fee.
         */
        private void calculateFee() {
            int freeMinutes = 0;//停车点免费时长
            if (vehicleInfo.getParkstate().equals("1")) {
                calculating = true;
                int hodingtime = DateUtils.getHoldingTime(vehicleInfo.getParktimestr());//获取泊车分钟
                vehicleInfo.setHodingtime(hodingtime);


                Long holdingSeconds = DateUtils.getHoldingSeconds(vehicleInfo.getParktimestr());//获取泊车秒
                vehicleInfo.setHodingsecond(holdingSeconds.intValue());

                int owedAmount = vehicleInfo.getPaymenttotal() - (vehicleInfo.getPayment() + vehicleInfo.getPaypreferential());
                //无免费时长或已有欠费时直接重新计算费用
                if (vehicleInfo.getFreesecond() == 0 || owedAmount > 0) {
                    recalculateFee(vehicleInfo);
                } else {
                    if (!vehicleInfo.getBusinesstype().equals("1")) {//停车点
                        if (vehicleInfo.getBusinesstype().equals("2")) {//停车场
                            freeMinutes = 15;
                        } else {
                            freeMinutes = 3;
                        }
                    } else {
                        freeMinutes = 3;
                    }
                    int nowFreeSecond = freeMinutes * 60 - (vehicleInfo.getHodingsecond() - vehicleInfo.getFreesecond());
                    if (nowFreeSecond < 0) {//收费
                        recalculateFee(vehicleInfo);
                    }
                }
            }


            if (calculating) {
                calculating = false;
                mHandler.sendMessage(mHandler.obtainMessage(MSG_WHAT_REFRESHPARKINGCAR));
            }
        }

        /**
         * Prices the stay from parktimestr to now with the same calculator as the pay button; on
         * ParseException the previous total is kept.
         */
        private void recalculateFee(VehicleInfo vehicleInfo) {
            Date startdate = DateUtils.parseDate(vehicleInfo.getParktimestr(), "yyyy-MM-dd HH:mm:ss");
            Date enddate = DateUtils.parseDate(DateUtils.getCurrentTime(), "yyyyMMddHHmmss");
            int total = 0;
            try {
                total = ParkingFeeCalculator.calculateFeeWithGrace(vehicleInfo.getRatetype(), startdate, enddate, vehicleInfo.getHphm(),vehicleInfo.isIs_charging());
                vehicleInfo.setPaymenttotal(total);
            } catch (ParseException e) {
            }
        }
    }
}
