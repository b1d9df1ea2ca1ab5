/*
 * Wraps the system vibrator service so callers can fire a single pulse of vibrateDuration, 100 ms,
 * and only when the device reports a vibrator.
 */
package com.alibaba.dinggov.notification.hw;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.NonNull;

public class VibratorManager {

    private Vibrator vibrator;
    private static long vibrateDuration = 100;

    public VibratorManager(@NonNull Context context) {
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public boolean canVibrate() {
        return vibrator != null && vibrator.hasVibrator();
    }

    public void vibrate() {
        if (canVibrate()) {
            // From API 26 the pulse is built as a one-shot VibrationEffect at default amplitude;
            // older releases use the duration-only call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(vibrateDuration, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(vibrateDuration);
            }
        }
    }
}
