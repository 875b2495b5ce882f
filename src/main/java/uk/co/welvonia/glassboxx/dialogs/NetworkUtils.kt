package uk.co.welvonia.glassboxx.dialogs

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** The one network check BookStorage does not hold (BookStorage.isNetworkAvailable is the other). */
object NetworkUtils {
    /** True on Wi-Fi or Ethernet, or on a link the system reports as at least 1 Mbit/s down. */
    fun isFastConnection(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
            caps.linkDownstreamBandwidthKbps >= 1000
    }
}
