/*
 * Runs the user account screen: it shows balance, coupons, points, sign-in state and bound
 * vehicles, and opens other screens from each row. Every server call follows one pattern. It
 * builds a JSON body with the session id and phone number and enqueues it. On reply it either
 * routes an error code or decrypts the data with the global key and parses it. An expired key
 * (error code 1) stores which request to repeat in pendingAction and asks the key manager to
 * renew, and onKeySaved then replays it. Vehicle replies are written to the local database and
 * read back, so the same drawing path works offline.
 */
package com.zenvetia.nbcloudpark.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.javonlee.dragpointview.view.DragPointView;
import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.adapter.VehicleListAdapter;
import com.zenvetia.nbcloudpark.app2.AppConstants;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.base.BaseActivity;
import com.zenvetia.nbcloudpark.db.NbParkDbHelper;
import com.zenvetia.nbcloudpark.bus.BusEvent;
import com.zenvetia.nbcloudpark.bus.BusProvider;
import com.zenvetia.nbcloudpark.manager.KeyManager;
import com.zenvetia.nbcloudpark.manager.UserManager;
import com.zenvetia.nbcloudpark.model.BaseResponse;
import com.zenvetia.nbcloudpark.model.SignInResponse;
import com.zenvetia.nbcloudpark.model.UserBean;
import com.zenvetia.nbcloudpark.model.VehicleInfo;
import com.zenvetia.nbcloudpark.model.VehicleListResponse;
import com.zenvetia.nbcloudpark.net.ApiClient;
import com.zenvetia.nbcloudpark.utils.CryptoUtils;
import com.zenvetia.nbcloudpark.utils.DialogUtils;
import com.zenvetia.nbcloudpark.utils.JsonUtils;
import com.zenvetia.nbcloudpark.utils.Logger;
import com.zenvetia.nbcloudpark.utils.MoneyFormat;
import com.zenvetia.nbcloudpark.utils.NetworkUtils;
import com.zenvetia.nbcloudpark.utils.PreferenceHelper;
import com.zenvetia.nbcloudpark.utils.image.ImageLoader;
import com.zenvetia.nbcloudpark.utils.image.ImageOptions;
import com.zenvetia.nbcloudpark.widget.MLImageView;
import com.zenvetia.nbcloudpark.widget.MyListView;
import com.zenvetia.nbcloudpark.widget.dialog.AutoPayDialog;
import com.zenvetia.nbcloudpark.widget.dialog.InvoiceDialog;
import com.zenvetia.nbcloudpark.widget.dialog.ParkingRecordDialog;
import com.zenvetia.nbcloudpark.widget.dialog.SignInDialog;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.ArrayList;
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
 * Acts both as the key manager's callback, for replaying requests after a renewed key, and as a
 * user manager listener, for redrawing the header when user data changes. Both are registered in
 * initListeners and removed in onDestroy.
 */
