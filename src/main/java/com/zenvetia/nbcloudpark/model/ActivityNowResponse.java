/*
 * Read-only holder of an activity id, a join flag kept as a string and an image value, exposed
 * only through getters.
 */
package com.zenvetia.nbcloudpark.model;

public class ActivityNowResponse {
    private int activityid;
    private String is_join;
    private String activityimg;

    public int getActivityid() {
        return activityid;
    }

    public String getIs_join() {
        return is_join;
    }

    public String getActivityimg() {
        return activityimg;
    }
}
