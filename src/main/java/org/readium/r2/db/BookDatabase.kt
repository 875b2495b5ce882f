/*
 * Builds one Room database per process, named books_database, on first use and hands out its two
 * DAOs.
 */
package org.readium.r2.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/** The reader's own database (BOOKS, BOOKMARKS, HIGHLIGHTS, CATALOG); Room builds BookDatabase_Impl. */
abstract class BookDatabase : RoomDatabase() {

    abstract fun booksDao(): BooksDao

    abstract fun catalogDao(): CatalogDao

    companion object {
        @Volatile
        private var INSTANCE: BookDatabase? = null

        /**
         * Double-checked: the volatile field lets later calls skip the lock, and the recheck
         * inside the lock stops two racing threads from each building a database.
         */
        fun getDatabase(context: Context): BookDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, BookDatabase::class.java, "books_database")
                    .build().also { INSTANCE = it }
            }
    }
}
