/*
 * Checks that ParkFeeService, once started, runs in the foreground with a notification and posts a
 * BusEvent with code 316 each INTERVAL, and that posting stops when it is destroyed. The test
 * object subscribes itself to the bus and records the code of every event it receives.
 */
package com.zenvetia.nbcloudpark.service;

import android.os.Looper;

import com.zenvetia.nbcloudpark.bus.BusEvent;
import com.zenvetia.nbcloudpark.bus.BusProvider;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkFeeServiceTest {
    /**
     * Codes of the received events, in order of arrival.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Subscribe
    public void onEvent(BusEvent event) {
        codes.add(event.getCode());
    }

    @Test
    public void postsFeeEventEachIntervalWhileRunningInForeground() {
        BusProvider.getInstance().register(this);
        // Runs onCreate, then onStartCommand with flags 0 and start id 1.
        ServiceController<ParkFeeService> controller = Robolectric.buildService(ParkFeeService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());

        // Two intervals of main-looper time produce exactly two events with code 316.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ParkFeeService.INTERVAL));
        assertEquals("[316, 316]", codes.toString());

        controller.destroy();
        // After destroy, three more intervals add nothing, so destroying the service stops the
        // repeated posting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * ParkFeeService.INTERVAL));
        assertEquals(2, codes.size());
        // Unregisters so this object gets no events from later tests.
        BusProvider.getInstance().unregister(this);
    }
}
