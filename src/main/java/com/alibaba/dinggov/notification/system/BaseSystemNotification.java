/*
 * Builds and posts one system notification through NotificationCompat. A subclass supplies the
 * icon and its own BaseBuilder, whose constructor creates the notification via createNotification
 * and gives it a default id. The builder's setters write straight into the notification's
 * NotificationCompat.Builder, or into its id and importance, and build() hands back that same
 * notification. show() then makes sure the channel exists on Android 8.0 and later and posts the
 * notification under its id.
 */
package com.alibaba.dinggov.notification.system;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public abstract class BaseSystemNotification {

    protected int notificationId;
    protected Context context;
    protected int importance = NotificationManager.IMPORTANCE_DEFAULT;
    NotificationManager notificationManager;
    protected NotificationCompat.Builder builder;


    /**
     * getChannelId, getIcon and getIconLevel are called here, from the base constructor, before
     * any subclass field initializers have run, so overrides must not depend on subclass instance
     * state.
     */
    public BaseSystemNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context, getChannelId());
        builder.setSmallIcon(getIcon(), getIconLevel());

    }

    protected abstract int getIcon();

    protected int getIconLevel() {
        return 0;
    }

    public void show() {
        if (notificationManager != null) {
            //Android 8.0以上必须实现通知渠道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        getChannelId(), getChannelName(), importance);
                // The channel is created only when none with this id exists, so importance takes
                // effect the first time the channel is made; later changes to importance do not
                // alter an existing channel through this code.
                if (notificationManager.getNotificationChannel(getChannelId()) == null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
            // Posting again with the same notificationId replaces the notification already shown
            // under that id.
            notificationManager.notify(notificationId, builder.build());
        }
    }

    public String getChannelId() {
        return "TAURUS_DEFAULT_CHANNEL_ID";
    }


    protected String getChannelName() {
        return "DEFAULT";
    }

    /**
     * B is the concrete builder type, so chained setters return it; the (B) casts are unchecked
     * and hold only when a subclass declares itself as B.
     */
    public static abstract class BaseBuilder<B extends BaseBuilder<B, N>, N extends BaseSystemNotification> {
        protected N notification;

        protected Context context;
        protected boolean fullScreen;

        public BaseBuilder(Context context) {
            this.context = context;
            notification = createNotification(context);
            // The default id comes from the notification's hashCode(); call setNotificationId to
            // get an id that can be reused to replace the same notification.
            notification.notificationId = notification.hashCode();
        }

        public B setNotificationId(int id) {
            notification.notificationId = id;
            return (B) this;
        }

        /**
         * Read only by show() when the channel is first created, so it has no effect below Android
         * 8.0.
         */
        public B setImportance(int importance) {
            notification.importance = importance;
            return (B) this;
        }

        public B setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            if (fullScreen) {
                // An empty Intent wrapped in an immutable PendingIntent fills the full-screen
                // slot; request code 1 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent
                // made the same way before this one is created.
                PendingIntent emptyPendingIntent = PendingIntent.getActivity(context, 1, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                setFullScreenIntent(emptyPendingIntent, true);
                // Heads-up display depends on channel importance from Android 8.0 and on
                // notification priority before it, so only the setting that applies is raised.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    setImportance(NotificationManager.IMPORTANCE_HIGH);
                } else {
                    setPriority(NotificationCompat.PRIORITY_HIGH);
                }
            }
            return (B) this;
        }


        public B setWhen(long when) {
            notification.builder.setWhen(when);
            return (B) this;
        }

        public B setShowWhen(boolean showWhen) {
            notification.builder.setShowWhen(showWhen);
            return (B) this;
        }

        public B setSmallIcon(int icon) {
            notification.builder.setSmallIcon(icon);
            return (B) this;
        }

        public B setContentTitle(CharSequence title) {
            notification.builder.setContentTitle(title);
            return (B) this;
        }

        public B setContentText(CharSequence content) {
            notification.builder.setContentText(content);
            return (B) this;
        }

        public B setContentIntent(PendingIntent intent) {
            notification.builder.setContentIntent(intent);
            return (B) this;
        }

        public B setFullScreenIntent(PendingIntent intent, boolean highPriority) {
            notification.builder.setFullScreenIntent(intent, highPriority);
            return (B) this;
        }

        public B setTicker(CharSequence ticker) {
            notification.builder.setTicker(ticker);
            return (B) this;
        }

        public B setIcon(int icon) {
            return setSmallIcon(icon);
        }

        public B setTitle(CharSequence title) {
            return setContentTitle(title);
        }

        public B setOngoing(boolean ongoing) {
            notification.builder.setOngoing(ongoing);
            return (B) this;
        }

        public B setSound(Uri sound, int streamType) {
            return setSoundAndStream(sound, streamType);
        }

        public B setLargeIcon(Bitmap icon) {
            notification.builder.setLargeIcon(icon);
            return (B) this;
        }

        public B setSound(Uri sound) {
            notification.builder.setSound(sound);
            return (B) this;
        }

        public B setSoundAndStream(Uri sound, int streamType) {
            notification.builder.setSound(sound, streamType);
            return (B) this;
        }

        public B setVibrate(long[] pattern) {
            notification.builder.setVibrate(pattern);
            return (B) this;
        }

        public B setLights(int argb, int onMs, int offMs) {
            notification.builder.setLights(argb, onMs, offMs);
            return (B) this;
        }

        public B setAutoCancel(boolean autoCancel) {
            notification.builder.setAutoCancel(autoCancel);
            return (B) this;
        }

        public B setCategory(String category) {
            notification.builder.setCategory(category);
            return (B) this;
        }

        public B setPriority(int priority) {
            notification.builder.setPriority(priority);
            return (B) this;
        }

        protected abstract N createNotification(Context context);

        /**
         * Returns the same notification instance on every call, so settings made after build()
         * still affect it.
         */
        public N build() {
            return notification;
        }
    }
}
