package org.readium.r2.domain.model

/** A row of BOOKMARKS; a book holds one bookmark per [location]. */
data class Bookmark(
    val id: Long? = null,
    val creation: Long? = null,
    val bookId: Long,
    val publicationId: String,
    val resourceIndex: Long,
    val resourceHref: String,
    val resourceType: String,
    val resourceTitle: String,
    val location: String,
    val locatorText: String
)
