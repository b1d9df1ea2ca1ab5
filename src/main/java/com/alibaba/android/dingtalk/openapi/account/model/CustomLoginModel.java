package com.alibaba.android.dingtalk.openapi.account.model;

/**
 * What a custom login extension offers the login screen.
 */
public class CustomLoginModel {
}
