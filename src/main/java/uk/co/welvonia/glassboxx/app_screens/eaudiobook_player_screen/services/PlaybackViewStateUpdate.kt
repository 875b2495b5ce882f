package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import uk.co.welvonia.glassboxx.model.SavedTrackModel

/**
 * Saves the player's current track index and position, and whether it was playing, for the current
 * user and book.
 */
class PlaybackViewStateUpdate(private val service: AudioPlayerService) {
    /**
     * Throws NullPointerException before saving if the player, user, book or track list is
     * missing.
     */
    suspend fun run() {
        val ebookDao = service.dao
        // The seventh constructor argument is passed explicitly; only the last one keeps its default
        val savedTrackModel = SavedTrackModel(
            service.userData?.userName!!,
            service.myBook?.sku!!,
            service.player?.currentPosition!!,
            service.player?.currentWindowIndex!!,
            service.myBook?.tracks?.size!!,
            service.playing,
            false
        )
        ebookDao.insertEbook(savedTrackModel)
    }
}
