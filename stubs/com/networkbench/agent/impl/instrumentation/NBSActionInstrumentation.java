// Stand-in for the APM agent's user-action hooks: they record nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public final class NBSActionInstrumentation {

    private NBSActionInstrumentation() {
    }

    public static void onKeyDownAction(int keyCode, String name) {
    }

    /**
     * Empty in this stub, unlike the APM agent, which records clicks.
     */
    public static void onClickEventEnter(View view, Object target) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object target) {
    }

    public static void onItemClickExit() {
    }
}
