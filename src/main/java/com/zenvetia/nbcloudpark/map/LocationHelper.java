/*
 * Gets one position from the system LocationManager, turns it into a LocationBean on a background
 * thread with Geocoder, and delivers it to registered listeners on the main thread.
 * requestLocation picks a provider, then either reuses the last known fix or starts a single
 * update guarded by a 30-second timeout. Whichever comes first (a fix, the timeout or a permission
 * error) calls stop, which cancels the timeout, unregisters the system listener and clears the
 * locating flag. Listeners stay registered across requests until removed, and every registered
 * listener receives each result or failure.
 */
package com.zenvetia.nbcloudpark.map;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.zenvetia.nbcloudpark.app.ParkApp;
import com.zenvetia.nbcloudpark.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 定位: 通过系统LocationManager取一次位置, Geocoder取城市和地址
 */
public class LocationHelper {
    /** 一次定位最长等待时间(毫秒) */
    private static final long TIMEOUT = 30000;

    private final Context context;
    private final LocationManager locationManager;
    /**
     * Bound to the main looper, so the timeout and the listener callbacks always run on the main
     * thread, whichever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * addLocationListener ignores duplicates, so a caller that registers before every request is
     * still notified once per result.
     */
    private final List<LocationListener> listeners = new ArrayList<>();
    /**
     * True while a single update is pending; it stops a second requestLocation from registering
     * another update and another timeout before the first one ends.
     */
    private boolean locating;

    /**
     * Runs TIMEOUT ms after a single update was requested without a fix. It cancels the request
     * and reports failure. For example, a request at t=0 with no fix by t=30000 ms ends here.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stop();
            notifyFailed();
        }
    };

    private final android.location.LocationListener systemListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }
    };

    public LocationHelper(Context context) {
        // Keeps the application context, so a helper that outlives one screen does not hold an
        // activity; the Geocoder uses this context later.
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void addLocationListener(LocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLocationListener(LocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * 定位一次, 结果交给各listener
     *
     * @param useLastKnown true-有最近一次的位置时直接用它
     */
    public void requestLocation(boolean useLastKnown) {
        // Null when neither the network nor the GPS provider is enabled. Listeners are then told
        // at once and nothing is requested.
        String provider = getProvider(locationManager);
        if (provider == null) {
            notifyFailed();
            return;
        }
        try {
            // With useLastKnown, a cached fix is used immediately and goes through the same
            // geocoding path as a fresh one. It can be null if the provider has none, which falls
            // through to a live request.
            Location last = useLastKnown ? locationManager.getLastKnownLocation(provider) : null;
            if (last != null) {
                onFix(last);
            } else if (!locating) {
                locating = true;
                locationManager.requestSingleUpdate(provider, systemListener, Looper.getMainLooper());
                handler.postDelayed(timeout, TIMEOUT);
            }
        } catch (SecurityException e) {
            Logger.warn("LocationHelper", "no location permission");
            stop();
            notifyFailed();
        }
    }

    private void onFix(final Location location) {
        // Cancels the timeout and the updates first, so a timeout that is still queued cannot
        // report failure after a fix was accepted.
        stop();
        // Geocoder可能访问网络, 在后台线程中执行
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The empty defaults mean a fix is still delivered when geocoding returns nothing
                // or throws; only the coordinates are guaranteed then.
                String city = "";
                String address = "";
                try {
                    // Asks for at most one result; only that address's locality and first address
                    // line are used.
                    List<Address> list = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        Address item = list.get(0);
                        city = item.getLocality() != null ? item.getLocality() : "";
                        address = item.getAddressLine(0) != null ? item.getAddressLine(0) : "";
                    }
                } catch (Exception e) {
                    Logger.warn("LocationHelper", "geocoder failed: " + e.getMessage());
                }
                final LocationBean bean = new LocationBean(location.getLongitude(), location.getLatitude(), city, address);
                // Posted back through the main handler, so listeners run on the UI thread even
                // though geocoding ran here.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Iterates over a copy, so a listener can remove itself inside the
                        // callback (as ParkingMapActivity does) without disturbing the loop.
                        for (LocationListener listener : new ArrayList<>(listeners)) {
                            listener.onLocationChanged(bean);
                        }
                    }
                });
            }
        }).start();
    }

    private void stop() {
        handler.removeCallbacks(timeout);
        locationManager.removeUpdates(systemListener);
        locating = false;
    }

    private void notifyFailed() {
        // Same copy-before-iterating rule as the success path, for listeners that unregister on
        // failure.
        for (LocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationFailed();
        }
    }

    /**
     * Prefers the network provider over GPS and returns null when both are disabled.
     */
    private static String getProvider(LocationManager manager) {
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return null;
    }

    /**
     * True when either provider is enabled, using the same check requestLocation relies on.
     */
    public static boolean isLocationServiceEnabled(Context context) {
        return getProvider((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)) != null;
    }

    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets this start from a non-activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 结束正在进行的定位
     */
    public static void release(Context context) {
        ((ParkApp) context.getApplicationContext()).getLocationManager().stop();
    }

    public interface LocationListener {
        void onLocationChanged(LocationBean bean);

        void onLocationFailed();
    }
}
