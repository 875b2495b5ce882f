/*
 * Provides a suspending run that does nothing and holds no state.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

internal class NoOpCoroutine() {
    suspend fun run() {
    }
}
