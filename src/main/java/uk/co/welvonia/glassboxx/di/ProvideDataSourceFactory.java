/*
 * Supplies the ExoPlayer data source factory built from a Context. The not-null check turns a null
 * from ReaderModule into a NullPointerException at this call.
 */
package uk.co.welvonia.glassboxx.di;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Static entry delegating to ReaderModule.INSTANCE.dataSourceFactory, result passed through
 * Preconditions.checkNotNullFromProvides.
 */
public final class ProvideDataSourceFactory {
  public static DefaultDataSourceFactory provide(Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ReaderModule.INSTANCE.dataSourceFactory(context));
  }
}
