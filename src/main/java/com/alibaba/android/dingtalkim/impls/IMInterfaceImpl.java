package com.alibaba.android.dingtalkim.impls;

/**
 * The module class the extension registry builds through IMInterfaceImpl$$Impl.
 */
public class IMInterfaceImpl {
}
