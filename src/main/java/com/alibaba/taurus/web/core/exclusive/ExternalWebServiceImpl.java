package com.alibaba.taurus.web.core.exclusive;

/**
 * The module class the extension registry builds through ExternalWebServiceImpl$$Impl.
 */
public class ExternalWebServiceImpl {
}
