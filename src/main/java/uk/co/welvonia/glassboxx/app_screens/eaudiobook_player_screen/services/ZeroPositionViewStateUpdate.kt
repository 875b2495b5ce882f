package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import uk.co.welvonia.glassboxx.model.SavedTrackModel

/**
 * Saves the current book as restarted: track zero, position zero, marked as playing.
 */
class ZeroPositionViewStateUpdate(private val service: AudioPlayerService) {
    /**
     * The !! calls throw NullPointerException, saving nothing, if the user, current book or track
     * list is missing.
     */
    suspend fun run() {
        val ebookDao = service.dao
        // The seventh constructor argument is passed explicitly; only the last one keeps its default
        val savedTrackModel = SavedTrackModel(
            service.userData?.userName!!,
            service.myBook?.sku!!,
            0,
            0,
            service.myBook?.tracks?.size!!,
            true,
            false
        )
        ebookDao.insertEbook(savedTrackModel)
    }
}
