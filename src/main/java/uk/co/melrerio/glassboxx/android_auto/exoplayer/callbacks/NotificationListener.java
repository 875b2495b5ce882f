package uk.co.melrerio.glassboxx.android_auto.exoplayer.callbacks;

import android.app.Notification;
import android.content.Intent;

import com.google.android.exoplayer2.ui.l_2;
import com.google.android.exoplayer2.ui.n_2;

import kotlin.h0.d.m_2;

import uk.co.melrerio.glassboxx.android_auto.exoplayer.MusicService;

public final class NotificationListener implements l_2.g_2 {
    private final MusicService musicService;

    public NotificationListener(MusicService musicService) {
        m_2.f(musicService, "musicService");
        this.musicService = musicService;
    }

    public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
        // The steps below drop the foreground and remove the notification (true), clear prepared,
        // then stop the service.
        n_2.a(this, notificationId, dismissedByUser);
        this.musicService.stopForeground(true);
        // Without this reset, a later ongoing notification would skip the foreground block in
        // onNotificationPosted.
        this.musicService.setPrepared(false);
        this.musicService.stopSelf();
    }

    public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
        m_2.f(notification, "notification");
        n_2.b(this, notificationId, notification, ongoing);
        // Moves the service into the foreground the first time an ongoing notification is posted.
        if (ongoing && !this.musicService.isPrepared()) {
            MusicService service = this.musicService;
            c.h.h.a.h(service, new Intent(service.getApplicationContext(), MusicService.class));
            // The id here is always 1, not the notificationId passed in.
            this.musicService.startForeground(1, notification);
            // Set last, so later ongoing posts neither restart the service nor call
            // startForeground again until a cancel clears it.
            this.musicService.setPrepared(true);
        }
    }
}
