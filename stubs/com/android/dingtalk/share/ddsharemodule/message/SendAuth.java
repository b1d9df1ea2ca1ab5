// Stand-in for the share SDK's auth messages.
package com.android.dingtalk.share.ddsharemodule.message;

/** Sign-in through the share app. */
public final class SendAuth {
    public static final int TYPE = 100;

    private SendAuth() {
    }

    /** The auth response: the code the app exchanges for a sign-in. */
    public static class Resp extends BaseResp {
        public String code;

        public Resp() {
            super(TYPE);
        }
    }
}
