/*
 * Runs the settings screen where a signed-in user turns message push and SMS notices on or off,
 * picks one preferred payment way (account, wx or zfb), checks for and downloads an app update,
 * and logs out. Every switch change goes to the server through submitSwitch, which always sends
 * all three values together; only after a reply outside result 1 does the screen flip its own
 * flags, icons and per-number preferences. A reply with errorcode 1 stores a pendingAction and
 * asks KeyManager to renew the key, and onKeySaved then reruns the switch, version check or logout
 * request. UserManager changes reload the switches, and an event bus event can mark the version
 * label as outdated.
 */
package com.zenvetia.nbcloudpark.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cm.retrofit2.converter.file.body.ProgressResponseListener;
import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.app2.ActivityStackManager;
import com.zenvetia.nbcloudpark.app2.AppConstants;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.base.BaseActivity;
import com.zenvetia.nbcloudpark.bus.BusEvent;
import com.zenvetia.nbcloudpark.manager.KeyManager;
import com.zenvetia.nbcloudpark.manager.UserManager;
import com.zenvetia.nbcloudpark.model.BaseResponse;
import com.zenvetia.nbcloudpark.model.UserBean;
import com.zenvetia.nbcloudpark.model.VersionInfoResponse;
import com.zenvetia.nbcloudpark.net.ApiClient;
import com.zenvetia.nbcloudpark.net.FileApiClient;
import com.zenvetia.nbcloudpark.net.FileDownloadApi;
import com.zenvetia.nbcloudpark.task.ClearCacheTask;
import com.zenvetia.nbcloudpark.utils.CryptoUtils;
import com.zenvetia.nbcloudpark.utils.DeviceUtils;
import com.zenvetia.nbcloudpark.utils.DialogUtils;
import com.zenvetia.nbcloudpark.utils.JsonUtils;
import com.zenvetia.nbcloudpark.utils.Logger;
import com.zenvetia.nbcloudpark.utils.MoneyFormat;
import com.zenvetia.nbcloudpark.utils.PreferenceHelper;
import com.zenvetia.nbcloudpark.widget.SwipeBackLayout;

import java.io.File;
import java.util.HashMap;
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
 * Implements KeyCallback so onKeySaved can replay a request after key renewal, and UserListener
 * for onUserChanged and onError; both are registered in initSwitches and removed again in
 * onDestroy.
 */
