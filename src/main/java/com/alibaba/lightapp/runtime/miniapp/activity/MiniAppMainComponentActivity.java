package com.alibaba.lightapp.runtime.miniapp.activity;

/**
 * The mini app screen that keeps the app's main (tab) pages; popTo works only here.
 */
public class MiniAppMainComponentActivity extends MiniappActivity {
}
