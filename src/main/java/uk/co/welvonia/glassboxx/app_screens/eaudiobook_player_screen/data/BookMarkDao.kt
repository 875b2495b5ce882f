package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data

import uk.co.welvonia.glassboxx.model.EbookDataModel
import uk.co.welvonia.glassboxx.model.TapReadEventModel

/**
 * Last opened pages (ebook_table) and reading events (tap_read_event_table); ReadingDaoImpl
 * implements it. The last two methods return directly, so they block the caller's thread.
 */
interface BookMarkDao {
    suspend fun deleteBookMarkByPrimaryKey(primaryKey: String)

    suspend fun insertBookmarkItem(tapReadEventModel: TapReadEventModel)

    suspend fun insertBookMarkItem(ebookDataModel: EbookDataModel)

    suspend fun getBookMarksByUserName(userName: String): List<EbookDataModel>

    fun deleteBookmarksByUserName(userName: String)

    fun getBookmarksByUserName(userName: String?): List<TapReadEventModel>
}
