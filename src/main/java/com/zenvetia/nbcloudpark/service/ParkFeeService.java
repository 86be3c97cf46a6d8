/*
 * Started service that keeps a repeating timer alive on the main looper and posts BusEvent 316 to
 * the shared bus once per INTERVAL. onCreate registers a low-importance channel and goes
 * foreground on Android O and later, then schedules the first tick one interval ahead, so no event
 * is posted at start. onStartCommand only returns START_STICKY and the service cannot be bound;
 * onDestroy cancels the pending tick, which is what stops the events.
 */
package com.zenvetia.nbcloudpark.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.zenvetia.nbcloudpark.bus.BusEvent;
import com.zenvetia.nbcloudpark.bus.BusProvider;

/**
 * 停车计费: 运行期间定时发出316事件, 让界面重新计算停车费
 */
public class ParkFeeService extends Service {
    /** 计费刷新间隔(毫秒) */
    public static final long INTERVAL = 60 * 1000;
    private static final String CHANNEL_ID = "park_fee";

    /**
     * Main-looper handler, so subscribers receive the event on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            BusProvider.getInstance().post(new BusEvent(316));
            // Reschedules itself after each post, so ticks continue until removeCallbacks in
            // onDestroy.
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Channels and the foreground notification are created only from Android O up; on older
        // versions the service runs without a notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "停车计费", NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentTitle("停车计费中")
                    .build());
        }
        // First tick is delayed by a full INTERVAL, 60000 ms, rather than posted at once.
        handler.postDelayed(tick, INTERVAL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // restarts the timer.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Without this, the handler would keep re-posting the runnable after the service is gone.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
