/*
 * Sets up process-wide state before any activity runs. attachBaseContext installs MultiDex and
 * Tinker hotfix support. onCreate then registers a lifecycle counter that tracks foreground and
 * background, sets hotfix patch options with toast feedback, and initializes Bugly with the
 * channel read by Walle. Last, it calls initialize for the map SDK, global settings, managers,
 * icon font, services and crash screen. The static instance and context give other code access to
 * this object, whose managers exist only after checkInit has run.
 */
package com.zenvetia.nbcloudpark.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.baidu.mapapi.SDKInitializer;
import com.meituan.android.walle.WalleChannelReader;
import com.shamanland.fonticon.FontIconTypefaceHolder;
import com.zenvetia.nbcloudpark.app2.ActivityStackManager;
import com.zenvetia.nbcloudpark.app2.AppConstants;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.app2.ServiceInitializer;
import com.zenvetia.nbcloudpark.manager.KeyManager;
import com.zenvetia.nbcloudpark.manager.UserManager;
import com.zenvetia.nbcloudpark.map.LocationHelper;
import com.zenvetia.nbcloudpark.utils.PreferenceHelper;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;

import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

/*
 * 程序入口
 * 进行全局的初始化，全局变量定义
 */
public class ParkApp extends Application {
	public static final String APP_FOLDER_NAME = "NBPark";
	public static String mSDCardPath;
	private static ParkApp instance;
	/**
	 * Guards checkInit so the managers are built only once, however often it is called.
	 */
	private boolean hadInit;
	private LocationHelper locationManager;// 位置服务管理类

	private UserManager myUserBeanManager;// 管理用户信息
	private KeyManager keyManager;

	private static Context mApplicationContext; //全局Context
	/**
	 * Number of activities now started: it rises in onActivityStarted and falls in
	 * onActivityStopped.
	 */
	private int appCount;
	private boolean isRunInBackground;

	private final String TAG = "ParkApp";

	/**
	 * The instance is set as soon as the object is built, before onCreate, so the managers are
	 * still null at that point.
	 */
	public ParkApp(){
		instance = this;
	}

	private void back2App(Activity activity) {
		isRunInBackground = false;
		// Coming back to the foreground resets the stored "qftx" value to 0 and removes the
		// launcher badge count.
		PreferenceHelper.getInstance(activity).put("qftx",0);
		ShortcutBadger.removeCount(getApplicationContext());
	}


	/*
	 * 以单例模式获得Context
	 */
	public static Context getContext(){
		return mApplicationContext;
	}

	public static ParkApp getInstance() {
		return instance;
	}

