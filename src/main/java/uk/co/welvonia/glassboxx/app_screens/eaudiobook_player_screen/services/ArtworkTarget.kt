/*
 * Glide target that hands a loaded bitmap to the audio player service as artwork, then posts an
 * artwork-updated playback event; clearing the load does nothing.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import uk.co.welvonia.glassboxx.playback.notification.PlaybackState

class ArtworkTarget(private val service: AudioPlayerService) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        service.setArtwork(resource)
        service.postEvent(PlaybackState.ArtworkUpdatedEvent())

    }

}
