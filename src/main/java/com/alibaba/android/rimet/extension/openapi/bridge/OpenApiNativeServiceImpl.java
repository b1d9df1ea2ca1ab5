package com.alibaba.android.rimet.extension.openapi.bridge;

/**
 * The module class the extension registry builds through OpenApiNativeServiceImpl$$Impl.
 */
public class OpenApiNativeServiceImpl {
}
