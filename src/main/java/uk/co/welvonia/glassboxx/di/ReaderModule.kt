/*
 * Builds the objects the reader needs for audio playback and for opening publications, keeping no
 * state of its own. Callers chain the results: audioAttributes() feeds createPlayer, and the
 * Streamer from createStreamer feeds createStreamerWrapper, which wraps it in an EpubTrackLibrary.
 * createStreamer registers LCP content protection and also starts the application's server.
 */
package uk.co.welvonia.glassboxx.di

import android.content.Context
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import media.library.audio.epub.track.data.library.EpubTrackLibrary
import org.readium.r2.lcp_r2.LcpService
import org.readium.r2.streamer.Streamer
import uk.co.welvonia.glassboxx.UApplication

object ReaderModule {

    // Content type music (2), usage media (1)
    fun audioAttributes(): AudioAttributes {
        return AudioAttributes.Builder().setContentType(2).setUsage(1).build()
    }

    fun dataSourceFactory(context: Context): DefaultDataSourceFactory {
        return DefaultDataSourceFactory(context, Util.getUserAgent(
            context, "ua")
        )
    }

    fun createPlayer(context: Context, audioAttributes: AudioAttributes): SimpleExoPlayer {
        return SimpleExoPlayer.Builder(context).build().apply {
            // Passing true lets ExoPlayer manage audio focus itself, pausing or ducking when
            // another app takes focus.
            setAudioAttributes(audioAttributes, true)
            // Pauses playback when audio output becomes noisy, such as when headphones are
            // unplugged.
            setHandleAudioBecomingNoisy(true)
        }
    }

    fun createStreamer(context: Context): Streamer {
        val lcpService = LcpService(context)
            ?: throw Exception("liblcp is missing on the classpath")

        // The Streamer gets exactly one content protection, the one supplied by the LCP service.
        val contentProtections =
            listOf(lcpService.contentProtection())

        val streamer = Streamer(context, contentProtections = contentProtections)
        // Starting the server is a side effect of this factory, so each call to createStreamer
        // also calls startServerWithCss with UApplication.server.
        UApplication.startServerWithCss(UApplication.server)
        return streamer
    }

    fun createStreamerWrapper(streamer: Streamer, context: Context): EpubTrackLibrary {
        return EpubTrackLibrary(streamer, context)
    }

}
