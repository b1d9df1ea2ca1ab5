package com.alibaba.alimei.restfulapi.v2.response;

/**
 * A dentry-service answer; this app's server sends none of its fields.
 */
public class DentryBooleanResult {
}
