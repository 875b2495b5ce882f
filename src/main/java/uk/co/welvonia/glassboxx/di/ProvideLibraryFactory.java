/*
 * Produces the EpubTrackLibrary built from a Readium Streamer and a Context. A null result from
 * ReaderModule fails here with a NullPointerException instead of reaching the caller.
 */
package uk.co.welvonia.glassboxx.di;

import android.content.Context;

import media.library.audio.epub.track.data.library.EpubTrackLibrary;

import org.readium.r2.streamer.Streamer;

/**
 * Static entry delegating to ReaderModule.INSTANCE.createStreamerWrapper, result passed through
 * Preconditions.checkNotNullFromProvides.
 */
public final class ProvideLibraryFactory {
  public static EpubTrackLibrary provide(Streamer streamer, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ReaderModule.INSTANCE.createStreamerWrapper(streamer, context));
  }
}
