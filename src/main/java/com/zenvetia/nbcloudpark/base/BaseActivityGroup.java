/*
 * Gives ActivityGroup-based screens the same base as BaseActivity: onCreate registers the screen
 * with ActivityStackManager, optionally hides the status bar and wraps the layout in a swipe-back
 * container, binds views, then calls initView and initData. The font scale is pinned at 1.0, the
 * UiHelper follows pause, resume and destroy, and event-bus registration follows
 * shouldRegisterEventBus. Permission results are routed to callbacks stored by request code.
 */
package com.zenvetia.nbcloudpark.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.githang.statusbar.StatusBarCompat;
import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.app2.ActivityStackManager;
import com.zenvetia.nbcloudpark.bus.BusProvider;
import com.zenvetia.nbcloudpark.utils.Logger;
import com.zenvetia.nbcloudpark.utils.ViewBinder;
import com.zenvetia.nbcloudpark.widget.SwipeBackLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivityGroup extends ActivityGroup implements BaseView, SwipeBackLayout.OnSwipeBackListener {

    protected String className; // 当前activity的类名

    /**
     * False until the first onStart and false again after onStop; unlike in BaseActivity, onCreate
     * does not set it.
     */
    protected boolean isActivityVisible; // 当前activity是否可见

    protected Activity activity;

    /**
     * Created on first use by getLifecycleHelper.
     */
    protected UiHelper lifecycleHelper;

    private Unbinder unbinder;

    /**
     * Dismissed in onDestroy when set.
     */
    private AlertDialog dialog;

    /**
     * Only created when isFullScreen was true during onCreate; otherwise both stay null.
     */
    private SwipeBackLayout swipeBackLayout;
    private ImageView shadowView;
    private boolean swipeBackEnabled;

    /**
     * Looked up by request code in onRequestPermissionsResult: a granted result reads
     * allowableRunnables and a denied one reads deniedRunnables.
     */
    private Map<Integer, Runnable> allowableRunnables = new HashMap<>();
    private Map<Integer, Runnable> deniedRunnables = new HashMap<>();

    /**
     * Builds a full-size RelativeLayout with the black_p50 shadow behind the SwipeBackLayout;
     * onCreate then fills the swipe layout with the inflated screen.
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

    private void hideStatusBar()
    {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
    }

    @Override
    public void onSwipeBackProgress(float downX, float progress)
    {
        // Fades the shadow as the swipe proceeds: progress 0.4 gives alpha 0.6.
        shadowView.setAlpha(1.0f - progress);
    }

    protected void startTargetActivity(Class<? extends Activity> clazz, Intent intent)
    {
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    public boolean shouldRegisterEventBus()
    {
        return false;
    }

    /**
     * 子类可以复写此方法，初始化控件，比如设置Button的初始显示值。
     */
    public void initView()
    {
    }

    protected UiHelper getLifecycleHelper()
    {
        if (lifecycleHelper == null)
        {
            lifecycleHelper = ToastUiHelper.create(this);
        }

        return lifecycleHelper;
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

    @Override
    public Resources getResources()
    {
        // Forces fontScale to 1.0 so text ignores the system font size; the configuration is
        // rewritten only when it differs.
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Follows the same order as BaseActivity.onCreate: fullscreen flags before content, layout
        // and binding only when getLayoutId() is greater than 0, then initView and initData.
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().pushActivity(this);
        activity = this;
        className = this.getClass().getSimpleName();
        initFullScreen();
        swipeBackEnabled = isFullScreen();

        if (getLayoutId() > 0)
        {
            if (swipeBackEnabled)
            {
                setContentView(createContentLayout());
                View contentLayout = LayoutInflater.from(this).inflate(getLayoutId(), null);
                swipeBackLayout.addView(contentLayout);
            }
            else
            {
                setContentView(getLayoutId());
            }

            unbinder = ViewBinder.bind(this);
        }

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        StatusBarCompat.resetActionBarContainerTopMargin(getWindow(), R.id.action_bar_container);

        initView();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters from BusProvider whether or not onStart registered it, and dismisses the
        // kept dialog.
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
        BusProvider.getInstance().unregister(this);
        getLifecycleHelper().release();
        if (dialog != null)
        {
            dialog.dismiss();
        }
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

        getLifecycleHelper().hideLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array runs nothing; otherwise only the first result decides which map is
        // read.
        if (grantResults == null || grantResults.length == 0)
        {
            return;
        }

        Runnable runnable;
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            runnable = allowableRunnables.get(requestCode);
        }
        else
        {
            runnable = deniedRunnables.get(requestCode);
        }

        if (runnable != null)
        {
            runnable.run();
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
        isActivityVisible = true;

        // Registration repeats on every start while shouldRegisterEventBus returns true; only
        // onDestroy unregisters.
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
