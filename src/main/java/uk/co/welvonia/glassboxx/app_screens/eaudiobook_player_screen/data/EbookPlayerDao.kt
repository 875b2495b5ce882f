package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data

import uk.co.welvonia.glassboxx.model.BookMarksModel
import uk.co.welvonia.glassboxx.model.SavedTrackModel

/**
 * Saved playback state (book_mark_table) and reader bookmarks (bookmarks_table); BookMarkDaoImpl
 * implements it.
 */
interface EbookPlayerDao {
    suspend fun getEbook(bookIsbn: String, userName: String): SavedTrackModel?


    suspend fun insertEbook(savedTrack: SavedTrackModel)

    suspend fun insertTapReadEvent(savedTrack: BookMarksModel)

    /** Deletes the bookmarks of this user and book. */
    suspend fun updateLastOpenedPage(userName: String, bookIsbn: String)

    /** Deletes one bookmark by its primary key. */
    suspend fun deleteEbook(primaryKey: String)

    suspend fun getTapReadEvents(sellerId: String, isbn: String): List<BookMarksModel>

    suspend fun getBookmarks(userName: String): List<SavedTrackModel>

    /** Deletes one saved playback state by its primary key. */
    suspend fun clearBookmarks(primaryKey: String)
}
