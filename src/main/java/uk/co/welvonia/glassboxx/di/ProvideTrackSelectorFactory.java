package uk.co.welvonia.glassboxx.di;

/**
 * Static entry delegating to ReaderModule.INSTANCE.audioAttributes, result passed through
 * e.c.c_2.c.
 */
public final class ProvideTrackSelectorFactory implements g.a.a {
  public static d.f.a.b.t2.p provide() {
    return e.c.c_2.c(ReaderModule.INSTANCE.audioAttributes());
  }
}
