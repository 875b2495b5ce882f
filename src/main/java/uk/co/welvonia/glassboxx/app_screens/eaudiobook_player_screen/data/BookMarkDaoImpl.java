/*
 * Stores and reads two kinds of rows in a Room-managed SQLite database: playback records
 * (SavedTrackModel) in book_mark_table and timestamped bookmark records (BookMarksModel) in
 * bookmarks_table. Every public operation is suspend-style: it hands a Callable to
 * CoroutinesRoom.execute and delivers the result through the given Continuation. The five writing
 * operations pass true for the transaction flag and also wrap their work in beginTransaction,
 * setTransactionSuccessful and endTransaction, so a failure rolls the change back. The three
 * readers bind their arguments into a pooled RoomSQLiteQuery before scheduling, then map cursor
 * rows to model objects inside the Callable and release the cursor and query afterwards.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import uk.co.welvonia.glassboxx.model.BookMarksModel;
import uk.co.welvonia.glassboxx.model.SavedTrackModel;

/**
 * Implements the EbookPlayerDao operations directly against the column orders written in the SQL
 * strings below, so bind positions and cursor column names must stay in step with those strings
 * and with the table columns.
 */
public final class BookMarkDaoImpl implements EbookPlayerDao {
    private final RoomDatabase database;
    /**
     * Two insertion adapters with near-identical names: this one writes SavedTrackModel rows into
     * book_mark_table, while bookmarkInsertionAdapter writes BookMarksModel rows into
     * bookmarks_table.
     */
    private final EntityInsertionAdapter<SavedTrackModel> bookMarkInsertionAdapter;
    private final EntityInsertionAdapter<BookMarksModel> bookmarkInsertionAdapter;
    private final EntityDeletionOrUpdateAdapter<SavedTrackModel> bookMarkDeletionAdapter;
    private final EntityDeletionOrUpdateAdapter<SavedTrackModel> bookMarkUpdateAdapter;
    /**
     * Each SharedSQLiteStatement compiles its DELETE once and is handed out by acquire and taken
     * back by release, so every caller below releases it after each use.
     */
    private final SharedSQLiteStatement deleteBookMarkByPrimaryKeyStatement;
    private final SharedSQLiteStatement deleteBookmarksByUserAndIsbnStatement;
    private final SharedSQLiteStatement deleteBookmarkByPrimaryKeyStatement;

