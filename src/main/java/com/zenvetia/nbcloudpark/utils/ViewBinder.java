/*
 * Static pass-throughs to ButterKnife: bind an activity from its own views, or any target from a
 * given root view, and return the Unbinder.
 */
package com.zenvetia.nbcloudpark.utils;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 通过ButterKnife绑定视图(查找对应的*_ViewBinding类)
 */
public class ViewBinder {

    public static Unbinder bind(Activity target) {
        return ButterKnife.bind(target);
    }

    public static Unbinder bind(Object target, View source) {
        return ButterKnife.bind(target, source);
    }
}
