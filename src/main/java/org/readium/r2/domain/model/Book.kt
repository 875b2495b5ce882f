package org.readium.r2.domain.model

/**
 * A row of BOOKS: one publication opened on this device. [href] is the file's path, [progression]
 * the last position as Locator JSON.
 */
data class Book(
    val id: Long? = null,
    val creation: Long? = null,
    val href: String,
    val title: String,
    val author: String? = null,
    val identifier: String,
    val progression: String? = null,
    val ext: String
)
