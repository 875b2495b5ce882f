/*
 * Runs both DAOs of AppDatabase against an in-memory Room instance, so nothing persists beyond
 * this test instance. Each test inserts rows, reads them back and deletes by primary key. The keys
 * the tests delete by show how each key is composed from user and sku: "audiobook" is appended for
 * saved tracks, "ebook" for last-opened pages, and the long field for bookmarks, while the reading
 * event is given its key directly.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data

import android.app.Application
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.co.welvonia.glassboxx.model.BookMarksModel
import uk.co.welvonia.glassboxx.model.EbookDataModel
import uk.co.welvonia.glassboxx.model.SavedTrackModel
import uk.co.welvonia.glassboxx.model.TapReadEventModel

/** The app's Room database (AppDatabase_Impl) and both DAOs, in memory. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    /**
     * allowMainThreadQueries stops Room from rejecting the DAO calls that the tests make directly
     * on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).allowMainThreadQueries().build()

    @Test
    fun savedPositionAndBookmarksRoundTrip() = runBlocking {
        val dao = db.getPlayerStateDao()
        dao.insertEbook(SavedTrackModel("u@x", "978", 4200L, 2, 5, true, false))
        // Same user and sku as the first insert; the read-back shows 9000 and track 3, so this row
        // replaced the earlier one.
        dao.insertEbook(SavedTrackModel("u@x", "978", 9000L, 3, 5, false, true))
        val saved = dao.getEbook("978", "u@x")!!
        // The primary key is "u@x" + "978" + "audiobook", so both inserts shared one key.
        assertEquals(listOf(9000L, 3, "u@x978audiobook"), listOf(saved.currentPlayingTime, saved.trackNumber, saved.primaryKey))
        dao.clearBookmarks(saved.primaryKey)
        // After deletion by that key, no saved track is left for this user and sku.
        assertNull(dao.getEbook("978", "u@x"))

        dao.insertTapReadEvent(BookMarksModel("u@x", "978", "{}", "late", 20L))
        dao.insertTapReadEvent(BookMarksModel("u@x", "978", "{}", "early", 10L))
        dao.insertTapReadEvent(BookMarksModel("u@x", "111", "{}", "other", 5L))
        // Returned only for sku "978", in ascending order of the last field: 10 ("early") before
        // 20 ("late").
        assertEquals(listOf("early", "late"), dao.getTapReadEvents("u@x", "978").map { it.title })
        // The key is user, sku and that last field: "u@x" + "978" + "10" deletes only "early".
        dao.deleteEbook("u@x97810")
        assertEquals(listOf("late"), dao.getTapReadEvents("u@x", "978").map { it.title })
        // Called with user and sku, this removes the rest of that book's entries, while the one
        // for sku "111" stays.
        dao.updateLastOpenedPage("u@x", "978")
        assertEquals(0, dao.getTapReadEvents("u@x", "978").size)
        assertEquals(1, dao.getTapReadEvents("u@x", "111").size)
    }

    @Test
    fun readingDaoKeepsPagesAndReadingEvents() = runBlocking {
        val dao = db.getBookmarkDao()
        dao.insertBookMarkItem(EbookDataModel("u@x", "978", "page-1"))
        // Same key, "u@x978ebook", as the first insert, so only "page-7" remains.
        dao.insertBookMarkItem(EbookDataModel("u@x", "978", "page-7"))
        assertEquals(listOf("page-7"), dao.getBookMarksByUserName("u@x").map { it.lastOpenedPage })
        dao.deleteBookMarkByPrimaryKey("u@x978ebook")
        assertEquals(0, dao.getBookMarksByUserName("u@x").size)

        // This model takes its primary key, "u@x978", as its last argument.
        dao.insertBookmarkItem(TapReadEventModel("1.0", "978", "m", "x", "15", "eBook", "2026-12-01", "1", "40", "12", "Book", "u@x", "u@x978"))
        assertEquals(listOf("40"), dao.getBookmarksByUserName("u@x").map { it.percentCompleted })
        // Deleting by that key through the same DAO also removes the reading event.
        dao.deleteBookMarkByPrimaryKey("u@x978")
        assertEquals(0, dao.getBookmarksByUserName("u@x").size)
    }
}
