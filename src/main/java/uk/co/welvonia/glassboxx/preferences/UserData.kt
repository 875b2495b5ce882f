package uk.co.welvonia.glassboxx.preferences

import uk.co.welvonia.glassboxx.model.AttributeGroup
import uk.co.welvonia.glassboxx.model.BooksProgress
import uk.co.welvonia.glassboxx.model.MyBookResponseModel

/** The signed-in user's session and settings, as PreferencesManager stores them. */
data class UserData(
    val isUserLoggedIn: Boolean = false,
    val userName: String? = null,
    val email: String? = null,
    val token: String = "",
    val deviceId: String? = null,
    val myBooks: ArrayList<MyBookResponseModel>? = null,
    val booksProgress: BooksProgress? = null,
    val sortKey: Int? = null,
    val customCategories: ArrayList<AttributeGroup>? = null,
    val volume: Float? = null,
    val playBackSpeed: String? = null
)
