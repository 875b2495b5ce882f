/*
 * Glide target that hands a loaded bitmap to FirstTrackService as its logo, then has the service
 * refresh its notification.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BitmapTarget(private val service: FirstTrackService) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
    }
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        service.setLogo(resource)
        // This runs after setLogo, so the refreshed notification can use the new bitmap.
        service.updateNotificationFromService()
    }
}
