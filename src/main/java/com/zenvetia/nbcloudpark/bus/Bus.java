/*
 * Event-bus contract: subscribers register or unregister, and posted events implement the Event
 * marker.
 */
package com.zenvetia.nbcloudpark.bus;

public interface Bus {

    void register(Object object);

    void unregister(Object object);

    void post(Event event);

    interface Event {
    }
}
