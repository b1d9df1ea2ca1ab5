/*
 * Polls on the main thread every two seconds. Each check reads the usage events since the previous
 * check to find the app last brought to the front. It then looks that app up with type 1 and opens
 * the blocked-app notice when the lookup returns a row. The check reposts itself, so it keeps
 * running until a stop command or onDestroy removes it.
 */
package com.obvivex.emmsdk.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.obvivex.emmsdk.component.ui.DisableUseAlertActivity;

import java.util.List;

import taurus.DaoFactory;
import taurus.Logger2;

/**
 * Watches for black-listed apps while a black or white list is in force: "command" 1 starts the
 * watch, 0 stops it and the service. An app of a black list (type 1) that comes to the front gets
 * the blocked-app notice.
 */
public class WatchBlackItemService extends Service {
    private static final long INTERVAL = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The start of the next event window. Each check moves it to the time it ran, so consecutive
     * windows meet without overlapping.
     */
    private long lastCheck;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            String front = frontPackage();
            List<?> black = front == null ? null : DaoFactory.getAppStraInfoDao(WatchBlackItemService.this).listByPackageAndType(front, 1);
            if (black != null && !black.isEmpty()) {
                startActivity(new Intent(WatchBlackItemService.this, DisableUseAlertActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("packagename", front));
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int command = intent == null ? -1 : intent.getIntExtra("command", -1);
        Logger2.debug("WatchBlackItemService", "command=" + command);
        // Clears any pending check first, so repeated start commands never leave two polling loops
        // running.
        handler.removeCallbacks(check);
        if (command == 1) {
            // The first window reaches back one interval: a start at 10000 ms first reads events
            // from 8000 ms on.
            lastCheck = System.currentTimeMillis() - INTERVAL;
            handler.post(check);
            return START_STICKY;
        }
        // Any other command stops the service, including -1 from a missing intent or extra.
        // START_NOT_STICKY keeps the system from restarting it.
        stopSelf();
        return START_NOT_STICKY;
    }

    /** The app that came to the front since the last check, or null. */
    private String frontPackage() {
        UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usm.queryEvents(lastCheck, now);
        lastCheck = now;
        String front = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            // Only resume events count, and the last one in the window wins. If two apps came
            // forward within one window, only the later one is checked. With no resume event,
            // front stays null and no lookup is made.
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                front = event.getPackageName();
            }
        }
        return front;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
