/*
 * Thin pass-through to BooksDao that inserts a book row and stores a reading position, both from
 * coroutines.
 */
package org.readium.r2.bookshelf

import org.readium.r2.db.BooksDao
import org.readium.r2.domain.model.Book

/** The books opened on this device (BOOKS). */
class BookRepository(private val booksDao: BooksDao) {

    suspend fun insertBook(book: Book): Long = booksDao.insertBook(book)

    suspend fun saveProgression(locator: String, bookId: Long) = booksDao.saveProgression(locator, bookId)
}
