package com.alibaba.lightapp.runtime.miniapp.activity;

/**
 * The mini app screen for apps that run in the app's main task ("mainTask").
 */
public class MiniAppInternalActivity extends MiniappActivity {
}
