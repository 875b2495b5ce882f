package uk.co.welvonia.glassboxx.app_screens.reader_screen.services

import android.os.Looper
import androidx.room.Room
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.AppBackend
import uk.co.welvonia.glassboxx.AppBackend.Companion.AUDIOBOOK
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.AppDatabase
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.model.SavedTrackModel

/** The progress-sync worker built by the app's worker factory (UApplication), posting to the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class BookSyncWorkMangerTest {
    private val server = AppBackend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    @Test
    fun postsTheSavedPositionOfTheBook() = runBlocking {
        // Android names the main process after the package; Robolectric leaves it null, and WorkManager
        // only runs work in the main process
        app.applicationInfo.processName = app.packageName
        // The app's own database file (AppModule.provideDatabase)
        val db = Room.databaseBuilder(app, AppDatabase::class.java, "branded_app_database").build()
        db.getPlayerStateDao().insertEbook(SavedTrackModel(server.user, AUDIOBOOK, 1500L, 1, 2, true, false))
        UApplication.setServerUrl(server.token)
        // UApplication is WorkManager's Configuration.Provider: it starts on demand with the app's AppWorkerFactory.
        // A new process has no WorkManager yet; Robolectric keeps the static one an earlier test's app started
        for (field in listOf("sDefaultInstance", "sDelegatedInstance")) ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, field, null)
        val request = OneTimeWorkRequestBuilder<BookSyncWorkManger>().setInputData(Data.Builder()
            .putString("userName", server.user).putString("sku", AUDIOBOOK).putBoolean("isEbook", false).putString("deviceId", "dev-1").build()).build()
        WorkManager.getInstance(app).enqueue(request)
        var state: WorkInfo.State? = null
        repeat(200) {
            if (state?.isFinished != true) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(25)
                state = WorkManager.getInstance(app).getWorkInfoById(request.id).get()?.state
            }
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
        val synced = (server.repository.getBookSyncData("rest/V1/bookmarks/${server.user}/sku/$AUDIOBOOK", server.token) as Resource.Success).data!!
        assertEquals(listOf(1, 2, 1500), listOf(synced.trackNumber, synced.trackCount, synced.duration))
    }
}
