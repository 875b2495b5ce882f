/*
 * Room database holding saved track state and bookmarks, with one DAO for each. Its Callback hooks
 * database creation, fetches the player-state DAO and launches a coroutine in the application
 * scope.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uk.co.welvonia.glassboxx.model.BookMarksModel
import uk.co.welvonia.glassboxx.model.SavedTrackModel

@Database(
    entities = [
        SavedTrackModel::class, BookMarksModel::class
    ],
    version = 20,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun getPlayerStateDao(): EbookPlayerDao
    abstract fun getBookmarkDao(): BookMarkDao


    class Callback(
        private val database: Provider<AppDatabase>,
        private val applicationScope: CoroutineScope
    ) : RoomDatabase.Callback() {

        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            // Calling the Provider here rather than in the constructor lets the callback be built
            // before the AppDatabase it is registered on exists.
            val dao = database.get().getPlayerStateDao()

            applicationScope.launch {

            }
        }
    }
}
