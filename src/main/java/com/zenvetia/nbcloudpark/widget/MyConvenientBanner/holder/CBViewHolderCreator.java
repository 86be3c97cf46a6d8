/*
 * Called once per instantiated banner page; each holder serves one page.
 */
package com.zenvetia.nbcloudpark.widget.MyConvenientBanner.holder;

/**
 * Makes a new Holder for every page the banner shows.
 */
public interface CBViewHolderCreator {
    Holder createHolder();
}
