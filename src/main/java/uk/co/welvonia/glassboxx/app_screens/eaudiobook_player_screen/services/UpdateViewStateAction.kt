/*
 * Wraps the service's view-state publishing as a separate runnable action.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

class UpdateViewStateAction(private val service: AudioPlayerService) {
    fun run() {
        service.publishViewState()
    }
}
