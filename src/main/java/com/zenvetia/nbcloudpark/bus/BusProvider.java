/*
 * Hands out one shared DefaultBus, created on the first getInstance call and checked again under a
 * class lock so racing first callers create only one.
 */
package com.zenvetia.nbcloudpark.bus;

public class BusProvider {
    private static Bus instance;

    public static Bus getInstance() {
        if (instance == null) {
            synchronized (BusProvider.class) {
                if (instance == null) {
                    instance = new DefaultBus();
                }
            }
        }
        return instance;
    }
}
