/*
 * Sends and reads in-process broadcasts that carry a PlaybackState between a fragment and a
 * service. The type string serves as both the intent action and the extra key. It must equal one
 * of the two filter actions for a registered receiver to get the broadcast.
 */
package uk.co.welvonia.glassboxx.player.broadcast

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import uk.co.welvonia.glassboxx.playback.notification.PlaybackState

object BroadcastHelper {

    fun getFragmentToServiceFilter(): IntentFilter {
        return IntentFilter("fragment-to-service")
    }

    fun getServiceToFragmentFilter(): IntentFilter {
        return IntentFilter("service-to-fragment")
    }

    fun getParcelableExtra(intent: Intent, type: String?): PlaybackState? {
        return intent.extras!!.getParcelable<Parcelable?>(type) as PlaybackState?

    }

    fun sendBroadcast(context: Context?, playbackState: PlaybackState?, type: String?) {
        val intent = Intent(type);
        intent.putExtra(type, playbackState)
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
    }

}
