/*
 * Implemented by PullToRefreshBase's header labels; each setter stores its text and redraws the
 * header for the current state at once.
 */
package com.zenvetia.nbcloudpark.widget.PullToRefresh.library;

/**
 * The texts a pull-to-refresh header shows: one per pull state, plus the time of the last update.
 */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
