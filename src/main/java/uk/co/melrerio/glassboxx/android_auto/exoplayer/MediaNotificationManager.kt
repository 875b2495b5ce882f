/*
 * Builds an ExoPlayer notification for the media session. The title, text and content intent are
 * read from a controller on the session token rather than from the player, and the notification
 * appears once showNotification hands it a player.
 */
package uk.co.melrerio.glassboxx.android_auto.exoplayer

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import uk.co.welvonia.glassboxx.R

/**
 * The media notification of the car's playback: shows what the session plays and calls
 * playbackStateSync each time the notification is rebuilt.
 */
class MediaNotificationManager(
    context: Context,
    sessionToken: MediaSessionCompat.Token,
    notificationListener: PlayerNotificationManager.NotificationListener,
    private val playbackStateSync: () -> Unit
) {
    private val notificationManager: PlayerNotificationManager

    init {
        val mediaController = MediaControllerCompat(context, sessionToken)
        notificationManager = PlayerNotificationManager.Builder(context, NOTIFICATION_ID, CHANNEL_ID)
            .setChannelNameResourceId(R.string.audiobook)
            .setMediaDescriptionAdapter(DescriptionAdapter(mediaController))
            .setNotificationListener(notificationListener)
            .setSmallIconResourceId(R.drawable.ic_notification)
            .build()
        // Linking the session token lets the notification carry the session's media style and
        // controls.
        notificationManager.setMediaSessionToken(sessionToken)
    }

    fun showNotification(player: Player) {
        notificationManager.setPlayer(player)
    }

    private inner class DescriptionAdapter(
        private val mediaController: MediaControllerCompat
    ) : PlayerNotificationManager.MediaDescriptionAdapter {

        override fun getCurrentContentTitle(player: Player): CharSequence {
            // The sync runs before the title is read. The title must not be null, so missing
            // metadata gives an empty title.
            playbackStateSync()
            return mediaController.metadata?.description?.title ?: ""
        }

        override fun createCurrentContentIntent(player: Player): PendingIntent? =
            mediaController.sessionActivity

        override fun getCurrentContentText(player: Player): CharSequence? =
            mediaController.metadata?.description?.subtitle

        /**
         * This returns null and never uses the callback, so the notification never gets a large
         * icon.
         */
        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback
        ): Bitmap? = null
    }

    companion object {
        /**
         * The builder posts under this id in the channel named by CHANNEL_ID, which it creates
         * with the audiobook name resource.
         */
        const val NOTIFICATION_ID = 1
        const val CHANNEL_ID = "android_auto_playback"
    }
}