public class SettingActivity extends BaseActivity implements KeyManager.KeyCallback, UserManager.UserListener {
    /**
     * Which switch the last request changed: 1 message push, 2 SMS, 3 payment choice. The
     * accepted-reply branch of submitSwitch reads it to decide which local state to flip.
     */
    private int switchType;
    /**
     * Request to rerun once KeyManager reports a new key: 1 submitSwitch, 2 checkVersion, 3
     * requestLogout. It is set just before renewKey and read in onKeySaved; the initial 0 reruns
     * nothing.
     */
    private int pendingAction;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView tbtitle;
    @BindView(R.id.iv_sms)
    ImageView ivSms;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.iv_acount)
    ImageView ivAcount;
    @BindView(R.id.iv_zfb)
    ImageView ivZfb;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.set_icon_zfb)
    ImageView setIconZfb;
    @BindView(R.id.set_icon_wx)
    ImageView setIconWx;
    @BindView(R.id.setting_tv_version)
    TextView settingTvVersion;
    @BindView(R.id.setting_rl_checkup)
    RelativeLayout settingRlCheckup;
    @BindView(R.id.setting_ll_logout)
    LinearLayout settingLlLogout;

    /**
     * Prefixed to every per-user preference key, so the "open_msg" flag of one number is kept
     * apart from another's; if it is null, Java string concatenation gives keys such as
     * "nullopen_msg".
     */
    private String mobileNum;
    private UserBean userBean;

    /**
     * Wanted values sent as messagepush and sms, 1 for on and 0 for off. Click handlers set them
     * before the request, while messagePushOn and smsOn keep the state the server last accepted.
     */
    private int messagePushValue = 1;
    private int smsValue = 1;
    /**
     * Payment choice sent as preferentialpay: "1" maps to selectAccount, "2" to selectWx and "3"
     * to selectZfb in the accepted-reply branch of submitSwitch.
     */
    private String payType = "1";
    /**
     * Version offered by the server; starts as "0" and is replaced by checkVersion or the update
     * event, then used by promptUpdate and as the file name of the saved apk.
     */
    private String latestVersion = "0";
    private String updateUrl;
    /**
     * Created once by showDownloadProgress and reused by later downloads; its cancel button
     * cancels updateCall.
     */
    private ProgressDialog downloadProgressDialog;
    /**
     * Kept so the progress dialog's cancel button and onDestroy can stop a running download.
     */
    private Call<File> updateCall;
    private KeyManager keyManager;
    /**
     * Confirmed states read from preferences and changed only after the server accepts a request;
     * after any select method call exactly one of the three payment flags is true.
     */
    private boolean messagePushOn;
    private boolean smsOn;
    private boolean accountSelected;
    private boolean zfbSelected;
    private boolean wxSelected;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * The mobile number and user bean are read before initSwitches because the preference keys and
     * applyUserBean both depend on them.
     */
    @Override
    public void initData(Bundle bundle) {
        setDragEdge(SwipeBackLayout.DragEdge.LEFT);
        setupToolbar();

        mobileNum = getMobileNum();
        userBean = getUserBean();

        initSwitches();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_white_24dp);
        getSupportActionBar().setTitle("");
        tbtitle.setText("系统设置");
    }

    /**
     * Loads switch and payment state into fields and icons and wires the click handlers. It also
     * runs again from onUserChanged, so it must leave the screen consistent when called on an
     * already set-up view.
     */
    private void initSwitches() {
        keyManager = getParkApp().getKeyManager();
        keyManager.setCallback(this);
        getParkApp().getMyUserBeanManager().addListener(this);

        // The bean's server values are written into preferences first, so the reads below take
        // them over older local values; without a bean the stored or default values are used.
        if (userBean != null) {
            applyUserBean(userBean);
        }

        // Missing keys default to push on, SMS on and account selected, with zfb and wx
        // unselected.
        messagePushOn = PreferenceHelper.getInstance(getApplicationContext()).getBoolean(mobileNum + "open_msg", true);
        smsOn = PreferenceHelper.getInstance(getApplicationContext()).getBoolean(mobileNum + "open_sms", true);

        accountSelected = PreferenceHelper.getInstance(getApplicationContext()).getBoolean(mobileNum + "select_account", true);
        zfbSelected = PreferenceHelper.getInstance(getApplicationContext()).getBoolean(mobileNum + "select_zfb", false);
        wxSelected = PreferenceHelper.getInstance(getApplicationContext()).getBoolean(mobileNum + "select_wx", false);

        if (messagePushOn) {
            messagePushValue = 1;
            ivMsg.setBackgroundResource(R.drawable.swith_on);
        } else {
            messagePushValue = 0;
            ivMsg.setBackgroundResource(R.drawable.swith_off);
        }

        if (smsOn) {
            smsValue = 1;
            ivSms.setBackgroundResource(R.drawable.swith_on);
        } else {
            smsValue = 0;
            ivSms.setBackgroundResource(R.drawable.swith_off);
        }

        // These three checks run in order and each selected one overwrites payType, so wx wins
        // over zfb and zfb over account; if select_account and select_wx were both true, payType
        // would end as "2" while both icons show checked.
        if (accountSelected) {
            payType = "1";
            ivAcount.setBackgroundResource(R.drawable.check_round_checked);
        } else {
            ivAcount.setBackgroundResource(R.drawable.check_round_uncheck);
        }

        if (zfbSelected) {
            payType = "3";
            ivZfb.setBackgroundResource(R.drawable.check_round_checked);
        } else {
            ivZfb.setBackgroundResource(R.drawable.check_round_uncheck);
        }

        if (wxSelected) {
            payType = "2";
            ivWx.setBackgroundResource(R.drawable.check_round_checked);
        } else {
            ivWx.setBackgroundResource(R.drawable.check_round_uncheck);
        }

        // Sends the opposite of the confirmed state, e.g. smsOn true sends sms=0; smsOn itself
        // stays unchanged until toggleSms runs after an accepted reply.
        ivSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchType = 2;
                if (smsOn) {
                    smsValue = 0;
                } else {
                    smsValue = 1;
                }
                showProgressDialog("正在设置...");
                submitSwitch();
            }
        });

        ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchType = 1;
                if (messagePushOn) {
                    messagePushValue = 0;
                } else {
                    messagePushValue = 1;
                }
                showProgressDialog("正在设置...");
                submitSwitch();
            }
        });

        // Payment handlers do nothing when the tapped option is already selected, so no request is
        // sent for it. payType is set before submitSwitch because the request body reads that
        // field.
        ivAcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!accountSelected) {
                    switchType = 3;
                    payType = "1";
                    showProgressDialog("正在设置...");
                    submitSwitch();
                }
            }
        });

        ivZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!zfbSelected) {
                    switchType = 3;
                    payType = "3";
                    showProgressDialog("正在设置...");
                    submitSwitch();
                }
            }
        });

        ivWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!wxSelected) {
                    switchType = 3;
                    payType = "2";
                    showProgressDialog("正在设置...");
                    submitSwitch();
                }
            }
        });

        // Shows the plain running version; showUpdateTag later replaces it with a marked text when
        // the update event arrives.
        settingTvVersion.setText(AppGlobals.version);
    }

    /**
     * Appends a red "(有更新)" tag to the version text. For version "1.2.0" the string is
     * "1.2.0(有更新)", start is 5 and len is 5, so characters 5 to 10 are colored red.
     */
    private void showUpdateTag() {
        String s = AppGlobals.version + "(有更新)";
        int start = s.indexOf("(有更新)");
        int len = "(有更新)".length();

        SpannableStringBuilder style = new SpannableStringBuilder(s);
        style.setSpan(new ForegroundColorSpan(Color.RED), start, start + len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        settingTvVersion.setText(style);
    }

    /**
     * Copies server settings into preferences: any nonzero messagepush or sms counts as on. The
     * equals checks make at most one select key true; a preferentialpay other than "1", "2" or "3"
     * stores all three as false.
     */
    private void applyUserBean(UserBean user) {
        if (user.getMessagepush() == 0) {
            PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "open_msg", false);
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "open_msg", true);
        }
        if (user.getSms() == 0) {
            PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "open_sms", false);
        } else {
            PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "open_sms", true);
        }
        PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "select_account", user.getPreferentialpay().equals("1"));
        PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "select_wx", user.getPreferentialpay().equals("2"));
        PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "select_zfb", user.getPreferentialpay().equals("3"));
    }

    /**
     * Flips icon, preference, flag and the cached bean together, so the next tap computes its
     * opposite from the new state and a later initSwitches reads the same value back.
     */
    private void toggleMessagePush() {
        if (messagePushOn) {
            ivMsg.setBackgroundResource(R.drawable.swith_off);
            PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "open_msg", false);
            messagePushOn = false;
            if (userBean != null) {
                userBean.setMessagepush(0);
            }
        } else {
            ivMsg.setBackgroundResource(R.drawable.swith_on);
            PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "open_msg", true);
            messagePushOn = true;
            if (userBean != null) {
                userBean.setMessagepush(1);
            }
        }
    }

    /**
     * Same pattern as toggleMessagePush for SMS: icon, "open_sms" preference, smsOn and the cached
     * bean change together.
     */
    private void toggleSms() {
        if (smsOn) {
            ivSms.setBackgroundResource(R.drawable.swith_off);
            PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "open_sms", false);
            smsOn = false;
            if (userBean != null) {
                userBean.setSms(0);
            }
        } else {
            ivSms.setBackgroundResource(R.drawable.swith_on);
            PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "open_sms", true);
            smsOn = true;
            if (userBean != null) {
                userBean.setSms(1);
            }
        }
    }

    /**
     * Selects account and clears zfb and wx in flags, icons and preferences, keeping the choice
     * exclusive; the guard makes a repeated call do nothing.
     */
    private void selectAccount() {
        if (!accountSelected) {
            accountSelected = true;
            zfbSelected = false;
            wxSelected = false;
            ivAcount.setBackgroundResource(R.drawable.check_round_checked);
            PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "select_account", true);
            ivZfb.setBackgroundResource(R.drawable.check_round_uncheck);
            PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "select_zfb", false);
            ivWx.setBackgroundResource(R.drawable.check_round_uncheck);
            PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "select_wx", false);
        }
    }

    /**
     * Same exclusive update as selectAccount, with zfb as the chosen option.
     */
    private void selectZfb() {
        if (!zfbSelected) {
            accountSelected = false;
            zfbSelected = true;
            wxSelected = false;
            ivZfb.setBackgroundResource(R.drawable.check_round_checked);
            PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "select_zfb", true);
            ivAcount.setBackgroundResource(R.drawable.check_round_uncheck);
            PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "select_account", false);
            ivWx.setBackgroundResource(R.drawable.check_round_uncheck);
            PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "select_wx", false);
        }
    }

    /**
     * Same exclusive update as selectAccount, with wx as the chosen option.
     */
    private void selectWx() {
        if (!wxSelected) {
            accountSelected = false;
            zfbSelected = false;
            wxSelected = true;
            ivWx.setBackgroundResource(R.drawable.check_round_checked);
            PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "select_wx", true);
            ivAcount.setBackgroundResource(R.drawable.check_round_uncheck);
            PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "select_account", false);
            ivZfb.setBackgroundResource(R.drawable.check_round_uncheck);
            PreferenceHelper.getInstance(getApplicationContext()).put(mobileNum + "select_zfb", false);
        }
    }

    /**
     * Builds one settingSwitch request holding all three settings, so a tap on SMS also resends
     * the current push value and payType. ApiClient.buildRequest wraps the parameters with the
     * session id and method name into the JSON body.
     */
    private void submitSwitch() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobilenum", mobileNum);
        params.put("messagepush", String.valueOf(messagePushValue));
        params.put("sms", String.valueOf(smsValue));
        params.put("preferentialpay", payType);
        try {
            String jsonstr = ApiClient.buildRequest(AppGlobals.sessionid, "settingSwitch", params);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonstr);
            // Retrofit on Android delivers these callbacks on the main thread, so they can update
            // views and dialogs directly.
            ApiClient.getInstance(getApplicationContext()).getApiService().settingSwitch(requestBody).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    dismissProgressDialog();
                    Logger.info(className, t.getMessage());
                    // The isFinishing check avoids showing an alert on a screen that is already
                    // closing.
                    if (!isFinishing()) {
                        DialogUtils.createAlertBuilder(SettingActivity.this, "设置失败", "请检查网络连接").show();
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        // Result 1 carries an error code to handle; any other result is treated as
                        // the change being accepted.
                        if (body.getResult() == 1) {
                            switch (body.getErrorcode()) {
                                case 0:
                                    dismissProgressDialog();
                                    lifecycleHelper.showToast(body.getDescription());
                                    break;
                                // Errorcode 1 renews the key; onKeySaved then calls submitSwitch
                                // again, which rereads the current fields, so the retry sends the
                                // same values unless another tap changed them meanwhile.
                                case 1:
                                    pendingAction = 1;
                                    keyManager.renewKey();
                                    break;
                                case 2:
                                    dismissProgressDialog();
                                    showReloginDialog(body.getDescription());
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Accepted: switchType picks what to flip locally, so only the setting
                            // that was tapped changes on screen.
                            dismissProgressDialog();
                            getLifecycleHelper().showToast("设置成功!");
                            if (switchType == 1) {
                                toggleMessagePush();
                            } else if (switchType == 2) {
                                toggleSms();
                            } else if (switchType == 3) {
                                // The payType string chooses the select method; each one clears
                                // the other two options.
                                switch (payType) {
                                    case "1":
                                        selectAccount();
                                        break;
                                    case "2":
                                        selectWx();
                                        break;
                                    case "3":
                                        selectZfb();
                                        break;
                                }
                            }
                        }
                    }
                }
            });
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the device imei and imsi with the mobile number to the logout method.
     */
    private void requestLogout() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("imei", AppGlobals.imei);
        params.put("imsi", AppGlobals.imsi);
        params.put("mobilenum", mobileNum);

        try {
            String jsonstr = ApiClient.buildRequest(AppGlobals.sessionid, "logout", params);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonstr);
            ApiClient.getInstance(getApplicationContext()).getApiService().logout(requestBody).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    dismissProgressDialog();
                    Logger.info(className, t.getMessage());
                    DialogUtils.createAlertBuilder(SettingActivity.this, "退出失败", "请检查网络连接").show();
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse body = response.body();
                    // Dismissing here first means every reply with a body or without one closes
                    // the progress dialog.
                    dismissProgressDialog();
                    if (body != null) {
                        if (body.getResult() == 1) {
                            switch (body.getErrorcode()) {
                                case 0:
                                    dismissProgressDialog();
                                    lifecycleHelper.showToast(body.getDescription());
                                    break;
                                case 1:
                                    // Remembers logout as the request to replay once the new key
                                    // is saved.
                                    pendingAction = 3;
                                    keyManager.renewKey();
                                    break;
                                case 2:
                                    dismissProgressDialog();
                                    showReloginDialog(body.getDescription());
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Accepted logout: the steps below wipe local sign-in state before
                            // leaving for the login screen.
                            dismissProgressDialog();
                            AppGlobals.logined = false;
                            PreferenceHelper.getInstance(getApplicationContext()).put("logined", false);

                            // Resets these stored counters and ids to 0 so the next account starts
                            // from clean values.
                            PreferenceHelper.getInstance(getApplicationContext()).put("activityid", 0);
                            PreferenceHelper.getInstance(getApplicationContext()).put("qftx", 0);
                            PreferenceHelper.getInstance(getApplicationContext()).put("repaycountwarn", 0);

                            // clearCache starts a background task and returns at once; the steps
                            // below do not wait for it.
                            clearCache();

                            getParkApp().getMyUserBeanManager().clearUser();
                            getParkApp().getKeyManager().clearKey();

                            // Resets the global key, client id, session id and referral fields;
                            // the session id -1 and empty referral values are also persisted so a
                            // later start reads them.
                            AppGlobals.key = "DEFAULT_KEY_PLACEHOLDER";
                            AppGlobals.clientId = null;
                            AppGlobals.sessionid = -1;
                            PreferenceHelper.getInstance(getApplicationContext()).put("sessionid", AppGlobals.sessionid);
                            AppGlobals.referral_state = "";
                            PreferenceHelper.getInstance(getApplicationContext()).put("referral_state", "");
                            AppGlobals.referral_errorinfo = "";
                            PreferenceHelper.getInstance(getApplicationContext()).put("referral_errorinfo", "");

                            // Opens the login screen, then finishes UserCenterActivity,
                            // HomeActivity and this screen, so going back does not return to
                            // signed-in screens.
                            startTargetActivity(LoginActivity.class, new Intent());
                            ActivityStackManager.getInstance().finishActivity(UserCenterActivity.class);
                            ActivityStackManager.getInstance().finishActivity(HomeActivity.class);

                            finish();
                        }
                    }
                }
            });
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs ClearCacheTask with a Handler created on the calling thread; messages with what 1 or 0
     * are received and ignored, any other value goes to the default Handler handling.
     */
    private void clearCache() {
        ClearCacheTask clearCacheTask = new ClearCacheTask(this, new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 1:

                        break;
                    case 0:

                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }

            }

        });
        clearCacheTask.execute("1");
    }

    /**
     * Asks for confirmation first; only the confirm button calls requestLogout.
     */
    @OnClick(R.id.setting_ll_logout)
    public void onLogout() {
        DialogUtils.createConfirmBuilder(SettingActivity.this, "提示", "确定要退出当前登录帐号吗?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        requestLogout();
                    }
                }
        )
                .show();
    }

    /**
     * The progress dialog shown here is dismissed by the callbacks of checkVersion, or of its
     * replay after key renewal.
     */
    @OnClick(R.id.setting_rl_checkup)
    public void onCheckVersionUp() {
        showProgressDialog("正在检查版本更新...");
        checkVersion();
    }

    /**
     * Sends the mobile number, the running version and ostype "1" to versionCheck.
     */
    private void checkVersion() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobilenum", mobileNum);
        params.put("version", AppGlobals.version);
        params.put("ostype", "1");

        try {
            String jsonstr = ApiClient.buildRequest(AppGlobals.sessionid, "versionCheck", params);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonstr);
            ApiClient.getInstance(getApplicationContext()).getApiService().versionCheck(requestBody).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    dismissProgressDialog();
                    Logger.info(className, t.getMessage());
                    if (!isFinishing()) {
                        DialogUtils.createAlertBuilder(SettingActivity.this, "检查版本更新失败", "请检查网络连接").show();
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getResult() == 1) {
                            switch (body.getErrorcode()) {
                                case 0:
                                    dismissProgressDialog();
                                    lifecycleHelper.showToast(body.getDescription());
                                    break;
                                case 1:
                                    // Remembers the version check as the request to replay once
                                    // the new key is saved.
                                    pendingAction = 2;
                                    keyManager.renewKey();
                                    break;
                                case 2:
                                    dismissProgressDialog();
                                    showReloginDialog(body.getDescription());
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Accepted: a data field is decrypted with CryptoUtils.decrypt and
                            // parsed as VersionInfoResponse; if parsing gives null, latestVersion
                            // and updateUrl keep their earlier values.
                            dismissProgressDialog();

                            if (body.getData() != null) {
                                String data = CryptoUtils.decrypt(body.getData(), "DEFAULT_KEY_PLACEHOLDER");
                                Logger.info("data", data);
                                VersionInfoResponse updateResp = JsonUtils.fromJson(data, VersionInfoResponse.class);
                                if (updateResp != null) {
                                    latestVersion = updateResp.getVersion();
                                    updateUrl = updateResp.getUrl();
                                }
                            } else {
                                // Without data, latestVersion keeps its last value, "0" on a
                                // freshly opened screen, and promptUpdate compares that.
                                Logger.info(className, "check version success, no new version.");
                            }

                            // promptUpdate may open a dialog, so it is skipped for a closing
                            // screen.
                            if (!isFinishing()) {
                                promptUpdate();
                            }
                        }
                    }
                }
            });
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compares the offered version with the one saved after the last download, defaulting to the
     * running version when nothing was downloaded. When isNewerVersion returns false a toast says
     * the app is current; otherwise a choice dialog offers the download. A null or empty
     * latestVersion shows nothing.
     */
    private void promptUpdate() {
        // 与已下载的版本比较，已下载过的版本不再提示
        String downVersion = PreferenceHelper.getInstance(getApplicationContext()).getString("downloadVersion", AppGlobals.version);
        if (latestVersion != null && !latestVersion.isEmpty()) {
            if (!MoneyFormat.isNewerVersion(latestVersion, downVersion)) {
                getLifecycleHelper().showToast("当前已是最新版本!");
            } else {
                // The positive button starts downloadUpdate; the negative one only closes the
                // dialog.
                DialogUtils.createChoiceBuilder(SettingActivity.this, "发现新版本", "是否立即更新?",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                downloadUpdate();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        }
    }

    private void downloadUpdate() {
        // Saves under the update folder with the version as file name, e.g. latestVersion "2.1.0"
        // gives UPDATE_PATH + "/2.1.0.apk".
        final String savePath = String.format("%s/%s.apk", AppConstants.UPDATE_PATH, latestVersion);
        ProgressResponseListener progressListener = new ProgressResponseListener() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                if (downloadProgressDialog != null) {
                    // Multiplying by 1.0f makes the division floating point: 512 of 2048 bytes
                    // gives 0.25 * 100 = 25, while long division would give 0 until the end.
                    int progress = (int) (1.0f * bytesRead / contentLength * 100);
                    downloadProgressDialog.setProgress(progress);
                }
            }
        };
        // The progress listener is passed into the service so read progress reaches
        // onResponseProgress while the file is written.
        FileDownloadApi downloadApi = FileApiClient.createService(FileDownloadApi.class, progressListener);
        // 显示进度条
        showDownloadProgress();

        // Stored in updateCall before enqueue so the dialog's cancel button and onDestroy can
        // reach it.
        updateCall = downloadApi.downloadFile(updateUrl, savePath);
        updateCall.enqueue(new Callback<File>() {
            @Override
            public void onResponse(Call<File> call, Response<File> response) {
                // 隐藏下载进度条
                dismissDownloadProgress();
                if (!response.isSuccessful() || response.body() == null) {
                    // The retry dialog is shown only when an error body exists and the screen is
                    // still open; retry calls downloadUpdate again with the same URL and path.
                    if (response.errorBody() != null && !isFinishing()) {
                        DialogUtils.createChoiceBuilder(SettingActivity.this, "下载更新失败", "是否重试?",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        downloadUpdate();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    }
                } else {
                    Logger.debug("onResponse", "file path:" + response.body().getPath());

                    // 删除已经下载但未安装的旧apk文件
                    String oldUpdateFile = PreferenceHelper.getInstance(getApplicationContext()).getString("updateFile", "");
                    // Deletes the apk recorded by an earlier download before recording the new
                    // one, so at most the latest downloaded file is tracked.
                    if (!TextUtils.isEmpty(oldUpdateFile) && new File(oldUpdateFile).exists()) {
                        new File(oldUpdateFile).delete();
                    }
                    // 进行新版本安装
                    String newApkFile = response.body().getPath();
                    // downloadVersion lets promptUpdate skip a version already downloaded;
                    // updateFile lets the next download delete this file.
                    PreferenceHelper.getInstance(getApplicationContext()).put("downloadVersion", latestVersion);
                    PreferenceHelper.getInstance(getApplicationContext()).put("updateFile", newApkFile);
                    DeviceUtils.installApk(SettingActivity.this, newApkFile);
                }
            }

            @Override
            public void onFailure(Call<File> call, Throwable t) {
                // Retrofit also reports a cancelled call here, so cancelling from the dialog
                // offers a retry, while a cancel from onDestroy returns at the isFinishing check.
                Logger.debug(className, t.getMessage());
                dismissDownloadProgress();
                if (isFinishing()) {
                    return;
                }
                DialogUtils.createChoiceBuilder(SettingActivity.this, "下载更新失败", "是否重试?",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                downloadUpdate();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so handleEvent can change the version
     * label directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent event) {
        if (event != null) {
            handleEvent(event);
        }
    }

    protected void handleEvent(BusEvent event) {
        switch (event.getCode()) {
            // Logged as UPDATE_VERSION: stores the offered version and URL and marks the label,
            // without prompting; a later checkVersion can replace both values.
            case 268: {
                Logger.info(className, "UPDATE_VERSION");
                VersionInfoResponse version = (VersionInfoResponse) event.getData();
                if (version != null) {
                    latestVersion = version.getVersion();
                    updateUrl = version.getUrl();

                    showUpdateTag();
                }
                break;
            }
        }
    }

    @Override
    public void onUserChanged(UserBean user) {
        // A null user is ignored, so the screen keeps its previous bean and switches.
        if (user != null) {
            // The screen takes the new account's switches and choice, so a later request sends them.
            userBean = user;
            initSwitches();
        }
    }

    @Override
    public void onError(String error, int errorcode) {
        switch (errorcode) {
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

    @Override
    public void onKeySaved() {
        if (pendingAction == 1) {
            submitSwitch();
        } else if (pendingAction == 2) {
            checkVersion();
        } else if (pendingAction == 3) {
            requestLogout();
        }
    }

    /**
     * Creates the dialog only on first use, shows it if hidden and resets progress to 0 so a retry
     * does not start from the previous percentage.
     */
    private void showDownloadProgress() {
        if (downloadProgressDialog == null) {
            downloadProgressDialog = DialogUtils.createCancelableProgressDialog(SettingActivity.this, "下载程序更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 取消下载
                    if (updateCall != null) {
                        updateCall.cancel();
                    }
                }
            });
        }
        if (!downloadProgressDialog.isShowing()) {
            downloadProgressDialog.show();
        }
        downloadProgressDialog.setProgress(0);
    }

    /**
     * Null check covers the case where no download was ever started.
     */
    private void dismissDownloadProgress() {
        if (downloadProgressDialog != null) {
            downloadProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getParkApp().getMyUserBeanManager().removeListener(this);
        keyManager.removeCallback(this);
        if (updateCall != null) {
            updateCall.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