public class UserCenterActivity extends BaseActivity implements KeyManager.KeyCallback, UserManager.UserListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView tbtitle;
    @BindView(R.id.iv_toolbar_right_setup)
    ImageView ivToolbarRightSetup;
    @BindView(R.id.ll_toolbar_right)
    LinearLayout llToolbarRight;
    @BindView(R.id.iv_avatar)
    MLImageView ivAvatar;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_qd)
    TextView tvQd;
    @BindView(R.id.tv_yqd)
    TextView tvYqd;
    @BindView(R.id.tv_integral_value)
    TextView tvPoint;
    @BindView(R.id.tv_balance_value)
    TextView tvBalance;
    @BindView(R.id.ll_balance)
    LinearLayout llBalance;
    @BindView(R.id.ll_integral)
    LinearLayout llIntegral;
    @BindView(R.id.ll_ticket)
    LinearLayout llTicket;
    @BindView(R.id.tv_ticket_count)
    TextView tvTicketCount;
    @BindView(R.id.ll_add_car)
    LinearLayout llAddCar;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.ll_add_vehicle)
    LinearLayout llAddVehicle;
    @BindView(R.id.lv_car)
    MyListView lvCar;
    @BindView(R.id.ll_car_renzen)
    LinearLayout llCarRenzen;
    @BindView(R.id.ll_mywallet)
    LinearLayout llMywallet;
    @BindView(R.id.ll_point_credit)
    LinearLayout llPointCredit;
    @BindView(R.id.ll_bill)
    LinearLayout llBill;
    @BindView(R.id.ll_parking_record)
    LinearLayout llParkingRecord;
    @BindView(R.id.drag_point_view)
    DragPointView dragPointView;
    @BindView(R.id.set_icon_invoice)
    ImageView setIconInvoice;
    @BindView(R.id.setting_rl_invoice)
    LinearLayout settingRlInvoice;
    @BindView(R.id.setting_rl_yqhy)
    LinearLayout settingRlYqhy;
    @BindView(R.id.set_icon_help)
    ImageView setIconHelp;
    @BindView(R.id.setting_rl_help)
    LinearLayout settingRlHelp;
    @BindView(R.id.set_icon_yqhy)
    ImageView setIconYqhy;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.setting_rl_about)
    LinearLayout settingRlAbout;
    @BindView(R.id.top_space)
    Space topSpace;
    @BindView(R.id.iv_swip_hande)
    ImageView ivSwipHande;
    @BindView(R.id.fl_animal1)
    FrameLayout flAnimal1;
    @BindView(R.id.sml)
    SwipeHorizontalMenuLayout sml;
    @BindView(R.id.iv_right_delete)
    ImageView ivRightDelete;
    @BindView(R.id.ll_animal1)
    LinearLayout llAnimal1;
    @BindView(R.id.iv_text)
    ImageView ivText;
    @BindView(R.id.iv_circle)
    ImageView ivCircle;
    @BindView(R.id.iv_know)
    ImageView ivKnow;
    @BindView(R.id.ll_animal2)
    LinearLayout llAnimal2;
    @BindView(R.id.iv_car1)
    ImageView ivCar1;
    @BindView(R.id.iv_know2)
    ImageView ivKnow2;
    @BindView(R.id.imageView)
    ImageView imageView;


    /**
     * Current user record. initListeners fills it from the manager, then initData overwrites it
     * with getUserBean, so the later value wins.
     */
    private UserBean userBean;
    private KeyManager keyManager;
    /**
     * Sliding hint of the first-visit guide; stays null unless the guide was started in
     * initListeners.
     */
    private ObjectAnimator hintAnimator;
    /**
     * Pulsing circle hint built in btnKnow; null until that tap.
     */
    private AnimatorSet hintAnimatorSet;
    private UserManager userBeanManager;

    // request to repeat once the key has been renewed (see onKeySaved)
    private int pendingAction;
    /**
     * Points from the latest sign-in reply, also stored under the "getScore" preference so
     * bindUser can show them after a restart.
     */
    private int score;
    /**
     * Auto-pay flag read from the vehicle last toggled. setAutoPay sends it, and onKeySaved
     * resends this same field after a key renewal.
     */
    private int autoPayState;

    /**
     * Phone number sent in each request body and used as the prefix of the per-account invoice
     * preference key.
     */
    private String mobileNum;
    private String invoiceUrl;

    /**
     * Mirrors the stored first-visit flag. It is written back as false on the first visit, so the
     * guide runs once.
     */
    private boolean isFirstComeForUser;

    /**
     * Target of unbindVehicle and setAutoPay. It is set just before those calls and read again if
     * a call is replayed after key renewal.
     */
    private VehicleInfo selectedVehicle;

    /**
     * Latest vehicles read from the local database; loadVehicles replaces this reference on each
     * load.
     */
    private List<VehicleInfo> vehicles = new ArrayList<>();
    /**
     * Created on the first non-empty vehicle list and reused afterwards, so its action listener is
     * attached once.
     */
    private VehicleListAdapter vehicleListAdapter;
    /**
     * Built on first use and kept, so later invoice prompts reuse the same dialog.
     */
    private InvoiceDialog invoiceDialog;
    /**
     * Cleared by signIn before each new sign-in dialog, because the dialog gets its reply only
     * when constructed.
     */
    private SignInDialog signInDialog;
    /**
     * Kept while a warning is showing; dismissParkingRecordDialog sets it back to null.
     */
    private ParkingRecordDialog parkingRecordDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read first because invoiceUrl, the invoice preference key and every request body depend
        // on it.
        mobileNum = getMobileNum();
        // Built once from the value of getMobileNum, so the invoice page uses the value held when
        // the activity started.
        invoiceUrl = AppConstants.INVOICE_URL + "?token=" + mobileNum + "&deviceId=Android" + "#/";
        initListeners();
        // Binding happens only for a non-null user. Otherwise the header keeps its layout values
        // until onUserChanged supplies one.
        userBean = getUserBean();
        if (userBean != null) {
            bindUser(userBean);
        }
    }

    /**
     * Sets the list height to the sum of every row's measured height plus the dividers between
     * rows, so all rows are laid out at once. Each row is built through the adapter and measured
     * with unspecified size specs. Example: three rows of 100 px with 2 px dividers give 300 + 2 ×
     * 2 = 304 px. Returns without a change when the list has no adapter.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        listView.setLayoutParams(params);

    }

    /**
     * Only bus code 296 is acted on; any other code is ignored. The refresh spinner is not set
     * here, so refreshAccountInfo will not chain into refreshVehicleList and only the header
     * reloads. The reply handlers dismiss the progress dialog.
     */
    protected void handleEvent(BusEvent event) {
        switch (event.getCode()) {
            case 296:
                showProgressDialog("获取用户信息...");
                refreshAccountInfo();
                break;
        }
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onUserChanged(UserBean userBean) {
        if (userBean != null) {
            bindUser(userBean);
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Codes 0, 2 and 3 are handled. Any other code leaves the progress dialog showing.
        switch (errorCode) {
            case 0:
                dismissProgressDialog();
                getLifecycleHelper().showToast(errorMessage);
                break;
            case 2:
                dismissProgressDialog();
                showReloginDialog(errorMessage);
                break;
            case 3:
                dismissProgressDialog();
                showUpgradeDialog("", mobileNum);
                break;
        }
    }

    private void initListeners() {
        // The key callback is set before any request is sent, so a renewal triggered by the first
        // request reaches onKeySaved.
        keyManager = getParkApp().getKeyManager();
        keyManager.setCallback(this);
        userBeanManager = getParkApp().getMyUserBeanManager();
        userBean = userBeanManager.getUser();
        userBeanManager.addListener(this);

        // With all three listeners cleared, the badge only displays the repay count, and no drag
        // or touch callbacks are attached to it.
        dragPointView.setOnPointDragListener(null);
        dragPointView.setOnDragListener(null);
        dragPointView.setOnTouchListener(null);
        // The progress dialog goes up before the request. In signIn it is dismissed by the error
        // codes 0 and 2, by a failure and by a reply with data. An expired-key reply keeps it up
        // across the replay.
        tvQd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("签到中...");
                signIn();
            }
        });
        llMywallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTargetActivity(MyWalletActivity.class, new Intent());
            }
        });
        llPointCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTargetActivity(PointsCreditActivity.class, new Intent());
            }
        });
        llBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTargetActivity(BillActivity.class, new Intent());
            }
        });
        llParkingRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTargetActivity(ParkingRecordActivity.class, new Intent());
            }
        });
        llCarRenzen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTargetActivity(CarManagerActivity.class, new Intent());
            }
        });
        llFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTargetActivity(MyFeedBackListActivity.class, new Intent());
            }
        });

        settingRlHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", "使用帮助");
                intent.putExtra("url", "https://www.service.example/static-html-web/nbHelp/help.html");
                startActivity(intent);
            }
        });
        settingRlYqhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read at click time and placed in the query string of the
                // referral page.
                String url = "https://www.service.example/static-html-web/referralCode?phonenum=" + mobileNum;
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", "推荐有礼");
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        });
        settingRlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTargetActivity(AboutActivity.class, new Intent());
            }
        });
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTargetActivity(UserProfileActivity.class, new Intent());
            }
        });
        llAddVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTargetActivity(AddCarActivity.class, new Intent());
            }
        });
        llBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTargetActivity(RechargeActivity.class, new Intent());
            }
        });
        llIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTargetActivity(PointsCreditActivity.class, new Intent());
            }
        });
        llTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other screens opened here, which get an empty Intent, the ticket
                // screen gets a nested Bundle under "args" with "from" set to "1".
                Intent intent = new Intent(getApplicationContext(), ParkingTicketActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "1");
                intent.putExtra("args", bundle);
                startActivity(intent);
            }
        });
        settingRlInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored per phone number, so each account sees the invoice dialog
                // once. The first click shows the dialog and sets the flag, and later clicks open
                // the invoice page at once. The flag is set when the dialog is shown, whether or
                // not the user goes on to open the page.
                if (!PreferenceHelper.getInstance(UserCenterActivity.this).getBoolean(mobileNum + "_isInVoiceClick", false)) {
                    showInvoiceDialog();
                    PreferenceHelper.getInstance(UserCenterActivity.this).putBoolean(mobileNum + "_isInVoiceClick", true);

                } else {
                    Intent intent = new Intent(activity, InVoiceWebViewActivity.class);
                    intent.putExtra("title", "发票");
                    intent.putExtra("url", invoiceUrl);
                    activity.startActivity(intent);
                }
            }
        });
        // The default of true makes a fresh install show the guide. The flag is written back as
        // false before the animation starts, so leaving the screen mid-guide still counts as seen.
        isFirstComeForUser = PreferenceHelper.getInstance(UserCenterActivity.this).getBoolean("isFirstComeForUser", true);
        if (isFirstComeForUser) {
            isFirstComeForUser = false;
            PreferenceHelper.getInstance(UserCenterActivity.this).putBoolean("isFirstComeForUser", isFirstComeForUser);
            // Measuring with unspecified specs gives the delete icon its natural width even though
            // layout has not run yet.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            ivRightDelete.measure(widthSpec, heightSpec);
            //要移动的距离
            int distance = ivRightDelete.getMeasuredWidth() / 2;
            //禁用滑动删除
            sml.setSwipeEnable(false);
            llAnimal1.setVisibility(View.VISIBLE);

            // Example: an icon measured at 120 px moves the frame from 0 to -60 px, accelerating,
            // then jumps back and repeats every 3000 ms until btnKnow or onDestroy cancels it.
            ObjectAnimator animator = ObjectAnimator.ofFloat(flAnimal1, "translationX", 0, -distance);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(3000);
            animator.setRepeatCount(ValueAnimator.INFINITE);//无限循环
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.start();
            hintAnimator = animator;

        }

        // The spinner comes to rest 260 px from the top and does not scale in as it appears.
        swipeRefreshLayout.setProgressViewEndTarget(false, 260);
        if (scrollView != null) {
            // Refresh is allowed only while the scroll view sits at its top (scrollY 0). A
            // downward drag inside scrolled content therefore scrolls instead of starting a
            // refresh.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(scrollView.getScrollY() == 0);
                    }
                }
            });
        }
        // A pull runs refreshAccountInfo with the spinner already on, which makes it chain into
        // refreshVehicleList on success.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAccountInfo();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.x_green,
                R.color.x_yellow,
                R.color.colorPrimary);
    }

    /**
     * Clears the spinner only if it is showing. The change is posted to the view's queue, so it
     * takes effect after the current callback returns. It is called from the failure paths of
     * sign-in, account and vehicle requests, and from every path that ends a vehicle refresh.
     */
    private void stopRefresh() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @OnClick(R.id.ll_toolbar_right)
    public void onSettingClick() {
        startTargetActivity(SettingActivity.class, new Intent());
    }

    /**
     * Posts the sign-in action for mobileNum. An error reply (result 1) is routed by code: 0 shows
     * the server text, 1 records action 4 and renews the key, and 2 asks the user to log in again.
     * Other codes change nothing. Any other result carries encrypted data that is decrypted with
     * the global key and parsed into the sign-in reply.
     */
    private void signIn() {
        Map<String, String> data = new HashMap<>();
        data.put("mobilenum", mobileNum);
        try {
            // A JSONException while building the body ends the call with a stack trace only; no
            // request is sent.
            String jsonRequest = ApiClient.buildRequest(AppGlobals.sessionid, "signIn", data);
            RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    jsonRequest);
            ApiClient.getInstance(getApplicationContext()).getApiService()
                    .signIn(reqBody).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    dismissProgressDialog();
                    stopRefresh();
                    Logger.debug(className, t.getMessage());
                    // The alert is skipped once the activity is finishing, so no dialog is
                    // attached to a closing screen.
                    if (!isFinishing()) {
                        showAlertDialog("签到失败", "请检查网络连接");
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // body() is null when the HTTP reply is not successful; in this method that
                    // case, like a reply with null data, changes nothing on screen.
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getResult() == 1) {
                            switch (baseResponse.getErrorcode()) {
                                case 0:
                                    dismissProgressDialog();
                                    lifecycleHelper.showToast(baseResponse.getDescription());
                                    break;
                                case 1:
                                    pendingAction = 4;
                                    // No dialog is dismissed here; dismissal is left to the signIn
                                    // that onKeySaved replays after renewal.
                                    keyManager.renewKey();
                                    break;
                                case 2:
                                    dismissProgressDialog();
                                    showReloginDialog(baseResponse.getDescription());
                                    break;
                            }
                        } else {
                            if (baseResponse.getData() != null) {
                                dismissProgressDialog();
                                String decryptedValue = CryptoUtils.decrypt(baseResponse.getData(), AppGlobals.key);
                                Logger.debug("data", decryptedValue);
                                SignInResponse signInResponse = JsonUtils.fromJson(decryptedValue, SignInResponse.class);
                                if (signInResponse != null) {
                                    // The sign-in button is swapped for the signed label, which
                                    // gets the score between its prefix and suffix; a score of 5
                                    // puts 5 there.
                                    tvQd.setVisibility(View.GONE);
                                    tvYqd.setVisibility(View.VISIBLE);
                                    score = signInResponse.getScore();
                                    // Stored so bindUser can rebuild the same label when a later
                                    // user record reports is_sign as "1".
                                    PreferenceHelper.getInstance(UserCenterActivity.this).putInt("getScore", score);
                                    tvYqd.setText("已签到+" + signInResponse.getScore() + "积分");
                                    // Dropping the cached dialog makes showSignInDialog build a
                                    // new one from this reply.
                                    signInDialog = null;
                                    showSignInDialog(signInResponse);
                                }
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
     * Fetches the account record for mobileNum, with the same error routing as signIn; an expired
     * key records action 0. On success the parsed user goes to the user manager. The vehicle list
     * is refreshed only while the swipe spinner runs, as after onResume, a pull or the sign-in
     * dialog's refresh. In that chained case the spinner keeps running until refreshVehicleList's
     * reply stops it.
     */
    private void refreshAccountInfo() {
        Map<String, String> data = new HashMap<>();
        data.put("mobilenum", mobileNum);
        try {
            String jsonRequest = ApiClient.buildRequest(AppGlobals.sessionid, "getAccountInfo", data);
            RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    jsonRequest);
            ApiClient.getInstance(getApplicationContext()).getApiService()
                    .getAccountInfo(reqBody).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    dismissProgressDialog();
                    stopRefresh();
                    Logger.debug(className, t.getMessage());
                    if (!isFinishing()) {
                        showAlertDialog("获取账户信息失败", "请检查网络连接");
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getResult() == 1) {
                            switch (baseResponse.getErrorcode()) {
                                case 0:
                                    dismissProgressDialog();
                                    stopRefresh();
                                    lifecycleHelper.showToast(baseResponse.getDescription());
                                    break;
                                case 1:
                                    pendingAction = 0;
                                    keyManager.renewKey();
                                    break;
                                case 2:
                                    dismissProgressDialog();
                                    stopRefresh();
                                    showReloginDialog(baseResponse.getDescription());
                                    break;
                            }
                        } else {
                            if (baseResponse.getData() != null) {
                                dismissProgressDialog();
                                String decryptedValue = CryptoUtils.decrypt(baseResponse.getData(), AppGlobals.key);
                                Logger.debug("data", decryptedValue);
                                UserBean userBean = JsonUtils.fromJson(decryptedValue, UserBean.class);
                                if (userBean != null) {
                                    // bindUser is not called here; onUserChanged binds any user
                                    // the manager passes on.
                                    userBeanManager.updateUser(userBean);
                                }
                                // The spinner check follows the parse regardless of its result, so
                                // an unparseable record still leads on to the vehicle list during
                                // a refresh.
                                if (swipeRefreshLayout.isRefreshing()) {
                                    refreshVehicleList();
                                }
                            }
                        }
                    } else {
                        // Unlike signIn, a null body here ends both the progress dialog and the
                        // spinner.
                        dismissProgressDialog();
                        stopRefresh();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the bound vehicles for mobileNum and the global client id; an expired key records
     * action 1. On success it replaces the locally stored vehicles with the reply and redraws the
     * list from the database. It also decides whether to show the parking-record warning dialog.
     */
    private void refreshVehicleList() {
        Map<String, String> data = new HashMap<>();
        data.put("mobilenum", mobileNum);
        data.put("clientid", AppGlobals.clientId);
        try {
            String jsonRequest = ApiClient.buildRequest(AppGlobals.sessionid, "getVehicleList", data);
            RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    jsonRequest);
            ApiClient.getInstance(getApplicationContext()).getApiService()
                    .getVehicleList(reqBody).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    dismissProgressDialog();
                    stopRefresh();
                    Logger.debug(className, t.getMessage());
                    if (!isFinishing()) {
                        showAlertDialog("获取已绑定车辆失败", "请检查网络连接");
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getResult() == 1) {
                            switch (baseResponse.getErrorcode()) {
                                case 0:
                                    dismissProgressDialog();
                                    stopRefresh();
                                    lifecycleHelper.showToast(baseResponse.getDescription());
                                    break;
                                case 1:
                                    pendingAction = 1;
                                    keyManager.renewKey();
                                    break;
                                case 2:
                                    dismissProgressDialog();
                                    stopRefresh();
                                    showReloginDialog(baseResponse.getDescription());
                                    break;
                            }
                        } else {
                            if (baseResponse.getData() != null) {
                                dismissProgressDialog();
                                stopRefresh();
                                String decryptedValue = CryptoUtils.decrypt(baseResponse.getData(), AppGlobals.key);
                                Logger.debug("data", decryptedValue);
                                VehicleListResponse vehicleListResponse = JsonUtils.fromJson(decryptedValue, VehicleListResponse.class);
                                if (vehicleListResponse != null) {


                                    // The local table is emptied first, so vehicles removed on the
                                    // server disappear here too; a reply with a total of 0 leaves
                                    // the table empty.
                                    int totalRecordCount = NbParkDbHelper.VehicleDao.getVehicleInfoCount(UserCenterActivity.this);
                                    if (totalRecordCount > 0) {
                                        NbParkDbHelper.clearVehicleData(UserCenterActivity.this);
                                    }
                                    if (vehicleListResponse.getTotalcount() > 0) {

                                        NbParkDbHelper.VehicleDao.addVehicleInfoList
                                                (UserCenterActivity.this, vehicleListResponse.getList());
                                    }

                                    // The list is drawn from the database, not from the reply, so
                                    // the same path serves the offline branch of onResume.
                                    loadVehicles();
                                    // The warning appears only when the warn count rises above the
                                    // value stored last time. Stored 2 with reply 3 shows it,
                                    // reply 2 again does not, and reply 0 dismisses an open one.
                                    // The reply's count is then stored for the next comparison.
                                    int lastCount = PreferenceHelper.getInstance(UserCenterActivity.this).getInt("repaycountwarn", 0);
                                    if (vehicleListResponse.getRepaycount_warn() > 0) {
                                        if (vehicleListResponse.getRepaycount_warn() > lastCount) {
                                            showParkingRecordDialog();
                                        }
                                    } else {
                                        dismissParkingRecordDialog();
                                    }
                                    PreferenceHelper.getInstance(UserCenterActivity.this).putInt("repaycountwarn", vehicleListResponse.getRepaycount_warn());
                                }
                            }
                        }
                    } else {
                        dismissProgressDialog();
                        stopRefresh();
                    }
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to unbind selectedVehicle, identified by its hpzl and hphm values, so
     * selectedVehicle must be set first, as onDelete does. An expired key records action 2, and
     * the replay reads selectedVehicle again. Any non-error result counts as success without
     * reading data: the list is refreshed and a bus event with code 266 is posted.
     */
    private void unbindVehicle() {
        Map<String, String> data = new HashMap<>();
        data.put("mobilenum", mobileNum);
        data.put("hpzl", selectedVehicle.getHpzl());
        data.put("hphm", selectedVehicle.getHphm());
        try {
            String jsonRequest = ApiClient.buildRequest(AppGlobals.sessionid, "unBindVehicle", data);
            RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    jsonRequest);
            ApiClient.getInstance(getApplicationContext()).getApiService()
                    .unBindVehicle(reqBody).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // This request starts from a confirmation dialog rather than a pull, and its
                    // failure path does not touch the refresh spinner.
                    dismissProgressDialog();
                    Logger.debug(className, t.getMessage());
                    if (!isFinishing()) {
                        DialogUtils.createAlertBuilder(UserCenterActivity.this, "解绑车辆失败", "请检查网络连接").show();
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getResult() == 1) {
                            switch (baseResponse.getErrorcode()) {
                                case 0:
                                    dismissProgressDialog();
                                    lifecycleHelper.showToast(baseResponse.getDescription());
                                    break;
                                case 1:
                                    pendingAction = 2;
                                    keyManager.renewKey();
                                    break;
                                case 2:
                                    dismissProgressDialog();
                                    showReloginDialog(baseResponse.getDescription());
                                    break;
                            }
                        } else {
                            dismissProgressDialog();
                            getLifecycleHelper().showToast("解绑成功!");
                            refreshVehicleList();
                            BusProvider.getInstance().post(new BusEvent(266));
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the user record into the header: phone, balance, coupon count, points, avatar and
     * sign-in state. A balance of exactly 0 is written as "0.00" directly; any other value goes
     * through MoneyFormat.
     */
    private void bindUser(UserBean userBean) {
        tvPhone.setText(userBean.getMobilenum());
        if (userBean.getSysbalance() == 0) {
            tvBalance.setText("0.00");
        } else {
            String strMoney = MoneyFormat.format(userBean.getSysbalance());
            tvBalance.setText(strMoney);
        }
        tvTicketCount.setText("" + userBean.getCouponnum());
        tvPoint.setText("" + userBean.getPoints());
        // The avatar load is skipped once the activity is destroyed, because user updates can
        // arrive from network callbacks after that.
        if (!isDestroyed()) {
            ImageLoader.getInstance().display(ivAvatar, userBean.getHeadsimgpath(),
                    new ImageOptions.ImageOptionsBuilder(R.drawable.park_header, R.drawable.park_header));

        }

        // Only the string "1" counts as signed in. The score comes from the stored sign-in reply;
        // 0, the default when none is stored, gives the label without a number.
        String isSign = userBean.getIs_sign();
        if (isSign.equals("1")) {
            tvQd.setVisibility(View.GONE);
            score = PreferenceHelper.getInstance(UserCenterActivity.this).getInt("getScore", 0);
            tvYqd.setVisibility(View.VISIBLE);
            if (score == 0) {
                tvYqd.setText("今日已签到");
            } else {
                tvYqd.setText("已签到+" + score + "积分");
            }
        } else {
            tvQd.setVisibility(View.VISIBLE);
            tvYqd.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the vehicle section from the given list. The badge shows the sum of every vehicle's
     * repay count: counts 2, 0 and 1 give "3", and a sum of 0 hides it. The add-vehicle row hides
     * once five or more vehicles are bound, so 4 keeps it and 5 hides it. A null or empty list
     * shows the add row and hides the badge.
     */
    private void updateVehicleList(List<VehicleInfo> vehicleInfos) {
        if (vehicleInfos != null && vehicleInfos.size() > 0) {
            int count = 0;
            for (int i = 0; i < vehicleInfos.size(); i++) {
                count += vehicleInfos.get(i).getRepaycount();

            }
            if (count > 0) {
                dragPointView.setVisibility(View.VISIBLE);
                dragPointView.setText("" + count);
            } else {
                dragPointView.setVisibility(View.GONE);
            }
            // The adapter and its listener are built on the first non-empty list only; later calls
            // just swap its items.
            if (vehicleListAdapter == null) {
                vehicleListAdapter = new VehicleListAdapter(this);
                vehicleListAdapter.setListener(new VehicleListAdapter.OnVehicleActionListener() {
                    @Override
                    public void onDelete(final VehicleInfo vehicleInfo, int position) {
                        DialogUtils.createConfirmBuilder(UserCenterActivity.this, "提示", "确定解除绑定?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // selectedVehicle is set only after the user confirms, so
                                // cancelling leaves the previous target in place.
                                selectedVehicle = vehicleInfo;
                                showProgressDialog("正在解除绑定..");
                                unbindVehicle();

                            }
                        }).show();
                    }

                    @Override
                    public void onSwitch(VehicleInfo vehicleInfo, int position, ImageView switchImage) {
                        // The vehicle's stored flag is parsed and sent as it is. A value of 1 goes
                        // straight to the server; any other value first asks for confirmation
                        // through the auto-pay dialog.
                        autoPayState = Integer.parseInt(vehicleInfo.getIsautopay());
                        selectedVehicle = vehicleInfo;
                        if (autoPayState == 1) {
                            showProgressDialog("正在打开...");
                            setAutoPay(autoPayState);
                        } else {
                            showAutoPayDialog("确定关闭自动支付功能吗？", "关闭自动支付，离场时后台将不能自动扣除余额里的金额，只能手动通过一网通银联卡或支付宝或者微信或者余额支付停车费", "确定", "取消", 1, vehicleInfo, switchImage);
                        }

                    }

                    @Override
                    public void onItemClick(VehicleInfo vehicleInfo, int position) {
                        // A tap on any row opens the car manager screen, whichever vehicle it was.
                        startTargetActivity(CarManagerActivity.class, new Intent());
                    }
                });
            }
            vehicleListAdapter.setItems(vehicleInfos);
            // The adapter is set again and the height recomputed on every update, since the row
            // count may have changed.
            lvCar.setAdapter(vehicleListAdapter);
            setListViewHeight(lvCar);
            if (vehicleInfos.size() >= 5) {
                llAddCar.setVisibility(View.GONE);
            } else {
                llAddCar.setVisibility(View.VISIBLE);
            }
        } else {
            llAddCar.setVisibility(View.VISIBLE);
            dragPointView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the stored vehicles from the local database and shows them. When none are stored it
     * hides the list, shows the add row and hides the badge. It runs after each server refresh
     * and, when there is no network, from onResume.
     */
    private void loadVehicles() {
        if (vehicles != null && vehicles.size() > 0) {
            vehicles.clear();
        }
        vehicles = NbParkDbHelper.VehicleDao.getVehicleInfoList(this);
        if (vehicles != null && vehicles.size() != 0) {
            lvCar.setVisibility(View.VISIBLE);
            updateVehicleList(vehicles);
        } else {
            lvCar.setVisibility(View.GONE);
            llAddCar.setVisibility(View.VISIBLE);
            dragPointView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the dialog once and reuses it; its open action goes to the same invoice page that
     * later clicks open. The width is three quarters of the display, so 1080 px gives 810 px.
     * setCancelable(false) stops the back key from closing it.
     */
    private void showInvoiceDialog() {
        if (invoiceDialog == null) {
            invoiceDialog = new InvoiceDialog(UserCenterActivity.this);
            invoiceDialog.setListener(new InvoiceDialog.InvoiceDialogListener() {
                @Override
                public void onOpen() {
                    Intent intent = new Intent(activity, InVoiceWebViewActivity.class);
                    intent.putExtra("title", "发票");
                    intent.putExtra("url", invoiceUrl);
                    activity.startActivity(intent);
                }
            });
        }
        if (invoiceDialog != null && !invoiceDialog.isShowing()) {
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = invoiceDialog.getWindow().getAttributes();
            params.width = (int) (display.getWidth() * 0.75);
            invoiceDialog.getWindow().setAttributes(params);
            Window window = invoiceDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            invoiceDialog.setCancelable(false);
            invoiceDialog.show();
        }
    }

    /**
     * Reuses the cached dialog only if signIn has not cleared it. Its refresh action turns the
     * spinner on before refreshAccountInfo, so the account reload also refreshes the vehicle list.
     */
    private void showSignInDialog(SignInResponse signInResponse) {
        if (signInDialog == null) {
            signInDialog = new SignInDialog(UserCenterActivity.this, signInResponse);
            signInDialog.setListener(new SignInDialog.SignInDialogListener() {

                @Override
                public void onRefresh() {
                    swipeRefreshLayout.setRefreshing(true);
                    refreshAccountInfo();
                }
            });
        }
        if (!signInDialog.isShowing()) {
            Window window = signInDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            signInDialog.show();
        }
    }

    /**
     * Cached until dismissParkingRecordDialog clears it. The width is 70% of the display, so 1080
     * px gives 756 px, and setCancelable(false) stops the back key from closing it.
     */
    private void showParkingRecordDialog() {
        if (parkingRecordDialog == null) {
            parkingRecordDialog = new ParkingRecordDialog(UserCenterActivity.this);
            parkingRecordDialog.setListener(new ParkingRecordDialog.ParkingRecordDialogListener() {
                @Override
                public void onViewRecords() {
                    startTargetActivity(ParkingRecordActivity.class, new Intent());
                }
            });
        }
        if (parkingRecordDialog != null && !parkingRecordDialog.isShowing()) {
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = parkingRecordDialog.getWindow().getAttributes();
            params.width = (int) (display.getWidth() * 0.7);
            parkingRecordDialog.getWindow().setAttributes(params);
            Window window = parkingRecordDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            parkingRecordDialog.setCancelable(false);
            parkingRecordDialog.show();
        }
    }

    /**
     * Does nothing unless the dialog is showing. After dismissing, it drops the reference so the
     * next warning builds a fresh dialog.
     */
    private void dismissParkingRecordDialog() {
        if (parkingRecordDialog != null && parkingRecordDialog.isShowing()) {
            parkingRecordDialog.dismiss();
            parkingRecordDialog = null;
        }
    }

    /**
     * type selects what confirming does: 1 sends the stored autoPayState through setAutoPay, and 2
     * opens the payment screen. Cancelling type 1 sets the switch image back to on and the
     * vehicle's flag to "1", since no request was sent.
     */
    private void showAutoPayDialog(String title, String content, String btnConfirmTxt, String btnCancelTxt, final int type, final VehicleInfo vehicleInfo, final ImageView switchImage) {
        new AutoPayDialog(UserCenterActivity.this, title, content, btnConfirmTxt, btnCancelTxt, new AutoPayDialog.AutoPayDialogListener() {
            @Override
            public void onConfirm() {
                if (type == 1) {
                    showProgressDialog("正在关闭...");
                    setAutoPay(autoPayState);
                } else if (type == 2) {
                    startTargetActivity(PaymentActivity.class, new Intent());
                }
            }

            @Override
            public void onCancel() {
                // switch the toggle back on when closing auto pay is cancelled
                if (type == 1) {
                    if (switchImage != null) {
                        switchImage.setBackgroundResource(R.drawable.swith_on);
                        vehicleInfo.setIsautopay("1");
                    }
                }
            }
        }).show();
    }

    /**
     * Sends the auto-pay flag for selectedVehicle, which must be set before the call; an expired
     * key records action 3. The replay passes the autoPayState field rather than this parameter,
     * so the two must match, as they do for every caller here. Success refreshes the vehicle list
     * and posts bus code 266, as unbindVehicle does.
     */
    private void setAutoPay(final int autoPayFlag) {
        Map<String, String> data = new HashMap<>();
        data.put("mobilenum", mobileNum);
        data.put("hpzl", selectedVehicle.getHpzl());
        data.put("hphm", selectedVehicle.getHphm());
        data.put("autopay", autoPayFlag + "");
        try {
            String jsonRequest = ApiClient.buildRequest(AppGlobals.sessionid, "settingAutoPaySwitch", data);
            RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    jsonRequest);
            ApiClient.getInstance(getApplicationContext()).getApiService()
                    .settingAutoPaySwitch(reqBody).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    dismissProgressDialog();
                    Logger.debug(className, t.getMessage());
                    if (!isFinishing()) {
                        DialogUtils.createAlertBuilder(UserCenterActivity.this, "自动支付设置失败", "请检查网络连接").show();
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getResult() == 1) {
                            switch (baseResponse.getErrorcode()) {
                                case 0:
                                    dismissProgressDialog();
                                    lifecycleHelper.showToast(baseResponse.getDescription());
                                    break;
                                case 1:
                                    pendingAction = 3;
                                    keyManager.renewKey();
                                    break;
                                case 2:
                                    dismissProgressDialog();
                                    showReloginDialog(baseResponse.getDescription());
                                    break;
                            }
                        } else {
                            dismissProgressDialog();
                            getLifecycleHelper().showToast("设置成功!");
                            refreshVehicleList();
                            BusProvider.getInstance().post(new BusEvent(266));
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // repeats the request that was interrupted by an expired key
    @Override
    public void onKeySaved() {
        // Action values: 0 account info, 1 vehicle list, 2 unbind, 3 auto pay, 4 sign-in. Only one
        // value is kept, so if two requests meet an expired key before renewal finishes, only the
        // later one is replayed.
        if (pendingAction == 0) {
            refreshAccountInfo();
        } else if (pendingAction == 1) {
            refreshVehicleList();
        } else if (pendingAction == 2) {
            unbindVehicle();
        } else if (pendingAction == 3) {
            setAutoPay(autoPayState);
        } else if (pendingAction == 4) {
            signIn();
        }
    }

    /**
     * EventBus calls this on the main thread, so handleEvent can touch views directly; null events
     * are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent event) {
        if (event != null) {
            handleEvent(event);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from both managers so they no longer call into this destroyed activity.
        super.onDestroy();
        userBeanManager.removeListener(this);
        keyManager.removeCallback(this);
        // The hint animations repeat without end, so they stop with the screen.
        if (hintAnimator != null) {
            hintAnimator.cancel();
        }
        if (hintAnimatorSet != null) {
            hintAnimatorSet.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the image loader registration made in onResume.
        ImageLoader.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageLoader.getInstance().register(this);
        // Settings takes the key callback over while it is open, so it is set again here.
        keyManager.setCallback(this);
        // With a network, the spinner is set before refreshAccountInfo so that its reply also
        // reloads vehicles. Without one, vehicles come from the local database and the header
        // keeps its last values.
        if (NetworkUtils.isNetworkAvailable(this)) {
            swipeRefreshLayout.setRefreshing(true);
            refreshAccountInfo();
        } else {
            loadVehicles();
        }
    }

    @OnClick(R.id.iv_know)
    public void btnKnow() {
        llAnimal1.setVisibility(View.GONE);
        hintAnimator.cancel();
        llAnimal2.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ivCircle, "alpha", 0.0f, 1.0f);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        alpha.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(ivCircle, "scaleX", 0.0f, 1.5f);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorX.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(ivCircle, "scaleY", 0.0f, 1.5f);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatMode(ValueAnimator.RESTART);
        AnimatorSet set = new AnimatorSet();
        set.play(alpha).with(animatorX).with(animatorY);
        set.setDuration(2000);
        set.start();
        hintAnimatorSet = set;
    }

    @OnClick(R.id.iv_know2)
    public void btnKnow2() {
        // Last step of the guide: hides the circle hint and stops the animation set that btnKnow
        // created.
        llAnimal2.setVisibility(View.GONE);
        hintAnimatorSet.cancel();
    }

}
