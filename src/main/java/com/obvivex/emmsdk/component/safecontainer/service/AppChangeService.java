/*
 * A start-only service: each start command runs a fresh AppChangeHandler for this service. Binding
 * is refused by returning null.
 */
package com.obvivex.emmsdk.component.safecontainer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import taurus.AppChangeHandler;

public class AppChangeService extends Service {
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new AppChangeHandler(this, null).handle();
		return super.onStartCommand(intent, flags, startId);
	}

}
