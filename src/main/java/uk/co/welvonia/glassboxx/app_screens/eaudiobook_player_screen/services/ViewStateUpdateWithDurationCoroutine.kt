/*
 * Inserts a saved-track row for the current user and book when isDbEntryFound is false, taking
 * position, playing and loading state from the service at call time.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import uk.co.welvonia.glassboxx.model.SavedTrackModel

internal class ViewStateUpdateWithDurationCoroutine(private val service: FirstTrackService) {
    suspend fun run() {
        if (!service.isDbEntryFound) {
            service.dao.insertEbook(
                SavedTrackModel(
                    service.user?.userName!!,
                    service.book?.sku!!, service.position, 0, service.book?.tracks?.size!!,
                    service.isPlaying, service.isLoading
                )
            )
        }
    }
}
