/*
 * Inserts a starting saved-track row for the current user and book when isDbEntryFound is false.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import uk.co.welvonia.glassboxx.model.SavedTrackModel

internal class ViewStateUpdateCoroutine(private val service: FirstTrackService) {
    suspend fun run() {
        if (!service.isDbEntryFound) {
            // User name, book sku and track list must all be non-null here, or the !! operators
            // throw.
            service.dao.insertEbook(
                SavedTrackModel(
                    service.user?.userName!!, service.book?.sku!!,
                    0, 0, service.book?.tracks?.size!!, true,
                    service.isLoading
                )
            )
        }
    }
}
