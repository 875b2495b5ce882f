/*
 * Every public change goes through save, which writes the edits and then rebuilds the whole
 * UserData from storage with read and publishes it, so collectors receive a full snapshot rather
 * than one changed field. Lists and settings objects are kept as Gson JSON strings and parsed
 * again on each read. Progress edits load the stored list, drop the entry for the book and user,
 * and write the new list back. A device id is generated on the first read that finds none.
 */
package uk.co.welvonia.glassboxx.preferences

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import uk.co.welvonia.glassboxx.model.AttributeGroup
import uk.co.welvonia.glassboxx.model.BookReadStatus
import uk.co.welvonia.glassboxx.model.BooksProgress
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.player.speed.SpeedModel
import java.util.UUID

/**
 * Keeps the session (user, token, device id), the user's books, reading progress and player
 * settings in SharedPreferences, and publishes the current UserData to its collectors.
 */
class PreferencesManager(context: Context) {
    /**
     * getSharedPreferences hands the same store to every instance in the process, but each
     * instance has its own StateFlow, which only its own saves refresh.
     */
    private val prefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * Must stay after prefs and gson: read() runs during construction and needs both, and property
     * initializers run in declaration order.
     */
    private val state = MutableStateFlow(read())

    val preferencesFlow: StateFlow<UserData> = state

    /**
     * Null when the key was never written; the TypeToken carries the generic element type so lists
     * parse back with their element types.
     */
    private fun <T> fromJson(key: String, type: TypeToken<T>): T? =
        prefs.getString(key, null)?.let { gson.fromJson(it, type.type) }

    private fun read(): UserData {
        // apply() updates the in-memory values at once, so the getString for the device id below
        // already sees the new id.
        if (!prefs.contains(DEVICE_ID)) prefs.edit().putString(DEVICE_ID, UUID.randomUUID().toString()).apply()
        return UserData(
            isUserLoggedIn = prefs.getBoolean(LOGGED_IN, false),
            userName = prefs.getString(USER_NAME, null),
            email = prefs.getString(EMAIL, null),
            token = prefs.getString(TOKEN, "")!!,
            deviceId = prefs.getString(DEVICE_ID, null),
            myBooks = fromJson(MY_BOOKS, object : TypeToken<ArrayList<MyBookResponseModel>>() {}),
            booksProgress = fromJson(PROGRESS, object : TypeToken<BooksProgress>() {}),
            sortKey = if (prefs.contains(SORT_KEY)) prefs.getInt(SORT_KEY, 0) else null,
            customCategories = fromJson(CATEGORIES, object : TypeToken<ArrayList<AttributeGroup>>() {}),
            // until the user sets one, the players' starting volume (the middle of the screen's bar)
            volume = prefs.getFloat(VOLUME, 0.5f),
            // until the user picks one, the normal speed (the player's spinner starts at 1.0x)
            playBackSpeed = prefs.getString(SPEED, null) ?: gson.toJson(SpeedModel(2, "1.0x", 1f))
        )
    }

    /**
     * Assigning a UserData equal to the current one emits nothing, since StateFlow skips equal
     * values and UserData is a data class.
     */
    private fun save(edit: android.content.SharedPreferences.Editor.() -> Unit) {
        prefs.edit().apply(edit).commit()
        state.value = read()
    }

    /**
     * The user name is stored as the email as well, so both fields read back the same value.
     */
    suspend fun updateLoginDetails(userName: String, token: String, isUserLoggedIn: Boolean) = save {
        putString(USER_NAME, userName).putString(EMAIL, userName).putString(TOKEN, token)
        putBoolean(LOGGED_IN, isUserLoggedIn)
    }

    suspend fun saveToken(token: String) = save { putString(TOKEN, token) }

    suspend fun saveMyBooks(myBooks: List<MyBookResponseModel?>?) = save { putString(MY_BOOKS, gson.toJson(myBooks)) }

    suspend fun saveSortKey(sortKey: Int) = save { putInt(SORT_KEY, sortKey) }

    suspend fun saveCustomCategories(categories: List<AttributeGroup?>?) =
        save { putString(CATEGORIES, gson.toJson(categories)) }

    suspend fun savePlayerVolume(volume: Float) = save { putFloat(VOLUME, volume) }

    suspend fun savePlaybackSettings(speed: SpeedModel) = save { putString(SPEED, gson.toJson(speed)) }

    fun parseUserProfile(playBackSpeed: String): SpeedModel? = gson.fromJson(playBackSpeed, SpeedModel::class.java)

    /**
     * The key joins BOOK_PATH, the user name and the sku: user "u1" and sku "123" give
     * "bookPath_u1123"; deleteEbook removes the same key.
     */
    suspend fun saveBookPath(path: String, book: MyBookResponseModel, userData: UserData) =
        save { putString(BOOK_PATH + userData.userName + book.sku, path) }

    /** Marks the book as the one last opened, with its progress in percent. */
    suspend fun addRecentBook(sku: String, progress: Int, userData: UserData, isListened: Boolean) {
        // The list is kept newest first: the old entry for this user and sku is dropped, every
        // remaining entry, other users' included, is cleared of its last-opened flag, and the new
        // status goes in at index 0.
        val books = progressWithout(sku, userData)
        books.forEach { it.setLastOpened(false) }
        books.add(0, BookReadStatus(userData.userName, sku, progress, isListened))
        save { putString(PROGRESS, gson.toJson(BooksProgress(books))) }
    }

    /** Forgets the reading progress of a book. */
    suspend fun resetBookStatus(sku: String, userData: UserData) =
        save { putString(PROGRESS, gson.toJson(BooksProgress(progressWithout(sku, userData)))) }

    /** Forgets a deleted book's progress and stored path. */
    suspend fun deleteEbook(sku: String, userData: UserData) = save {
        putString(PROGRESS, gson.toJson(BooksProgress(progressWithout(sku, userData))))
        remove(BOOK_PATH + userData.userName + sku)
    }

    /**
     * Reads progress from storage rather than from userData, drops only entries matching both sku
     * and user name, and returns a mutable ArrayList so callers can insert into it.
     */
    private fun progressWithout(sku: String, userData: UserData) = ArrayList(
        read().booksProgress?.books.orEmpty().filterNot { it.sku == sku && it.userName == userData.userName }
    )

    private companion object {
        const val LOGGED_IN = "isUserLoggedIn"
        const val USER_NAME = "keyUserName"
        const val EMAIL = "email"
        const val TOKEN = "token"
        const val DEVICE_ID = "deviceId"
        const val MY_BOOKS = "myBooks"
        const val PROGRESS = "booksProgress"
        const val SORT_KEY = "sortKey"
        const val CATEGORIES = "customCategories"
        const val VOLUME = "volume"
        const val SPEED = "playBackSpeed"
        const val BOOK_PATH = "bookPath_"
    }
}
