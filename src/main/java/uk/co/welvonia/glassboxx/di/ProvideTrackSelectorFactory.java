package uk.co.welvonia.glassboxx.di;

/**
 * Static entry delegating to ReaderModule.INSTANCE.audioAttributes, result passed through
 * Preconditions.checkNotNullFromProvides.
 */
public final class ProvideTrackSelectorFactory {
  public static com.google.android.exoplayer2.audio.AudioAttributes provide() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ReaderModule.INSTANCE.audioAttributes());
  }
}
