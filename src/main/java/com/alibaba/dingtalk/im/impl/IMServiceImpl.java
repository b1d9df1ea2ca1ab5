package com.alibaba.dingtalk.im.impl;

/**
 * The module class the extension registry builds through IMServiceImpl$$Impl.
 */
public class IMServiceImpl {
}
