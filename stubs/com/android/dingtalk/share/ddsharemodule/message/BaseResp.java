// Stand-in for the share SDK's response.
package com.android.dingtalk.share.ddsharemodule.message;

/** A response from the share app: its type and error code (0 for success). */
public class BaseResp {
    public int mErrCode;
    private final int mType;

    public BaseResp(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
