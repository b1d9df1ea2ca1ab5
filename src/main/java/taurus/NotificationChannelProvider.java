package taurus;

import android.app.NotificationChannel;

/**
 * Gives the notification channel the app's message notifications are posted on.
 */
public interface NotificationChannelProvider {
    NotificationChannel getChannel();
}
