/*
 * Wraps the platform LocationManager as one shared instance holding a single request and a map of
 * continual requests keyed by scene id. Each Request listens to the GPS and network providers on
 * the main looper. Starting a request first stops the one it replaces, so neither the single slot
 * nor a scene holds two subscriptions. Pausing stops subscriptions but keeps the Request objects,
 * so resume restarts them with the same callbacks. All public methods synchronize on the instance.
 */
package taurus;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.android.dingtalkbase.amap.GMapLocation;
import com.amap.api.location.AMapLocation;

import java.util.HashMap;
import java.util.Map;

/**
 * Location through the platform's location service (the path used abroad): one single request
 * at a time and continual requests by scene id; paused requests keep their callbacks.
 */
public final class GoogleLocationManager {
    private static GoogleLocationManager sInstance;

    /**
     * The application context is used when one exists, so the shared instance does not keep the
     * passed activity.
     */
    private final Context mContext;
    /**
     * This field is null after stopLocation, but it is kept while paused.
     */
    private Request mSingle;
    private final Map<String, Request> mContinual = new HashMap<>();

    /** One callback's subscription to the GPS and network providers. */
    private final class Request implements LocationListener {
        final GoogleLocationCallback callback;
        /**
         * This is true only while at least one provider subscription is live; the resume methods
         * use it to restart only stopped requests.
         */
        boolean running;

        Request(GoogleLocationCallback callback) {
            this.callback = callback;
        }

        void start() {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // Either fine or coarse permission is enough; with neither, the callback gets a
            // permission error at once and nothing is subscribed.
            if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                callback.onError(error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission"));
                return;
            }
            boolean any = false;
            // The request subscribes to each enabled provider every second with no minimum
            // distance, so both GPS and network fixes reach the same callback.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (lm != null && lm.isProviderEnabled(provider)) {
                    lm.requestLocationUpdates(provider, 1000L, 0f, this, Looper.getMainLooper());
                    any = true;
                }
            }
            running = any;
            // When no provider is enabled, the request stays not running and reports an error, so
            // a later resume tries again.
            if (!any) {
                callback.onError(error(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location provider enabled"));
            }
        }

        void stop() {
            // The running guard lets a pause followed by stopLocation or destroy call this twice
            // without a second removal.
            if (running) {
                LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if (lm != null) {
                    lm.removeUpdates(this);
                }
                running = false;
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            callback.onSuccess(new GMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    private GoogleLocationManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleLocationManager(context);
        }
        return sInstance;
    }

    private static GMapLocation error(int code, String info) {
        // Error results are built as GPS-provider locations carrying the code and text, because
        // callbacks receive only GMapLocation.
        GMapLocation location = new GMapLocation(LocationManager.GPS_PROVIDER);
        location.setErrorCode(code);
        location.setErrorInfo(info);
        return location;
    }

    /** Starts the single request in place of any earlier one. */
    public synchronized void startGoogleLocation(GoogleLocationCallback callback) {
        stopLocation();
        mSingle = new Request(callback);
        mSingle.start();
    }

    public synchronized void stopLocation() {
        if (mSingle != null) {
            mSingle.stop();
            mSingle = null;
        }
    }

    /** The single request has its fix: its subscription ends. */
    public synchronized void releaseOnSuccess() {
        stopLocation();
    }

    public synchronized void pauseLocation() {
        if (mSingle != null) {
            mSingle.stop();
        }
    }

    public synchronized void resumeLocation() {
        // Only a paused single request restarts; a running one is left as is, so its providers are
        // not subscribed twice.
        if (mSingle != null && !mSingle.running) {
            mSingle.start();
        }
    }

    /** Starts the scene's continual request in place of any earlier one of the scene. */
    public synchronized void startContinualLocation(String sceneId, GoogleLocationCallback callback) {
        stopContinualLocation(sceneId);
        Request request = new Request(callback);
        mContinual.put(sceneId, request);
        request.start();
    }

    public synchronized void stopContinualLocation(String sceneId) {
        // Removing the request from the map before stopping it means resumeContinual will not
        // restart a stopped scene.
        Request request = mContinual.remove(sceneId);
        if (request != null) {
            request.stop();
        }
    }

    public synchronized void pauseContinual() {
        // The requests stay in the map, so resumeContinual can restart them.
        for (Request request : mContinual.values()) {
            request.stop();
        }
    }

    public synchronized void resumeContinual() {
        for (Request request : mContinual.values()) {
            if (!request.running) {
                request.start();
            }
        }
    }

    /** Ends every request. */
    public synchronized void destroy() {
        stopLocation();
        for (Request request : mContinual.values()) {
            request.stop();
        }
        // The map is cleared only after the loop, which needs its entries to stop them.
        mContinual.clear();
    }
}
