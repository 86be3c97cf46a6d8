/*
 * Forwards every Bus call to the greenrobot EventBus default instance; register and unregister
 * first check isRegistered, so repeated calls are ignored instead of reaching EventBus.
 */
package com.zenvetia.nbcloudpark.bus;

import org.greenrobot.eventbus.EventBus;

public class DefaultBus implements Bus {

    @Override
    public void register(Object object) {
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }

    @Override
    public void unregister(Object object) {
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }

    @Override
    public void post(Event event) {
        EventBus.getDefault().post(event);
    }
}
