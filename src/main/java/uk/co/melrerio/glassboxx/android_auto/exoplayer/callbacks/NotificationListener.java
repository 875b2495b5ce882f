/*
 * Ties the service's foreground state to the player notification. Posting an ongoing notification
 * promotes the service to the foreground once, and cancelling the notification tears the service
 * down. The service's prepared flag is the shared state that stops repeated promotion; cancelling
 * clears it, so a later post promotes the service again.
 */
package uk.co.melrerio.glassboxx.android_auto.exoplayer.callbacks;

import android.app.Notification;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

import kotlin.jvm.internal.Intrinsics;

import uk.co.melrerio.glassboxx.android_auto.exoplayer.MusicService;

public final class NotificationListener implements PlayerNotificationManager.NotificationListener {
    private final MusicService musicService;

    public NotificationListener(MusicService musicService) {
        Intrinsics.checkNotNullParameter(musicService, "musicService");
        this.musicService = musicService;
    }

    public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
        // Passing true also removes the notification. The flag is cleared before stopSelf so that
        // the service is left unprepared.
        this.musicService.stopForeground(true);
        this.musicService.setPrepared(false);
        this.musicService.stopSelf();
    }

    public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
        Intrinsics.checkNotNullParameter(notification, "notification");
        // Moves the service into the foreground the first time an ongoing notification is posted.
        if (ongoing && !this.musicService.isPrepared()) {
            MusicService service = this.musicService;
            // The service is started before startForeground is called, and then the posted
            // notification is shown under id 1.
            ContextCompat.startForegroundService(service, new Intent(service.getApplicationContext(), MusicService.class));
            this.musicService.startForeground(1, notification);
            this.musicService.setPrepared(true);
        }
    }
}
