// Stand-in for the red-packet (payment) module: opening a red packet shows the plain pick screen; no money moves.
package com.aliaba.android.dingtalk.redpackets.base;

import android.app.Activity;
import android.content.Intent;

public class RedPacketInterface {
    private static final RedPacketInterface INSTANCE = new RedPacketInterface();

    public static RedPacketInterface getInterfaceImpl() {
        return INSTANCE;
    }

    /** Opens the pick screen of the sender's red packets in the cluster. */
    public void pickRedPackets(Activity activity, String from, long senderId, String clusterId) {
        activity.startActivity(new Intent(activity, PickRedPacketsActivity.class)
                .putExtra("senderId", senderId).putExtra("clusterId", clusterId));
    }
}
