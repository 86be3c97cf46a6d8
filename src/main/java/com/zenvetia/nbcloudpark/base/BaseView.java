package com.zenvetia.nbcloudpark.base;

import android.os.Bundle;

/**
 * 页面基类(BaseActivity、BaseActivityGroup)在onCreate中调用的子类方法
 */
public interface BaseView {

    /**
     * 页面布局id, 大于0时设置为内容视图
     */
    int getLayoutId();

    /**
     * 是否全屏(隐藏状态栏)并可右滑返回
     */
    boolean isFullScreen();

    /**
     * 视图绑定后初始化数据
     */
    void initData(Bundle savedInstanceState);
}
