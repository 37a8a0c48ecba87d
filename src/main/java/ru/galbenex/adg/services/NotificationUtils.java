/*
 * Posts notifications that start a given activity intent when tapped, on either a sounding channel
 * or a silent one. The constructor registers both channels on Android O and later. Both public
 * methods pass through post. post takes the next id from a counter shared by every instance and
 * uses it as both the notification id and the pending-intent request code, so each post shows on
 * its own instead of replacing the previous one.
 */
package ru.galbenex.adg.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Posts the app's info notifications; a tap starts the given activity intent.
 */
public class NotificationUtils {
    private static final String CHANNEL = "info", CHANNEL_SILENT = "info_silent";
    /**
     * Static, so ids keep rising across the short-lived instances that getInstance creates; the
     * first post gets 1.
     */
    private static int lastId = 0;
    private final Context context;
    private final NotificationManager manager;

    private NotificationUtils(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Напоминания", NotificationManager.IMPORTANCE_DEFAULT));
            NotificationChannel silent = new NotificationChannel(CHANNEL_SILENT, "Резервное копирование", NotificationManager.IMPORTANCE_LOW);
            silent.setSound(null, null);
            manager.createNotificationChannel(silent);
        }
    }

    public static NotificationUtils getInstance(Context context) {
        return new NotificationUtils(context);
    }

    public void createInfoNotification(String message, String title, int icon, Intent intent) {
        post(message, title, icon, intent, CHANNEL, NotificationCompat.DEFAULT_SOUND);
    }

    public void createInfoNotificationWithoutSound(String message, String title, int icon, Intent intent) {
        // Zero defaults drops the default sound on devices before O, where channel settings do not
        // apply.
        post(message, title, icon, intent, CHANNEL_SILENT, 0);
    }

    private void post(String message, String title, int icon, Intent intent, String channel, int defaults) {
        int id;
        // Locks on the class rather than the instance, since the counter is static and each caller
        // may hold its own instance.
        synchronized (NotificationUtils.class) {
            id = ++lastId;
        }
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(icon).setContentTitle(title).setContentText(message).setAutoCancel(true).setDefaults(defaults)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, 0));
        manager.notify(id, b.build());
    }
}
