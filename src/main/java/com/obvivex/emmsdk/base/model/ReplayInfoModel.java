package com.obvivex.emmsdk.base.model;

/**
 * The server's answer to a reply (check-in) request: 1 when it was accepted.
 */
public class ReplayInfoModel {
    public int result;
}
