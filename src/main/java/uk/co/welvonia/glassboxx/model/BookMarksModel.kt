package uk.co.welvonia.glassboxx.model

/**
 * One reader bookmark (bookmarks_table). The default key adds the time stamp to user and ISBN, so
 * each bookmark of a book gets its own row.
 */
data class BookMarksModel(
    val userName: String,
    val bookIsbn: String,
    val locator: String,
    val title: String,
    val timeStamp: Long,
    val primaryKey: String = userName + bookIsbn + timeStamp
)
