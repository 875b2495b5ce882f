package media.library.audio.epub.track.data.library

import android.content.Context
import org.readium.r2.streamer.Streamer

/** The audiobook library of the car's media service: the Streamer that opens the downloaded EPUBs, with its context. */
class EpubTrackLibrary(val streamer: Streamer, val context: Context)
