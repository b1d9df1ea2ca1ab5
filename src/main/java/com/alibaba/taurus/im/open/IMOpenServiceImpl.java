package com.alibaba.taurus.im.open;

/**
 * The module class the extension registry builds through IMOpenServiceImpl$$Impl.
 */
public class IMOpenServiceImpl {
}
