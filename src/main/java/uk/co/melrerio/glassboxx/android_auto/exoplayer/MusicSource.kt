package uk.co.melrerio.glassboxx.android_auto.exoplayer

import media.library.audio.epub.track.data.library.EpubTrackLibrary

/** The source the car's playback preparer draws on: the audiobook library. */
class MusicSource(val library: EpubTrackLibrary)
