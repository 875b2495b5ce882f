/*
 * Announces that an audiobook publication is ready, then starts the service's main player with the
 * publication and its URL. If a publication is already open, a downloaded notification is shown;
 * otherwise a local broadcast is sent.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.readium.r2.shared.publication.Publication
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.playback.notification.AudioNotificationHelper
import java.net.URL

internal class OpenPublicationCoroutine(
    private val service: FirstTrackService,
    private val publication: Publication,
    private val url: URL
) {

    suspend fun run() {
        if (UApplication.isPublicationOpen()) {
            AudioNotificationHelper.showAudioBookDownloadedNotification(service.applicationContext)
        } else {
            // Only receivers registered in this process for this exact action string get the
            // broadcast.
            Intent().apply {
                action = "SampleAudioPlayService-to-fragment"
                putExtra("BookDownloaded", true)
                LocalBroadcastManager.getInstance(service).sendBroadcast(this)
            }
        }
        // This runs after either announcement branch.
        service.startMainPlayer(publication, url)
    }
}
