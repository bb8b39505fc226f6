/*
 * Runs in an IntentService, so each start request is handled in turn on a worker thread. It builds
 * one notification whose text carries the unread count and passes it with the count to
 * ShortcutBadger, then posts it. From API 26 on, it first registers a notification channel named
 * after the app, because Notification.Builder needs a channel id there.
 */
package com.valnenix.utils;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Sets the launcher badge through a notification, for launchers that take the count from the
 * newest notification. Started with the count in the "badgeCount" extra.
 */
public class BadgeIntentService extends IntentService {

    private static final String CHANNEL_ID = "badge";
    private static final int NOTIFICATION_ID = 1;

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra counts as 0; the notice is still posted and reads 0 new messages.
        int badgeCount = intent.getIntExtra("badgeCount", 0);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification.Builder builder;
        // Channels exist only from Android O, so older versions build without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a channel with an id that already exists does not add a second channel,
            // so doing it on every intent is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        Notification notification = builder
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText("您有" + badgeCount + "条新消息")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .build();
        // This runs before notify, so any change it makes to the notification object is part of
        // what gets posted.
        ShortcutBadger.applyNotification(getApplicationContext(), notification, badgeCount);
        manager.notify(NOTIFICATION_ID, notification); // replaces the previous count's notice
    }
}
