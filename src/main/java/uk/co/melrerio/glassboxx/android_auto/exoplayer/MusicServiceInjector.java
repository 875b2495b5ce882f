package uk.co.melrerio.glassboxx.android_auto.exoplayer;

/**
 * The generated service component is cast to this in BaseMusicService.inject(), so it must accept
 * MusicService.
 */
public interface MusicServiceInjector {
    void inject(MusicService musicService);
}
