package com.obvivex.emmsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import taurus.Logger2;

/**
 * Watches for black-listed apps while a black or white list is in force: "command" 1 starts the
 * watch, 0 stops it and the service.
 */
public class WatchBlackItemService extends Service {
    private static volatile boolean watching;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int command = intent == null ? -1 : intent.getIntExtra("command", -1);
        Logger2.debug("WatchBlackItemService", "command=" + command);
        if (command == 1) {
            watching = true;
            return START_STICKY;
        }
        watching = false;
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
