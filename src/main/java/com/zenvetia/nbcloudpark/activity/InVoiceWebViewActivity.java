package com.zenvetia.nbcloudpark.activity;

/**
 * 发票网页: extra "title" 为标题, "url" 为地址
 */
public class InVoiceWebViewActivity extends WebViewActivity {
}
