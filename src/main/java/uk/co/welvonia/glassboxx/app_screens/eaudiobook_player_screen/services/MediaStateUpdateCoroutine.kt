/*
 * Adds the service's book to the user's recent books, but only when a user is set.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

internal class MediaStateUpdateCoroutine(private val service: FirstTrackService) {
    suspend fun run() {
        if (service.user != null) {
            // When a user is set, book and its sku must be non-null, or the !! throws.
            service.preferencesManager.addRecentBook(
                service.book?.sku!!, 1,
                service.user!!, true
            )
        }
    }
}
