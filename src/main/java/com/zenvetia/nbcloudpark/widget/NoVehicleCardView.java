/*
 * Same card layout as AddCardView; only the fixed text returned by getText differs.
 */
package com.zenvetia.nbcloudpark.widget;

/**
 * The park-card banner's page when the network is unavailable, so no vehicle can be shown.
 */
public class NoVehicleCardView extends AddCardView {
    @Override
    protected String getText() {
        return "网络不可用，请检查网络连接";
    }
}