	// 监听应用切换到前台和后台
	private void initBackgroundCallBack() {
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStopped(Activity activity) {
				// When the last started activity stops, the count reaches 0 and the app is marked
				// as in the background. For example, A and B started gives 2; stopping A gives 1,
				// still foreground; stopping B gives 0. Moving between activities keeps it above 0
				// because the new one starts before the old one stops.
				appCount--;
				if (appCount == 0)
					leaveApp(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
				appCount++;
				// Only the first start after going to the background calls back2App, since
				// back2App clears the flag.
				if (isRunInBackground)
					back2App(activity);
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}
		});
	}

	private void leaveApp(Activity activity) {
		isRunInBackground = true;
	}

	@Override
	protected void attachBaseContext(Context base) {
		// MultiDex is installed here, before onCreate, so classes in secondary dex files load
		// before any other app code needs them.
		super.attachBaseContext(base);
		// you must install multiDex whatever tinker is installed!
		MultiDex.install(this);
		// 安装tinker
		Beta.installTinker();
	}

	/**
	 * 初始化变量
	 */
	public void checkInit() {
		if (!hadInit) {
			locationManager = new LocationHelper(this);
			myUserBeanManager = new UserManager(this);	//登录用户信息
			myUserBeanManager.loadUser();
			keyManager = new KeyManager(this);
			hadInit = true;
		}
	}

	public KeyManager getKeyManager() {
		return keyManager;
	}

	/**
	 * 获得位置信息Manager
	 * @return LocationHelper
	 */
	public LocationHelper getLocationManager() {
		return locationManager;
	}

	/**
	 * 获取Manager
	 * @return UserManager
	 */
	public UserManager getMyUserBeanManager() {
		return myUserBeanManager;
	}

	/**
	 * 初始化数据
	 */
	public void initAppData() {
		try {
			// If the package lookup fails, the version becomes an empty string and startup goes
			// on.
			AppGlobals.version = getContext().getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(), 0).versionName; //获取当前版本
		} catch (PackageManager.NameNotFoundException e) {
			AppGlobals.version = "";
			e.printStackTrace();
		}
		// Server address parts come from preferences, with the AppConstants defaults used when
		// nothing is stored.
		AppGlobals.ip = PreferenceHelper.getInstance(getContext()).getString("ip", AppConstants.DEFAULT_IP);
		AppGlobals.port = PreferenceHelper.getInstance(getContext()).getString("port", AppConstants.DEFAULT_PORT);
		AppGlobals.path = "xdpark-api-service/v1/service";
	}

	/**
	 *  初始化变量和服务
	 */
	public void initialize() {
		// Runs from onCreate after mApplicationContext is set. initAppData reads getContext(),
		// which would be null any earlier.
		SDKInitializer.initialize(this);	//初始化百度地图SDK
		initAppData();						//初始化全局数据
		checkInit();						//初始化变量和服务
		FontIconTypefaceHolder.init(getAssets(), "fontawesome-webfont.ttf"); //初始化图标字体
		ServiceInitializer.getInstance().init(getApplicationContext());
		CustomActivityOnCrash.install(this);		//初始化异常捕获
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initBackgroundCallBack();

		/**** 设置是否开启热更新 *****/
		Beta.enableHotfix = true;
		/**** 设置是否自动下载补丁 *****/
		Beta.canAutoDownloadPatch = true;
		/**** 设置是否自动合成补丁 *****/
		Beta.canAutoPatch = true;
		/**** 设置是否提示用户重启 *****/
		Beta.canNotifyUserRestart = true;

		/**** 补丁回调 *****/
		Beta.betaPatchListener = new BetaPatchListener() {
			@Override
			public void onPatchReceived(String path) {
				Toast.makeText(getApplicationContext(), "补丁下载地址" + path, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onDownloadReceived(long savedLength, long totalLength) {
				// Shows download progress as a percentage: 512 saved of 2048 total prints 25%. A
				// total of 0 gives 0% rather than dividing by zero.
				Toast.makeText(getApplicationContext(),
						String.format(Locale.getDefault(), "%s %d%%",
								Beta.strNotificationDownloading,
								(int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onDownloadSuccess(String msg) {
				Toast.makeText(getApplicationContext(), "补丁下载成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onDownloadFailure(String msg) {
				Toast.makeText(getApplicationContext(), "补丁下载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onApplySuccess(String msg) {
				Toast.makeText(getApplicationContext(), "补丁应用成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onApplyFailure(String msg) {
				Toast.makeText(getApplicationContext(), "补丁应用失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPatchRollback() {

			}
		};

		/** 统一初始化方法 */
		Bugly.setIsDevelopmentDevice(getApplicationContext(), false);//设置是否为开发设备
		String channel = WalleChannelReader.getChannel(getApplicationContext());//自定义渠道标识
		Bugly.setAppChannel(getApplicationContext(), channel);
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
		// Must stay before initialize(), because initAppData reaches the package manager and
		// preferences through getContext().
		mApplicationContext = this;
		initialize();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		// Clearing the static reference makes getInstance return null afterwards.
		instance = null;
		super.onTerminate();
	}

	/**
	 * 退出应用的时候会用到
	 */
	public void quit() {
		// Every activity is finished first, then the process ends with exit status 0, so no
		// in-memory state survives.
		ActivityStackManager.getInstance().finishAllActivities();
		System.exit(0);
	}

}
