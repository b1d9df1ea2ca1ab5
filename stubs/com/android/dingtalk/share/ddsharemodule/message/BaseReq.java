// Stand-in for the share SDK's request.
package com.android.dingtalk.share.ddsharemodule.message;

/** A request from the share app. */
public class BaseReq {
}
