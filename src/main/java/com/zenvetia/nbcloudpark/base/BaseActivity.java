/*
 * Supplies the shared base for the app's AppCompat screens: onCreate registers the screen with
 * ActivityStackManager, optionally hides the status bar and wraps the layout in a swipe-back
 * container, binds views, then calls initView and initData. Subclasses also get dialog helpers, a
 * permission helper and a touch handler that drops keyboard focus, and the font scale is pinned at
 * 1.0. The update flow runs checkVersion, then installUpdateIfNeeded, then downloadUpdate. These
 * steps share latestVersion and downloadUrl and the preference keys downloadVersion and
 * updateFile. Declining a retry, declining an upgrade and confirming a forced relogin all end in
 * logout, which wipes session state and opens LoginActivity.
 */
package com.zenvetia.nbcloudpark.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.cm.retrofit2.converter.file.body.ProgressResponseListener;
import com.githang.statusbar.StatusBarCompat;
import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.activity.HomeActivity;
import com.zenvetia.nbcloudpark.activity.LoginActivity;
import com.zenvetia.nbcloudpark.activity.UserCenterActivity;
import com.zenvetia.nbcloudpark.app.ParkApp;
import com.zenvetia.nbcloudpark.app2.ActivityStackManager;
import com.zenvetia.nbcloudpark.app2.AppConstants;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.bus.BusProvider;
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
import com.zenvetia.nbcloudpark.utils.ViewBinder;
import com.zenvetia.nbcloudpark.widget.SwipeBackLayout;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses may override isFullScreen, initView and shouldRegisterEventBus; getLayoutId and
 * initData, which onCreate calls, are declared outside this class.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView, SwipeBackLayout.OnSwipeBackListener {

    protected String className; // 当前activity的类名

    /**
     * Set true in onCreate and onStart and false in onStop. While it is false, showAlertDialog,
     * showProgressDialog and updateProgressMessage show nothing.
     */
    protected boolean isActivityVisible; // 当前activity是否可见

    /**
     * Same object as this, kept so anonymous callbacks can pass the activity as a Context.
     */
    protected Activity activity;

    /**
     * Created lazily by showProgressDialog and reset to null by dismissProgressDialog, so a show
     * after a dismiss builds a new dialog.
     */
    protected ProgressDialog progressDialog; // 数据加载时的进度条

    /**
     * Created on the first showAlertDialog and then reused, with its title and message replaced on
     * every call.
     */
    protected AlertDialog alertDialog; // 一个可随时隐藏、显示数据的alertdialog

    /**
     * Reach it through getLifecycleHelper, which creates it on first use; onPause, onResume and
     * onDestroy all use that getter.
     */
    protected UiHelper lifecycleHelper;

    private Unbinder unbinder;

    /**
     * Kept so onDestroy can dismiss the relogin dialog before the window goes away.
     */
    private AlertDialog reloginDialog;

    /**
     * swipeBackLayout and shadowView are only created when isFullScreen returned true during
     * onCreate; otherwise both stay null.
     */
    private SwipeBackLayout swipeBackLayout;
    private ImageView shadowView;
    /**
     * Copy of isFullScreen taken in onCreate; it decides whether the layout is wrapped in the
     * swipe-back container.
     */
    private boolean swipeBackEnabled;

    /**
     * Starts at "0" and is replaced only when a versionCheck response carries data that parses. It
     * names the saved APK file and is stored as downloadVersion after a successful download.
     */
    private String latestVersion = "0";
    private String downloadUrl;

    /**
     * Callbacks keyed by permission request code: requestPermission fills them and
     * onRequestPermissionsResult runs the one for the returned code. Entries are never removed, so
     * reusing a code replaces the earlier callback.
     */
    private Map<Integer, Runnable> allowableRunnables = new HashMap<>();
    private Map<Integer, Runnable> deniedRunnables = new HashMap<>();

    private ProgressDialog downloadProgressDialog;
    /**
     * The in-flight APK download, cancelled by the progress dialog's cancel button and by
     * onDestroy.
     */
    private Call<File> downloadCall;
    /**
     * Kept so onDestroy can dismiss the upgrade prompt.
     */
    private AlertDialog upgradeDialog;

    /**
     * Set at the end of onDestroy; isDestroyed answers from it on platforms older than API 17.
     */
    private boolean destroyed;




    /**
     * Posts a versionCheck request carrying the phone number, the installed version and ostype
     * "1". A result code of 1 takes the error path: the progress dialog is dismissed, the server
     * description is shown as a toast, and no update step runs. Any other code first stores
     * latestVersion and downloadUrl if the decrypted data parses, and then moves on to
     * installUpdateIfNeeded.
     */
    private void checkVersion(String mobilenum)
    {
        Map<String, String> map = new HashMap<>();
        map.put("mobilenum", mobilenum);
        map.put("version", AppGlobals.version);
        map.put("ostype", "1");

        try
        {
            // buildRequest can throw JSONException, caught below; in that case nothing is sent and
            // nothing is shown.
            String json = ApiClient.buildRequest(AppGlobals.sessionid, "versionCheck", map);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Call<BaseResponse> call = ApiClient.getInstance(activity).getApiService().versionCheck(body);
            call.enqueue(new Callback<BaseResponse>()
            {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t)
                {
                    Logger.debug("CheckVersion", t.getMessage());
                    // The callback may arrive after the user has left the screen, so the dialog is
                    // skipped on a finishing activity.
                    if (!isFinishing())
                    {
                        DialogUtils.createAlertBuilder(activity, "检查版本更新失败", "请检查网络连接").show();
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
                {
                    BaseResponse result = response.body();
                    if (result != null)
                    {
                        if (result.getResult() == 1)
                        {
                            dismissProgressDialog();
                            lifecycleHelper.showToast(result.getDescription());
                        }
                        else
                        {
                            if(result.getData() != null)
                            {
                                // The payload arrives encrypted and is decrypted to JSON before
                                // parsing; if parsing gives null, latestVersion and downloadUrl
                                // keep their previous values.
                                String data = CryptoUtils.decrypt(result.getData(), "DEFAULT_KEY_PLACEHOLDER");
                                Logger.debug("data", data);
                                VersionInfoResponse versionInfo = JsonUtils.fromJson(data, VersionInfoResponse.class);

                                if(versionInfo != null)
                                {
                                    latestVersion = versionInfo.getVersion();
                                    downloadUrl = versionInfo.getUrl();
                                }
                            }
                            else
                            {
                                Logger.debug("CheckVersion", "check version success, no new version.");
                            }

                            // Runs whether or not data came back, using whatever latestVersion
                            // holds at that point.
                            if (!isFinishing())
                            {
                                installUpdateIfNeeded();
                            }
                        }
                    }
                }
            });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true, and clears the view's focus, only when v is an EditText and the touch falls
     * outside its on-screen rectangle; null or any other view gives false. The bounds come from
     * getLocationInWindow plus width and height, and the comparisons are strict, so a touch
     * exactly on an edge counts as outside. Example: an EditText at (40, 200) sized 300 by 60
     * contains only touches with 40<x<340 and 200<y<260, so a touch at (100, 400) returns true.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent ev)
    {
        boolean flag = false;
        if (v != null && (v instanceof EditText))
        {
            int[] pos = {0, 0};
            v.getLocationInWindow(pos);
            int left = pos[0];
            int top = pos[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom)
            {
                flag = false;
            }
            else
            {
                // 点击在输入框之外，取消输入框焦点
                flag = true;
                v.clearFocus();
            }
        }

        return flag;
    }

    /**
     * Builds the swipe-back root: a full-size RelativeLayout with the black_p50 shadow view added
     * first and the SwipeBackLayout added after it, so the swipe layout draws on top. This
     * activity is set as the swipe listener so onSwipeBackProgress can fade the shadow.
     */
    private View createContentLayout()
    {
        RelativeLayout rl = new RelativeLayout(this);
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setOnSwipeBackListener(this);

        shadowView = new ImageView(this);
        shadowView.setBackgroundColor(getResources().getColor(R.color.black_p50));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rl.addView(shadowView, params);
        rl.addView(swipeBackLayout);

        return rl;
    }

    /**
     * Adds FLAG_FULLSCREEN to the window attributes; onCreate calls it before any content is set.
     */
    private void hideStatusBar()
    {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
    }

    /**
     * Chooses between reusing an APK that was already downloaded and fetching a new one. version
     * is the downloadVersion preference, or the installed AppGlobals.version if nothing was
     * downloaded. When isNewerVersion(latestVersion, version) is true, downloadUpdate runs.
     * Otherwise the saved updateFile is installed only if it exists, isNewerVersion(version,
     * AppGlobals.version) holds and its signature matches the installed app. A null or empty
     * latestVersion does nothing.
     */
    private void installUpdateIfNeeded()
    {
        String version = PreferenceHelper.getInstance(activity).getString("downloadVersion", AppGlobals.version);
        if (null != latestVersion && !latestVersion.isEmpty())
        {
            if (!MoneyFormat.isNewerVersion(latestVersion, version))
            {
                String updateFile = PreferenceHelper.getInstance(getApplicationContext()).getString("updateFile", "");

                if (!TextUtils.isEmpty(updateFile) && new File(updateFile).exists() && MoneyFormat.isNewerVersion(version, AppGlobals.version) && hasSameSignature(updateFile))
                {
                    DeviceUtils.installApk(this, updateFile);
                }
            }
            else
            {
                downloadUpdate();
            }
        }
    }

    /**
     * Reads the signing certificates of the APK at apkPath and of the installed package, and
     * compares them as sets so their order does not matter. Returns false when the archive cannot
     * be parsed, has no signatures or names a different package, when the installed package has no
     * signatures, and when the installed package lookup fails.
     */
    private boolean hasSameSignature(String apkPath)
    {
        try
        {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !getPackageName().equals(archive.packageName))
            {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures)).equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Downloads the APK from downloadUrl to UPDATE_PATH/<latestVersion>.apk; for example,
     * latestVersion "2.3.1" saves to .../2.3.1.apk. A successful body is checked with
     * hasSameSignature, and a mismatch deletes the file and stops without any message. Otherwise
     * the previously recorded updateFile is deleted, downloadVersion and updateFile are saved for
     * installUpdateIfNeeded to reuse later, and the installer starts. On failure a retry dialog
     * appears: retry calls this method again, and declining logs out.
     */
    private void downloadUpdate()
    {
        final String savePath = String.format("%s/%s.apk", AppConstants.UPDATE_PATH, latestVersion);
        FileDownloadApi api = FileApiClient.createService(FileDownloadApi.class, new ProgressResponseListener()
        {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done)
            {

                if (downloadProgressDialog != null)
                {
                    // Percentage read so far: 512000 of 2048000 bytes gives 25.
                    downloadProgressDialog.setProgress((int) (1.0f * bytesRead / contentLength * 100.0f));
                }
            }
        });

        showDownloadProgress();
        downloadCall = api.downloadFile(downloadUrl, savePath);

        downloadCall.enqueue(new Callback<File>()
        {
            @Override
            public void onResponse(Call<File> call, Response<File> response)
            {
                dismissDownloadProgress();
                if (response.isSuccessful() && response.body() != null)
                {
                    Logger.info("onResponse", "file path:" + response.body().getPath());

                    // A file signed differently from the installed app is deleted rather than
                    // recorded or installed.
                    if (!hasSameSignature(response.body().getPath()))
                    {
                        response.body().delete();
                        return;
                    }

                    String oldUpdateFile = PreferenceHelper.getInstance(activity).getString("updateFile", "");
                    if (!TextUtils.isEmpty(oldUpdateFile) && new File(oldUpdateFile).exists())
                    {
                        new File(oldUpdateFile).delete();
                    }

                    String path = response.body().getPath();
                    // Recorded so a later installUpdateIfNeeded can install this file without
                    // downloading it again.
                    PreferenceHelper.getInstance(activity).putString("downloadVersion", latestVersion);
                    PreferenceHelper.getInstance(activity).putString("updateFile", path);

                    DeviceUtils.installApk(activity, path);
                }
                else if (response.errorBody() != null && !isFinishing())
                {
                    // Reached only for an unsuccessful response that has an error body while the
                    // activity is alive; any other unsuccessful response just closes the progress
                    // dialog.
                    DialogUtils.createChoiceBuilder(activity, "下载更新失败", "是否重试?", new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        downloadUpdate();
                                                    }
                                                }, new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        logout();
                                                    }
                                                })
                                .show();
                }
            }

            @Override
            public void onFailure(Call<File> call, Throwable t)
            {
                // Also reached when the user cancels from the progress dialog, because a cancelled
                // Retrofit call reports onFailure, so the retry prompt appears then too.
                Logger.info("download", t.getMessage());
                dismissDownloadProgress();
                if (isFinishing())
                {
                    return;
                }
                DialogUtils.createChoiceBuilder(activity, "下载更新失败", "是否重试?", new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                downloadUpdate();
                                            }
                                        }, new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                logout();
                                            }
                                        })
                        .show();
            }
        });
    }

    /**
     * Creates the cancelable download dialog once and reuses it afterwards. Its cancel button
     * cancels whatever downloadCall is current when pressed, and every call resets progress to 0
     * for the new download.
     */
    private void showDownloadProgress()
    {
        if (downloadProgressDialog == null)
        {
            downloadProgressDialog = DialogUtils.createCancelableProgressDialog(activity, "下载程序更新", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (downloadCall != null)
                    {
                        downloadCall.cancel();
                    }
                }
            });
        }

        if (!downloadProgressDialog.isShowing())
        {
            downloadProgressDialog.show();
        }

        downloadProgressDialog.setProgress(0);
    }

    private void dismissDownloadProgress()
    {
        if (downloadProgressDialog != null)
        {
            downloadProgressDialog.dismiss();
        }
    }

    /**
     * Ends the session. The logged-in flag, session id and referral fields are reset in AppGlobals
     * and written to preferences, so a restart also sees them cleared. It then starts the cache
     * task, clears the stored user and key, and starts LoginActivity. Finally it finishes
     * UserCenterActivity and HomeActivity through ActivityStackManager and finishes this screen
     * last.
     */
    private void logout()
    {
        AppGlobals.logined = false;

        PreferenceHelper.getInstance(getApplicationContext()).putBoolean("logined", AppGlobals.logined);

        runClearCacheTask();

        getParkApp().getMyUserBeanManager().clearUser();
        getParkApp().getKeyManager().clearKey();

        AppGlobals.key = "DEFAULT_KEY_PLACEHOLDER";
        AppGlobals.clientId = null;
        AppGlobals.sessionid = -1;

        PreferenceHelper.getInstance(getApplicationContext()).putInt("sessionid", AppGlobals.sessionid);

        AppGlobals.referral_state = "";

        PreferenceHelper.getInstance(getApplicationContext()).putString("referral_state", AppGlobals.referral_state);

        AppGlobals.referral_errorinfo = "";

        PreferenceHelper.getInstance(getApplicationContext()).putString("referral_errorinfo", AppGlobals.referral_errorinfo);


        startTargetActivity(LoginActivity.class, new Intent());
        ActivityStackManager.getInstance().finishActivity(UserCenterActivity.class);
        ActivityStackManager.getInstance().finishActivity(HomeActivity.class);

        finish();
    }

    /**
     * Starts ClearCacheTask with the argument "1". Its handler does nothing for messages 0 and 1
     * and passes any other message to the default Handler.
     */
    private void runClearCacheTask()
    {
        ClearCacheTask task = new ClearCacheTask(this, new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 0:
                        break;
                    case 1:
                        break;
                    default:
                        super.handleMessage(msg);
                }

            }
        });
        task.execute("1");
    }

    /**
     * Shows one shared alert dialog, created on first use and given the new title and message on
     * every call; a dialog already showing is updated in place. Returns null and shows nothing
     * while the activity is not visible.
     */
    public AlertDialog showAlertDialog(String title, String message)
    {
        if (isActivityVisible)
        {
            if (alertDialog == null)
            {
                alertDialog = DialogUtils.createAlertBuilder(this, title, message)
                                         .create();
            }

            if (alertDialog != null)
            {
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                if (!alertDialog.isShowing())
                {
                    alertDialog.show();
                }
            }

            return alertDialog;
        }
        else
        {
            return null;
        }
    }

    /**
     * @desc 子类可以复写此方法，初始化控件，比如设置Button的初始显示值。
     */
    public void initView()
    {
    }


    /**
     * SwipeBackLayout calls this while the user drags, and the shadow fades as progress rises:
     * progress 0.25 gives alpha 0.75, and 1.0 makes it fully transparent. The listener is
     * registered only in swipe-back mode, so shadowView exists whenever this runs.
     */
    @Override
    public void onSwipeBackProgress(float downX, float progress)
    {
        shadowView.setAlpha(1.0f - progress);
    }

    /**
     * Stores the callbacks under requestCode. It then runs allowableRunnable at once when the
     * permission is already granted or the API level is below 23, where there are no runtime
     * prompts. Otherwise the system prompt is shown and onRequestPermissionsResult picks the
     * callback. A null allowableRunnable throws IllegalArgumentException; a null deniedRunnable
     * leaves any earlier denied callback for that code in place.
     */
    public void requestPermission(int requestCode, String permission, Runnable allowableRunnable, Runnable deniedRunnable)
    {
        if (allowableRunnable == null)
        {
            throw new IllegalArgumentException("allowableRunnable == null");
        }

        allowableRunnables.put(requestCode, allowableRunnable);

        if (deniedRunnable != null)
        {
            deniedRunnables.put(requestCode, deniedRunnable);
        }

        if (Build.VERSION.SDK_INT >= 23)
        {
            int check = ContextCompat.checkSelfPermission(getApplicationContext(), permission);

            if (check != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
            else
            {
                allowableRunnable.run();
            }
        }
        else
        {
            allowableRunnable.run();
        }
    }

    /**
     * Requires swipe-back mode, meaning isFullScreen was true when onCreate ran; otherwise
     * swipeBackLayout is null.
     */
    public void setDragEdge(SwipeBackLayout.DragEdge dragEdge)
    {
        swipeBackLayout.setDragEdge(dragEdge);
    }

    /**
     * Sets the target class on the caller's Intent, so extras already put on it are kept.
     */
    protected void startTargetActivity(Class<? extends Activity> clazz, Intent intent)
    {
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    /**
     * Shows the upgrade prompt: confirming runs checkVersion again with mobilenum, and declining
     * logs out. The dialog is kept in upgradeDialog so onDestroy can dismiss it.
     */
    public void showUpgradeDialog(String versionInfo, final String mobilenum)
    {
        upgradeDialog = DialogUtils.createChoiceBuilder(activity, "升级提示", "请升级软件以体验更多功能", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            checkVersion(mobilenum);
                        }
                    }, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            logout();
                        }
                    })
                                   .show();
    }

    /**
     * 显示数据加载进度条
     */
    public ProgressDialog showProgressDialog(String message)
    {
        // Returns null and shows nothing while not visible. Otherwise it reuses the current
        // dialog, or builds a new one if dismissProgressDialog cleared the field, and sets its
        // message.
        if (isActivityVisible)
        {
            if (progressDialog == null)
            {
                progressDialog = DialogUtils.createProgressDialog(this, message);
            }

            if (progressDialog != null)
            {
                progressDialog.setMessage(message);
                if (!progressDialog.isShowing())
                {
                    progressDialog.show();
                }
            }

            return progressDialog;
        }
        else
        {
            return null;
        }
    }

    /**
     * 更新数据加载进度条显示的文字
     */
    public void updateProgressMessage(String message)
    {
        // Changes the text only of a dialog that already exists; exceptions from the dialog are
        // printed and swallowed.
        if (isActivityVisible && progressDialog != null)
        {
            try
            {
                progressDialog.setMessage(message);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // On each ACTION_DOWN, a touch outside the focused EditText removes its focus and hides
        // the keyboard. The event is always passed to super afterwards, so views still receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev))
            {
                // 隐藏虚拟键盘
                hideKeyboard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void saveUserBean(String json)
    {
        // Parses the JSON into a UserBean and hands it to the application's user manager.
        getParkApp().getMyUserBeanManager().saveUser(JsonUtils.fromJson(json, UserBean.class));
    }

    public boolean shouldRegisterEventBus()
    {
        // Subclasses return true to be registered with BusProvider in onStart.
        return false;
    }

    public void saveKey(String key)
    {
        getParkApp().getKeyManager().saveKey(key);
    }

    public void saveVerCode(String verCode)
    {
        PreferenceHelper.getInstance(this).putString("verCode", verCode);
    }

    @Override
    public Resources getResources()
    {
        // Pins fontScale to 1.0 so the system font size setting does not scale this screen's text.
        // The configuration is only updated when it differs, so later calls change nothing.
        Resources resources = super.getResources();

        if (resources != null)
        {
            Configuration configuration = resources.getConfiguration();

            if (configuration != null && configuration.fontScale != 1.0f)
            {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }

        return resources;
    }

    public void showReloginDialog(String currentForcedReason)
    {
        // Shows a single-button dialog whose message embeds currentForcedReason, and confirming
        // logs out. Nothing is shown once the activity is finishing.
        if (!isFinishing())
        {
            reloginDialog = DialogUtils.createConfirmBuilder(this, "提示", "由于" + currentForcedReason + ",请重新登录", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    logout();
                                }
                            })
                            .show();
        }
    }

    protected UiHelper getLifecycleHelper()
    {
        // Creates the ToastUiHelper on first use; onPause, onResume and onDestroy all call this
        // getter.
        if (lifecycleHelper == null)
        {
            lifecycleHelper = ToastUiHelper.create(this);
        }

        return lifecycleHelper;
    }

    @Override
    public boolean isDestroyed()
    {
        // Activity.isDestroyed exists from API 17 (JELLY_BEAN_MR1); older platforms use the flag
        // that onDestroy sets.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? super.isDestroyed() : destroyed;
    }

    /**
     * 是否使用状态栏隐藏
     */
    public boolean isFullScreen()
    {
        // An override returning true both hides the status bar and turns on the swipe-back layout
        // in onCreate.
        return false;
    }

    protected void initFullScreen()
    {
        if (isFullScreen())
        {
            hideStatusBar();
        }
    }

    public ParkApp getParkApp()
    {
        // The cast requires the application class to be ParkApp.
        return (ParkApp) getApplication();
    }

    /**
     * 关闭数据加载进度条
     */
    public void dismissProgressDialog()
    {
        // The field is cleared after dismissing so the next showProgressDialog builds a fresh
        // dialog; if dismiss throws, the field stays set.
        if (progressDialog != null)
        {
            try
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public String getMobileNum()
    {
        return getParkApp().getMyUserBeanManager().getMobile(this);
    }

    public UserBean getUserBean()
    {
        return getParkApp().getMyUserBeanManager().getUser();
    }

    /**
     * 隐藏虚拟键盘
     */
    public void hideKeyboard()
    {
        // Takes the window token from whichever view currently has focus; with no focused view the
        // keyboard is left as it is.
        View view = getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The order matters here. Fullscreen flags are applied before any content is set, and the
        // layout and view binding only happen when getLayoutId() is greater than 0. initView and
        // initData run last so they see bound views. isActivityVisible is already set here, so
        // dialogs can show from initData before onStart.
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().pushActivity(this);
        activity = this;
        isActivityVisible = true;
        className = this.getClass().getSimpleName();
        initFullScreen();
        swipeBackEnabled = isFullScreen();

        if (getLayoutId() > 0)
        {
            if (swipeBackEnabled)
            {
                setContentView(createContentLayout());
                // Inflated without a parent and then added to swipeBackLayout, so the screen sits
                // inside the draggable container above the shadow.
                View contentLayout = LayoutInflater.from(this).inflate(getLayoutId(), null);
                swipeBackLayout.addView(contentLayout);
            }
            else
            {
                setContentView(getLayoutId());
            }


            // Binding comes after the content view is set, so the views to bind exist.
            unbinder = ViewBinder.bind(this);
        }

        // Runs for every screen, with or without a layout.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        StatusBarCompat.resetActionBarContainerTopMargin(getWindow(), R.id.action_bar_container);

        initView();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters from BusProvider whether or not onStart registered it, dismisses the kept
        // dialogs, cancels a running download, and finally sets destroyed for isDestroyed.
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
        BusProvider.getInstance().unregister(this);
        getLifecycleHelper().release();
        if(reloginDialog != null)
        {
            reloginDialog.dismiss();
        }
        if (upgradeDialog != null)
        {
            upgradeDialog.dismiss();
        }
        if (downloadCall != null)
        {
            downloadCall.cancel();
        }
        destroyed = true;
    }

    @Override
    public void onLowMemory()
    {
        Logger.warn(className, "系统内存不足，请释放一些资源...");
        super.onLowMemory();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Hides the helper's loading state; onResume shows it again.
        getLifecycleHelper().hideLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Only grantResults[0] is read, because requestPermission asks for a single permission per
        // code. An empty result array, as when the prompt is interrupted, runs neither callback.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults != null && grantResults.length != 0)
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Runnable runnable = allowableRunnables.get(requestCode);
                if (runnable != null)
                {
                    runnable.run();
                }
            }
            else
            {
                Runnable runnable = deniedRunnables.get(requestCode);
                if (runnable != null)
                {
                    runnable.run();
                }
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        getLifecycleHelper().showLoading();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registration repeats on every start while shouldRegisterEventBus returns true; only
        // onDestroy unregisters.
        isActivityVisible = true;

        if (shouldRegisterEventBus())
        {
            BusProvider.getInstance().register(this);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        isActivityVisible = false;
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN and the higher levels above it release SQLite's cached memory.
        if (level >= TRIM_MEMORY_UI_HIDDEN)
        {
            SQLiteDatabase.releaseMemory();
        }
    }
}
