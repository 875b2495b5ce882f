/*
 * Writes sign-in details, a token and reading progress through one PreferencesManager, then reads
 * them back through a new instance on the same context to show they persist. The test app is a
 * plain Application, so none of the app's own start-up code runs.
 */
package uk.co.welvonia.glassboxx.preferences

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesManagerTest {
    @Test
    fun signedInUserAndProgressSurviveANewInstance() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val first = PreferencesManager(context)
        first.updateLoginDetails("reader@example.com", "t0", true)
        first.saveToken("t1")
        first.addRecentBook("9780000000011", 40, first.preferencesFlow.value, true)
        first.addRecentBook("9780000000042", 10, first.preferencesFlow.value, true)
        // Resetting the second book drops it from the progress list, so only the first book is
        // left, at 40.
        first.resetBookStatus("9780000000042", first.preferencesFlow.value)

        val data = PreferencesManager(context).preferencesFlow.value
        assertTrue(data.isUserLoggedIn)
        assertEquals("reader@example.com", data.email)
        // saveToken replaced the token given at sign-in, so "t1" is the value read back.
        assertEquals("t1", data.token)
        // The device id read by the new instance must match the first instance's.
        assertEquals(first.preferencesFlow.value.deviceId, data.deviceId)
        assertEquals(listOf("9780000000011" to 40), data.booksProgress!!.books.map { it.sku to it.progress })
    }
}