    public BookMarkDaoImpl(final RoomDatabase database) {
        this.database = database;
        // bind fills the eight placeholders in exactly the order of the column list in
        // createQuery, binding NULL for any absent string field.
        this.bookMarkInsertionAdapter = new EntityInsertionAdapter<SavedTrackModel>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes a row that collides with a stored one on a unique column
                // replace that row instead of raising an error.
                return  "INSERT OR REPLACE INTO `book_mark_table` (`userName`,`bookIsbn`,`currentPlayingTime`,`trackNumber`,`trackCount`,`isPlaying`,`firstTrackCompleted`,`primaryKey`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SavedTrackModel savedTrackModel) {
                if (savedTrackModel.getUserName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, savedTrackModel.getUserName());
                }
                if (savedTrackModel.getBookIsbn() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, savedTrackModel.getBookIsbn());
                }
                // Numbers are bound as longs; trackNumber and trackCount are read back with getInt
                // in the readers below.
                statement.bindLong(3, savedTrackModel.getCurrentPlayingTime());
                statement.bindLong(4, savedTrackModel.getTrackNumber());
                statement.bindLong(5, savedTrackModel.getTrackCount());
                // Booleans are stored as 1 or 0, and the readers turn any non-zero value back into
                // true, so a stored 1 gives isPlaying true.
                statement.bindLong(6, savedTrackModel.isPlaying() ? 1L : 0L);
                statement.bindLong(7, savedTrackModel.getFirstTrackCompleted() ? 1L : 0L);
                if (savedTrackModel.getPrimaryKey() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, savedTrackModel.getPrimaryKey());
                }
            }
        };
        // Fills the six bookmarks_table placeholders in column order, binding NULL for each absent
        // string; timeStamp is always bound as a long.
        this.bookmarkInsertionAdapter = new EntityInsertionAdapter<BookMarksModel>(database) {
            @Override
            public String createQuery() {
                // Same replace-on-conflict behaviour as the playback insert, applied to
                // bookmarks_table.
                return  "INSERT OR REPLACE INTO `bookmarks_table` (`userName`,`bookIsbn`,`locator`,`title`,`timeStamp`,`primaryKey`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BookMarksModel bookmarksModel) {
                if (bookmarksModel.getUserName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, bookmarksModel.getUserName());
                }
                if (bookmarksModel.getBookIsbn() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, bookmarksModel.getBookIsbn());
                }
                if (bookmarksModel.getLocator() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, bookmarksModel.getLocator());
                }
                if (bookmarksModel.getTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, bookmarksModel.getTitle());
                }
                statement.bindLong(5, bookmarksModel.getTimeStamp());
                if (bookmarksModel.getPrimaryKey() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, bookmarksModel.getPrimaryKey());
                }
            }
        };
        // Deletes one playback row matched by its primaryKey column, the only value bound.
        this.bookMarkDeletionAdapter = new EntityDeletionOrUpdateAdapter<SavedTrackModel>(database) {
            @Override
            public String createQuery() {
                return  "DELETE FROM `book_mark_table` WHERE `primaryKey` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SavedTrackModel savedTrackModel) {
                statement.bindString(1, savedTrackModel.getPrimaryKey());
            }
        };
        // UPDATE OR ABORT makes a constraint conflict abort this statement and undo its changes
        // rather than replacing other rows.
        this.bookMarkUpdateAdapter = new EntityDeletionOrUpdateAdapter<SavedTrackModel>(database) {
            @Override
            public String createQuery() {
                return  "UPDATE OR ABORT `book_mark_table` SET `userName` = ?,`bookIsbn` = ?,`currentPlayingTime` = ?,`trackNumber` = ?,`trackCount` = ?,`isPlaying` = ?,`firstTrackCompleted` = ?,`primaryKey` = ? WHERE `primaryKey` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SavedTrackModel savedTrackModel) {
                statement.bindString(1, savedTrackModel.getUserName());
                statement.bindString(2, savedTrackModel.getBookIsbn());
                statement.bindLong(3, savedTrackModel.getCurrentPlayingTime());
                statement.bindLong(4, savedTrackModel.getTrackNumber());
                statement.bindLong(5, savedTrackModel.getTrackCount());
                statement.bindLong(6, savedTrackModel.isPlaying() ? 1L : 0L);
                statement.bindLong(7, savedTrackModel.getFirstTrackCompleted() ? 1L : 0L);
                // primaryKey is bound twice: position 8 sets the column's new value and position 9
                // selects the row in the WHERE clause, so the key itself stays the same.
                statement.bindString(8, savedTrackModel.getPrimaryKey());
                statement.bindString(9, savedTrackModel.getPrimaryKey());
            }
        };
        // Used by clearBookmarks; it removes from book_mark_table, the playback table, not from
        // bookmarks_table.
        this.deleteBookMarkByPrimaryKeyStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return  "DELETE FROM book_mark_table WHERE primaryKey = ?";
            }
        };
        // Used by updateLastOpenedPage; it removes every bookmarks_table row for one user and one
        // ISBN.
        this.deleteBookmarksByUserAndIsbnStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return  "DELETE FROM bookmarks_table WHERE userName = ? AND bookIsbn = ?";
            }
        };
        // Used by deleteEbook; it deletes a single bookmarks_table row by primaryKey.
        this.deleteBookmarkByPrimaryKeyStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return  "DELETE FROM bookmarks_table WHERE primaryKey = ?";
            }
        };
    }

    /**
     * Returns an empty list because every column here maps directly to a string, long or boolean,
     * so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertEbook(final SavedTrackModel savedTrackModel, Continuation<? super Unit> continuation) {
        // Passing true runs the Callable in a Room transaction context; Unit.INSTANCE is delivered
        // through the continuation when it finishes.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // If the insert throws, endTransaction runs without setTransactionSuccessful and
                // the write is rolled back.
                BookMarkDaoImpl.this.database.beginTransaction();
                try {
                    BookMarkDaoImpl.this.bookMarkInsertionAdapter.insert(savedTrackModel);
                    BookMarkDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BookMarkDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object clearBookmarks(final String primaryKey, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The statement is acquired before the transaction and released in the finally
                // block after endTransaction, so it goes back for reuse even when the delete
                // throws.
                SupportSQLiteStatement statement = BookMarkDaoImpl.this.deleteBookMarkByPrimaryKeyStatement.acquire();
                String key = primaryKey;
                // A null key is bound as SQL NULL; since NULL = NULL is never true in SQL, such a
                // call deletes no rows.
                if (key == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, key);
                }
                BookMarkDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    BookMarkDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BookMarkDaoImpl.this.database.endTransaction();
                    BookMarkDaoImpl.this.deleteBookMarkByPrimaryKeyStatement.release(statement);
                }
            }
        }, continuation);
    }

    // The second argument is bound to userName, the first to bookIsbn.
    @Override
    public Object getEbook(String bookIsbn, String userName, Continuation<? super SavedTrackModel> continuation) {
        // The query and its bindings are prepared on the calling thread before execute schedules
        // the Callable; the pooled query is given back only after the cursor closes.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM book_mark_table WHERE userName=? AND bookIsbn=?", 2);
        // Example: getEbook("B1", "U1") binds "U1" at position 1 and "B1" at position 2, matching
        // userName=? AND bookIsbn=?.
        if (userName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userName);
        }
        if (bookIsbn == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, bookIsbn);
        }
        // false opens no transaction for this read; the cancellation signal lets Room stop the
        // query if the coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<SavedTrackModel>() {
            @Override
            public SavedTrackModel call() {
                SavedTrackModel savedTrackModel;
                Cursor cursor = DBUtil.query(BookMarkDaoImpl.this.database, query, false, null);
                try {
                    // Column indexes are looked up by name once before reading;
                    // getColumnIndexOrThrow throws if a column is missing, so renaming a column
                    // without updating these strings fails here.
                    int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
                    int bookIsbnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookIsbn");
                    int currentPlayingTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentPlayingTime");
                    int trackNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trackNumber");
                    int trackCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trackCount");
                    int isPlayingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPlaying");
                    int firstTrackCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstTrackCompleted");
                    int primaryKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primaryKey");
                    // Only the first matching row is mapped; if several rows share this user and
                    // ISBN, the rest are ignored.
                    if (cursor.moveToFirst()) {
                        savedTrackModel = new SavedTrackModel(cursor.isNull(userNameIndex) ? null : cursor.getString(userNameIndex), cursor.isNull(bookIsbnIndex) ? null : cursor.getString(bookIsbnIndex), cursor.getLong(currentPlayingTimeIndex), cursor.getInt(trackNumberIndex), cursor.getInt(trackCountIndex), cursor.getInt(isPlayingIndex) != 0, cursor.getInt(firstTrackCompletedIndex) != 0, cursor.isNull(primaryKeyIndex) ? null : cursor.getString(primaryKeyIndex));
                    } else {
                        // No matching row yields null, so callers must handle an absent record.
                        savedTrackModel = null;
                    }
                    return savedTrackModel;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateLastOpenedPage(final String userName, final String bookIsbn, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Deletes every bookmarks_table row for the given user and ISBN; nothing else is
                // written.
                SupportSQLiteStatement statement = BookMarkDaoImpl.this.deleteBookmarksByUserAndIsbnStatement.acquire();
                String user = userName;
                // As with the other deletes, a null userName or bookIsbn is bound as NULL and then
                // matches nothing.
                if (user == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, user);
                }
                String isbn = bookIsbn;
                if (isbn == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, isbn);
                }
                BookMarkDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    BookMarkDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BookMarkDaoImpl.this.database.endTransaction();
                    BookMarkDaoImpl.this.deleteBookmarksByUserAndIsbnStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteEbook(final String primaryKey, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The same acquire, bind, transactional execute and release sequence as
                // clearBookmarks, but against bookmarks_table.
                SupportSQLiteStatement statement = BookMarkDaoImpl.this.deleteBookmarkByPrimaryKeyStatement.acquire();
                String key = primaryKey;
                if (key == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, key);
                }
                BookMarkDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    BookMarkDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BookMarkDaoImpl.this.database.endTransaction();
                    BookMarkDaoImpl.this.deleteBookmarkByPrimaryKeyStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object getBookmarks(String userName, Continuation<? super List<SavedTrackModel>> continuation) {
        // Returns every book_mark_table row for the user across all ISBNs, in no guaranteed order
        // since the query has no ORDER BY.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM book_mark_table WHERE userName=?", 1);
        if (userName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userName);
        }
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<SavedTrackModel>>() {
            @Override
            public List<SavedTrackModel> call() {
                Cursor cursor = DBUtil.query(BookMarkDaoImpl.this.database, query, false, null);
                try {
                    int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
                    int bookIsbnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookIsbn");
                    int currentPlayingTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentPlayingTime");
                    int trackNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trackNumber");
                    int trackCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trackCount");
                    int isPlayingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPlaying");
                    int firstTrackCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstTrackCompleted");
                    int primaryKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primaryKey");
                    // Pre-sizing to the cursor's row count avoids regrowth while filling; an empty
                    // result gives an empty list, not null.
                    ArrayList<SavedTrackModel> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Each row is mapped with the same field order as getEbook, with
                        // NULL-aware strings and non-zero-to-true booleans.
                        arrayList.add(new SavedTrackModel(cursor.isNull(userNameIndex) ? null : cursor.getString(userNameIndex), cursor.isNull(bookIsbnIndex) ? null : cursor.getString(bookIsbnIndex), cursor.getLong(currentPlayingTimeIndex), cursor.getInt(trackNumberIndex), cursor.getInt(trackCountIndex), cursor.getInt(isPlayingIndex) != 0, cursor.getInt(firstTrackCompletedIndex) != 0, cursor.isNull(primaryKeyIndex) ? null : cursor.getString(primaryKeyIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertTapReadEvent(final BookMarksModel bookMarksModel, Continuation<? super Unit> continuation) {
        // Writes one BookMarksModel row through the bookmarks_table adapter, replacing a colliding
        // row, inside a transaction that rolls back if the insert throws.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                BookMarkDaoImpl.this.database.beginTransaction();
                try {
                    BookMarkDaoImpl.this.bookmarkInsertionAdapter.insert(bookMarksModel);
                    BookMarkDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BookMarkDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getTapReadEvents(final String userName, final String bookIsbn, Continuation<? super List<BookMarksModel>> continuation) {
        // ORDER BY timeStamp sorts ascending, so timestamps 300, 100, 200 come back as 100, 200,
        // 300.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM bookmarks_table WHERE userName = ? AND bookIsbn = ? ORDER BY timeStamp", 2);
        if (userName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userName);
        }
        if (bookIsbn == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, bookIsbn);
        }
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<BookMarksModel>>() {
            @Override
            public List<BookMarksModel> call() {
                Cursor cursor = DBUtil.query(BookMarkDaoImpl.this.database, query, false, null);
                try {
                    int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
                    int bookIsbnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookIsbn");
                    int locatorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locator");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
                    int primaryKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primaryKey");
                    ArrayList<BookMarksModel> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Constructor arguments follow the bookmarks_table column order userName,
                        // bookIsbn, locator, title, timeStamp, primaryKey; absent strings come
                        // back as null.
                        arrayList.add(new BookMarksModel(cursor.isNull(userNameIndex) ? null : cursor.getString(userNameIndex), cursor.isNull(bookIsbnIndex) ? null : cursor.getString(bookIsbnIndex), cursor.isNull(locatorIndex) ? null : cursor.getString(locatorIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.getLong(timeStampIndex), cursor.isNull(primaryKeyIndex) ? null : cursor.getString(primaryKeyIndex)));
                    }
                    return arrayList;
                } finally {
                    // Closing the cursor and releasing the pooled query run even when mapping
                    // throws, so neither leaks.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
