/*
 * Builds a system notification that shows the host application's own icon and takes its channel
 * from a registered channel provider when one exists. The nested Builder makes the base builder
 * produce this subclass through the createNotification hook. It also narrows the return type of
 * each fluent setter, so a chain of calls keeps the Builder type until build casts the finished
 * object back to this class.
 */
package com.alibaba.taurus.android.notification.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.alibaba.dinggov.notification.system.BaseSystemNotification;

import taurus.ServiceLocator;
import taurus.Log2;
import taurus.NotificationChannelProvider;

public class WorkMsgSystemNotification extends BaseSystemNotification {

    protected WorkMsgSystemNotification(Context context) {
        super(context);
    }

    @Override
    public int getIcon() {
        PackageManager pm = context.getPackageManager();
        // Stays 0 when the package lookup throws, so the caller gets 0 instead of an exception;
        // the failure is only logged.
        int iconId = 0;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            iconId = appInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            Log2.error("_IM_GD_", "WorkMsgSystemNotification", "getApplicationInfo:", e);
        }
        return iconId;
    }

    @Override
    public String getChannelId() {
        NotificationChannelProvider model = ServiceLocator.get(NotificationChannelProvider.class);
        // The provider's channel is used only on Android 8.0 (O) and later, where notification
        // channels exist; a missing provider or an older release falls back to the base class's
        // channel id.
        if (model != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return model.getChannel().getId();
        }
        return super.getChannelId();
    }

    public static class Builder extends com.alibaba.dinggov.notification.system.BaseSystemNotification.BaseBuilder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected WorkMsgSystemNotification createNotification(Context context) {
            return new WorkMsgSystemNotification(context);
        }

        @Override
        public WorkMsgSystemNotification build() {
            // The cast relies on the base build returning the object created by
            // createNotification.
            return (WorkMsgSystemNotification) super.build();
        }

        @Override
        public Builder setIcon(int iconRes) {
            return (Builder) super.setIcon(iconRes);
        }

        @Override
        public Builder setWhen(long when) {
            return (Builder) super.setWhen(when);
        }

        @Override
        public Builder setOngoing(boolean ongoing) {
            return (Builder) super.setOngoing(ongoing);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            return (Builder) super.setTitle(title);
        }

        @Override
        public Builder setContentText(CharSequence text) {
            return (Builder) super.setContentText(text);
        }

        @Override
        public Builder setContentIntent(PendingIntent intent) {
            return (Builder) super.setContentIntent(intent);
        }

        @Override
        public Builder setVibrate(long[] vibrate) {
            return (Builder) super.setVibrate(vibrate);
        }

        @Override
        public Builder setSound(Uri sound, int stream) {
            return (Builder) super.setSound(sound, stream);
        }

        @Override
        public Builder setAutoCancel(boolean autoCancel) {
            return (Builder) super.setAutoCancel(autoCancel);
        }
    }
}
