/*
 * Stores books, bookmarks and highlights in a Room-managed SQLite database and reads them back,
 * implementing BooksDao. Writes go through insertion adapters or reusable prepared statements
 * built once in the constructor. Each write runs inside its own transaction through
 * CoroutinesRoom.execute, so a suspending caller resumes with a row ID or Unit. Reads either
 * return LiveData that Room's invalidation tracker re-runs whenever the BOOKS, BOOKMARKS or
 * HIGHLIGHTS table changes, or run once as suspending calls. Reads that return entities find
 * cursor columns by name and turn SQL NULL into Java null for nullable properties.
 */
package org.readium.r2.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.readium.r2.domain.model.Book;
import org.readium.r2.domain.model.Bookmark;
import org.readium.r2.domain.model.Highlight;

/**
 * Implements BooksDao on top of one RoomDatabase. Every adapter and shared statement is created in
 * the constructor and bound to that database, so the instance must be fully constructed before any
 * method is called. Prepared statements are borrowed and returned within a single call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BooksDao_Impl implements BooksDao {
  // Database that every adapter, statement and query in this class runs against. It also supplies
  // the transactions that wrap each write and the invalidation tracker behind the LiveData
  // results.
  private final RoomDatabase __db;

  // Writes a Book with INSERT OR REPLACE. A row that violates a uniqueness constraint of an
  // existing row replaces it instead of failing the insert.
  private final EntityInsertionAdapter<Book> __insertionAdapterOfBook;

  // Writes a Bookmark with INSERT OR IGNORE. A bookmark that conflicts with a stored row leaves
  // that row untouched, and nothing is inserted.
  private final EntityInsertionAdapter<Bookmark> __insertionAdapterOfBookmark;

  // Writes a Highlight with INSERT OR REPLACE, the same conflict rule as for books. Re-inserting a
  // highlight that conflicts with a stored one overwrites the stored row.
  private final EntityInsertionAdapter<Highlight> __insertionAdapterOfHighlight;

  // Reusable compiled DELETE by ID on BOOKS. Each use is an acquire and release pair, so a
  // concurrent caller that finds it in use gets a fresh statement instead of overwriting the
  // shared bindings.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBook;

  // UPDATE of color, annotation and mark style, keyed by the HIGHLIGHT_ID text column rather than
  // the numeric ID column.
  private final SharedSQLiteStatement __preparedStmtOfUpdateHighlight;

  // DELETE of a single bookmark row matched by its numeric ID.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBookmark;

  // DELETE of a highlight by its numeric ID. The next field keys on the HIGHLIGHT_ID text column
  // instead.
  private final SharedSQLiteStatement __preparedStmtOfDeleteHighlight;

  // DELETE of every highlight whose HIGHLIGHT_ID text equals the bound value, which removes
  // several rows if that value occurs more than once in the table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteHighlightByHighlightId;

  // UPDATE that replaces the progression string stored on one book row, chosen by ID.
  private final SharedSQLiteStatement __preparedStmtOfSaveProgression;

  // Builds all insertion adapters and shared statements up front. No SQL is compiled here: each
  // createQuery is only called when its statement is first acquired.
  public BooksDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBook = new EntityInsertionAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers used in bind below: ID is 1,
        // CREATION_DATE is 2, and so on up to EXTENSION at 8. Renaming or reordering a column
        // means changing both places together.
        return "INSERT OR REPLACE INTO `BOOKS` (`ID`,`CREATION_DATE`,`HREF`,`TITLE`,`AUTHOR`,`IDENTIFIER`,`PROGRESSION`,`EXTENSION`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Copies each Book property into its numbered placeholder. Nullable properties go through
      // bindNull, because bindString and bindLong take no null. For example, a Book with a null
      // title gets NULL at placeholder 4 and its other values bound as usual.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Book entity) {
        // A null ID is bound as NULL. What value the row then receives depends on the table
        // definition, and insertAndReturnId reports the rowid SQLite ends up with.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getCreation() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getCreation());
        }
        if (entity.getHref() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHref());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
        if (entity.getAuthor() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAuthor());
        }
        if (entity.getIdentifier() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getIdentifier());
        }
        // Progression is stored as plain text. saveProgression later overwrites only this column,
        // leaving the rest of the row as inserted.
        if (entity.getProgression() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getProgression());
        }
        if (entity.getExt() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getExt());
        }
      }
    };
    this.__insertionAdapterOfBookmark = new EntityInsertionAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders, matched one to one with bind indexes 1 to 10 below. OR IGNORE makes a
        // conflicting insert skip silently instead of raising a constraint error.
        return "INSERT OR IGNORE INTO `BOOKMARKS` (`ID`,`CREATION_DATE`,`BOOK_ID`,`PUBLICATION_ID`,`RESOURCE_INDEX`,`RESOURCE_HREF`,`RESOURCE_TYPE`,`RESOURCE_TITLE`,`LOCATION`,`LOCATOR_TEXT`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Bookmark entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getCreation() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getCreation());
        }
        // BOOK_ID and RESOURCE_INDEX, at 3 and 5, are bound without a null check, unlike the text
        // and ID columns around them.
        statement.bindLong(3, entity.getBookId());
        if (entity.getPublicationId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPublicationId());
        }
        statement.bindLong(5, entity.getResourceIndex());
        if (entity.getResourceHref() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getResourceHref());
        }
        if (entity.getResourceType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getResourceType());
        }
        if (entity.getResourceTitle() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getResourceTitle());
        }
        if (entity.getLocation() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getLocation());
        }
        if (entity.getLocatorText() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getLocatorText());
        }
      }
    };
    this.__insertionAdapterOfHighlight = new EntityInsertionAdapter<Highlight>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders in this exact column order. bind fills indexes 1 to 15 to match, so
        // HIGHLIGHT_ID is 4, COLOR is 7 and RESOURCE_INDEX is 10.
        return "INSERT OR REPLACE INTO `HIGHLIGHTS` (`ID`,`CREATION_DATE`,`BOOK_ID`,`HIGHLIGHT_ID`,`PUBLICATION_ID`,`STYLE`,`COLOR`,`ANNOTATION`,`ANNOTATION_MARK_STYLE`,`RESOURCE_INDEX`,`RESOURCE_HREF`,`RESOURCE_TYPE`,`RESOURCE_TITLE`,`LOCATION`,`LOCATOR_TEXT`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Highlight entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getCreation() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getCreation());
        }
        // BOOK_ID is bound with no null branch. The same holds for COLOR at 7 and RESOURCE_INDEX
        // at 10.
        statement.bindLong(3, entity.getBookId());
        if (entity.getHighlightId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHighlightId());
        }
        if (entity.getPublicationId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPublicationId());
        }
        if (entity.getStyle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getStyle());
        }
        // The int color is widened to a 64-bit integer for storage. A color of -65536 is stored as
        // -65536 and later read back unchanged by getInt in the highlight queries.
        statement.bindLong(7, entity.getColor());
        if (entity.getAnnotation() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAnnotation());
        }
        if (entity.getAnnotationMarkStyle() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getAnnotationMarkStyle());
        }
        statement.bindLong(10, entity.getResourceIndex());
        if (entity.getResourceHref() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getResourceHref());
        }
        if (entity.getResourceType() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getResourceType());
        }
        if (entity.getResourceTitle() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getResourceTitle());
        }
        if (entity.getLocation() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getLocation());
        }
        if (entity.getLocatorText() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getLocatorText());
        }
      }
    };
    this.__preparedStmtOfDeleteBook = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is the book ID, bound by deleteBook before each execution.
        final String _query = "DELETE FROM BOOKS WHERE ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHighlight = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is COLOR, ANNOTATION, ANNOTATION_MARK_STYLE, HIGHLIGHT_ID. This
        // differs from the parameter order of updateHighlight, whose first argument is bound last,
        // at index 4.
        final String _query = "UPDATE HIGHLIGHTS SET COLOR = ?, ANNOTATION = ?, ANNOTATION_MARK_STYLE =? WHERE HIGHLIGHT_ID= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBookmark = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BOOKMARKS WHERE ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHighlight = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HIGHLIGHTS WHERE ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHighlightByHighlightId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder for the HIGHLIGHT_ID text. Every row with that value matches, not just
        // one.
        final String _query = "DELETE FROM HIGHLIGHTS WHERE HIGHLIGHT_ID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSaveProgression = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new progression text and placeholder 2 is the book ID.
        // saveProgression binds them in that order.
        final String _query = "UPDATE BOOKS SET PROGRESSION = ? WHERE ID= ?";
        return _query;
      }
    };
  }

  // Suspends while the insert runs on Room's transaction dispatcher, then resumes with the row ID
  // from insertAndReturnId. Under OR REPLACE a conflicting row is removed first, so the returned
  // ID is that of the newly written row.
  @Override
  public Object insertBook(final Book book, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The explicit transaction makes the insert atomic. If insertAndReturnId throws,
        // setTransactionSuccessful is skipped, and endTransaction then rolls the change back.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfBook.insertAndReturnId(book);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction sits in finally so that an exception from the insert cannot leave the
          // transaction open on the connection.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Same flow as insertBook, but with OR IGNORE. A bookmark that conflicts with an existing row is
  // not written, and insertAndReturnId yields -1 instead of a row ID. That value lets callers tell
  // a rejected duplicate from a newly stored bookmark.
  @Override
  public Object insertBookmark(final Bookmark bookmark, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfBookmark.insertAndReturnId(bookmark);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Same flow as insertBook. The highlight replaces any row it conflicts with, and the call
  // resumes with the new row ID.
  @Override
  public Object insertHighlight(final Highlight highlight, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfHighlight.insertAndReturnId(highlight);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes the book row with the given ID inside a transaction and resumes with Unit. An ID with
  // no matching row deletes nothing and raises no error.
  @Override
  public Object deleteBook(final long bookId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired and bound before the transaction begins. The finally
        // block below returns it so the next call can reuse the compiled statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBook.acquire();
        _stmt.bindLong(1, bookId);
        __db.beginTransaction();
        try {
          // The affected-row count returned here is discarded, so callers cannot learn whether a
          // row existed.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes after endTransaction on every path. Without it, each later call would
          // find the statement still held and compile a new one.
          __preparedStmtOfDeleteBook.release(_stmt);
        }
      }
    }, continuation);
  }

  // Rewrites color, annotation and mark style of every highlight whose HIGHLIGHT_ID matches,
  // leaving position and other columns as stored. A null annotation or mark style clears that
  // column to NULL rather than keeping its old value.
  @Override
  public Object updateHighlight(final String highlightId, final int color, final String annotation,
      final String annotationMarkStyle, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHighlight.acquire();
        // color goes to placeholder 1 although it is the second argument. For example,
        // updateHighlight("h1", 5, "note", null) binds 5, "note", NULL and "h1" at indexes 1 to 4.
        _stmt.bindLong(1, color);
        if (annotation == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, annotation);
        }
        if (annotationMarkStyle == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, annotationMarkStyle);
        }
        // A null highlightId binds NULL. Because HIGHLIGHT_ID = NULL is never true in SQL, no row
        // is updated and the call still completes normally.
        if (highlightId == null) {
          _stmt.bindNull(4);
        } else {
          _stmt.bindString(4, highlightId);
        }
        // Binding is finished before the transaction starts, so the transaction spans only the
        // single UPDATE.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateHighlight.release(_stmt);
        }
      }
    }, continuation);
  }

  // Removes the bookmark with the given numeric ID in its own transaction. An unknown ID is a
  // no-op, and the call still resumes with Unit.
  @Override
  public Object deleteBookmark(final long id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookmark.acquire();
        _stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteBookmark.release(_stmt);
        }
      }
    }, continuation);
  }

  // Removes one highlight by numeric row ID. deleteHighlightByHighlightId matches the text
  // HIGHLIGHT_ID column instead.
  @Override
  public Object deleteHighlight(final long id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHighlight.acquire();
        _stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteHighlight.release(_stmt);
        }
      }
    }, continuation);
  }

  // Removes every highlight whose HIGHLIGHT_ID equals the argument, all within one transaction, so
  // either all matching rows go or none do.
  @Override
  public Object deleteHighlightByHighlightId(final String highlightId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHighlightByHighlightId.acquire();
        // As in updateHighlight, a null argument binds NULL. Equality with NULL never matches, so
        // nothing is deleted.
        if (highlightId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, highlightId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteHighlightByHighlightId.release(_stmt);
        }
      }
    }, continuation);
  }

  // Overwrites only the PROGRESSION text of the book with the given ID. A null locator stores NULL
  // there, and an ID with no row changes nothing.
  @Override
  public Object saveProgression(final String locator, final long id,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSaveProgression.acquire();
        if (locator == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, locator);
        }
        // The ID is bound as a long at index 2, after the progression text at 1, matching the
        // placeholder order of the UPDATE.
        _stmt.bindLong(2, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSaveProgression.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns LiveData over every book, newest CREATION_DATE first. The query runs on Room's query
  // executor when the LiveData becomes active, and again after each change to BOOKS reported by
  // the invalidation tracker.
  @Override
  public LiveData<List<Book>> getAllBooks() {
    // DESC puts rows with a NULL CREATION_DATE last, because SQLite sorts NULL below every number.
    final String _sql = "SELECT * FROM BOOKS ORDER BY CREATION_DATE desc";
    // Acquired once here and reused by every re-run of the callable. With 0 arguments there is
    // nothing to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the tracker which writes trigger a reload. The false flag means the
    // reload is not wrapped in a transaction. A query that read another table would need that
    // table listed here to stay current.
    return __db.getInvalidationTracker().createLiveData(new String[]{"BOOKS"}, false, new Callable<List<Book>>() {
      @Override
      public List<Book> call() throws Exception {
        // Each run opens a fresh cursor over the same statement, so every emission is a complete
        // new list rather than a change to the previous one.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name because the query is SELECT *. If a named column is absent
          // from the result, getColumnIndexOrThrow throws rather than reading a wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
          final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "HREF");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "TITLE");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "AUTHOR");
          final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "IDENTIFIER");
          final int _cursorIndexOfProgression = CursorUtil.getColumnIndexOrThrow(_cursor, "PROGRESSION");
          final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "EXTENSION");
          // The list is presized from the cursor's row count. An empty table yields an empty list,
          // not null.
          final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Book _item;
            final Long _tmpId;
            // Nullable columns are tested with isNull first, because getLong on a NULL field
            // returns 0 and would turn a missing ID into 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreation;
            if (_cursor.isNull(_cursorIndexOfCreation)) {
              _tmpCreation = null;
            } else {
              _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
            }
            final String _tmpHref;
            if (_cursor.isNull(_cursorIndexOfHref)) {
              _tmpHref = null;
            } else {
              _tmpHref = _cursor.getString(_cursorIndexOfHref);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpAuthor;
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            }
            final String _tmpIdentifier;
            if (_cursor.isNull(_cursorIndexOfIdentifier)) {
              _tmpIdentifier = null;
            } else {
              _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
            }
            final String _tmpProgression;
            if (_cursor.isNull(_cursorIndexOfProgression)) {
              _tmpProgression = null;
            } else {
              _tmpProgression = _cursor.getString(_cursorIndexOfProgression);
            }
            final String _tmpExt;
            if (_cursor.isNull(_cursorIndexOfExt)) {
              _tmpExt = null;
            } else {
              _tmpExt = _cursor.getString(_cursorIndexOfExt);
            }
            // Argument order must match the Book constructor exactly. Each of the eight values may
            // be null here, since every column was read through an isNull check.
            _item = new Book(_tmpId,_tmpCreation,_tmpHref,_tmpTitle,_tmpAuthor,_tmpIdentifier,_tmpProgression,_tmpExt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but the statement stays acquired for the next
          // refresh.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is handed back only when this callable is garbage-collected, because the
        // LiveData may re-run the query at any time until then.
        _statement.release();
      }
    });
  }

  // Live list of bookmarks whose BOOK_ID equals bookId, in whatever order SQLite returns them,
  // since the SQL has no ORDER BY. Any write to BOOKMARKS, including one that touches only other
  // books, re-runs the query.
  @Override
  public LiveData<List<Bookmark>> getBookmarksForBook(final long bookId) {
    final String _sql = "SELECT * FROM BOOKMARKS WHERE BOOK_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // bookId is bound once, so this LiveData stays fixed to that book. Watching another book needs
    // another call.
    _statement.bindLong(1, bookId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"BOOKMARKS"}, false, new Callable<List<Bookmark>>() {
      @Override
      public List<Bookmark> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "BOOK_ID");
          final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "PUBLICATION_ID");
          final int _cursorIndexOfResourceIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_INDEX");
          final int _cursorIndexOfResourceHref = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_HREF");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_TYPE");
          final int _cursorIndexOfResourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_TITLE");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION");
          final int _cursorIndexOfLocatorText = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATOR_TEXT");
          final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Bookmark _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreation;
            if (_cursor.isNull(_cursorIndexOfCreation)) {
              _tmpCreation = null;
            } else {
              _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
            }
            final long _tmpBookId;
            // BOOK_ID and RESOURCE_INDEX are read with no null check, so a stored NULL would come
            // back as 0.
            _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
            final String _tmpPublicationId;
            if (_cursor.isNull(_cursorIndexOfPublicationId)) {
              _tmpPublicationId = null;
            } else {
              _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
            }
            final long _tmpResourceIndex;
            _tmpResourceIndex = _cursor.getLong(_cursorIndexOfResourceIndex);
            final String _tmpResourceHref;
            if (_cursor.isNull(_cursorIndexOfResourceHref)) {
              _tmpResourceHref = null;
            } else {
              _tmpResourceHref = _cursor.getString(_cursorIndexOfResourceHref);
            }
            final String _tmpResourceType;
            if (_cursor.isNull(_cursorIndexOfResourceType)) {
              _tmpResourceType = null;
            } else {
              _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            }
            final String _tmpResourceTitle;
            if (_cursor.isNull(_cursorIndexOfResourceTitle)) {
              _tmpResourceTitle = null;
            } else {
              _tmpResourceTitle = _cursor.getString(_cursorIndexOfResourceTitle);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpLocatorText;
            if (_cursor.isNull(_cursorIndexOfLocatorText)) {
              _tmpLocatorText = null;
            } else {
              _tmpLocatorText = _cursor.getString(_cursorIndexOfLocatorText);
            }
            // Argument order must match the Bookmark constructor. bookId and resourceIndex are
            // primitives, and the other eight values may be null.
            _item = new Bookmark(_tmpId,_tmpCreation,_tmpBookId,_tmpPublicationId,_tmpResourceIndex,_tmpResourceHref,_tmpResourceType,_tmpResourceTitle,_tmpLocation,_tmpLocatorText);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Suspending lookup of the numeric ID of the book whose IDENTIFIER equals bookIdentifier. It
  // resumes with null when no row matches. If several rows share the identifier, only the first
  // row the cursor yields is used.
  @Override
  public Object getBookId(final String bookIdentifier, final Continuation<? super Long> continuation) {
    final String _sql = "SELECT ID FROM BOOKS WHERE IDENTIFIER= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null identifier binds NULL, which never matches in an equality test, so the result is
    // null.
    if (bookIdentifier == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, bookIdentifier);
    }
    // The signal is handed to CoroutinesRoom.execute, which cancels it when the calling coroutine
    // is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means a plain read that is not wrapped in a transaction, unlike the writes above.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // moveToFirst returns false on an empty result, which leads to the null branch below.
          if (_cursor.moveToFirst()) {
            final Long _tmp;
            // Index 0 is ID, the only selected column. A NULL stored there also yields null.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the LiveData queries, this statement serves a single execution, so it is
          // released right after the read.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Suspending one-shot read of every highlight with the given HIGHLIGHT_ID, returned as a list.
  // The list is empty when none match and holds more than one element if the value repeats.
  @Override
  public Object getHighlightByHighlightId(final String highlightId,
      final Continuation<? super List<Highlight>> continuation) {
    final String _sql = "SELECT * FROM HIGHLIGHTS WHERE HIGHLIGHT_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (highlightId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, highlightId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs off the caller's thread without a transaction. The cancellation signal is tied to the
    // coroutine as in getBookId.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Highlight>>() {
      @Override
      public List<Highlight> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "BOOK_ID");
          final int _cursorIndexOfHighlightId = CursorUtil.getColumnIndexOrThrow(_cursor, "HIGHLIGHT_ID");
          final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "PUBLICATION_ID");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "STYLE");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "COLOR");
          final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "ANNOTATION");
          final int _cursorIndexOfAnnotationMarkStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "ANNOTATION_MARK_STYLE");
          final int _cursorIndexOfResourceIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_INDEX");
          final int _cursorIndexOfResourceHref = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_HREF");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_TYPE");
          final int _cursorIndexOfResourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_TITLE");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION");
          final int _cursorIndexOfLocatorText = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATOR_TEXT");
          final List<Highlight> _result = new ArrayList<Highlight>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Highlight _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreation;
            if (_cursor.isNull(_cursorIndexOfCreation)) {
              _tmpCreation = null;
            } else {
              _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
            }
            final long _tmpBookId;
            _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
            final String _tmpHighlightId;
            if (_cursor.isNull(_cursorIndexOfHighlightId)) {
              _tmpHighlightId = null;
            } else {
              _tmpHighlightId = _cursor.getString(_cursorIndexOfHighlightId);
            }
            final String _tmpPublicationId;
            if (_cursor.isNull(_cursorIndexOfPublicationId)) {
              _tmpPublicationId = null;
            } else {
              _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
            }
            final String _tmpStyle;
            if (_cursor.isNull(_cursorIndexOfStyle)) {
              _tmpStyle = null;
            } else {
              _tmpStyle = _cursor.getString(_cursorIndexOfStyle);
            }
            final int _tmpColor;
            // COLOR is read as an int, the same width it was bound from in the insert adapter. A
            // NULL color would read as 0.
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final String _tmpAnnotation;
            if (_cursor.isNull(_cursorIndexOfAnnotation)) {
              _tmpAnnotation = null;
            } else {
              _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
            }
            final String _tmpAnnotationMarkStyle;
            if (_cursor.isNull(_cursorIndexOfAnnotationMarkStyle)) {
              _tmpAnnotationMarkStyle = null;
            } else {
              _tmpAnnotationMarkStyle = _cursor.getString(_cursorIndexOfAnnotationMarkStyle);
            }
            final long _tmpResourceIndex;
            _tmpResourceIndex = _cursor.getLong(_cursorIndexOfResourceIndex);
            final String _tmpResourceHref;
            if (_cursor.isNull(_cursorIndexOfResourceHref)) {
              _tmpResourceHref = null;
            } else {
              _tmpResourceHref = _cursor.getString(_cursorIndexOfResourceHref);
            }
            final String _tmpResourceType;
            if (_cursor.isNull(_cursorIndexOfResourceType)) {
              _tmpResourceType = null;
            } else {
              _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            }
            final String _tmpResourceTitle;
            if (_cursor.isNull(_cursorIndexOfResourceTitle)) {
              _tmpResourceTitle = null;
            } else {
              _tmpResourceTitle = _cursor.getString(_cursorIndexOfResourceTitle);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpLocatorText;
            if (_cursor.isNull(_cursorIndexOfLocatorText)) {
              _tmpLocatorText = null;
            } else {
              _tmpLocatorText = _cursor.getString(_cursorIndexOfLocatorText);
            }
            // Argument order must follow the Highlight constructor. bookId, color and
            // resourceIndex are primitives, and the remaining twelve values may be null.
            _item = new Highlight(_tmpId,_tmpCreation,_tmpBookId,_tmpHighlightId,_tmpPublicationId,_tmpStyle,_tmpColor,_tmpAnnotation,_tmpAnnotationMarkStyle,_tmpResourceIndex,_tmpResourceHref,_tmpResourceType,_tmpResourceTitle,_tmpLocation,_tmpLocatorText);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Single-use statement, released together with the cursor once the list is built.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Live list of all highlights of one book, re-queried whenever HIGHLIGHTS changes. The rows are
  // unordered, as the SQL has no ORDER BY.
  @Override
  public LiveData<List<Highlight>> getHighlightsForBook(final long bookId) {
    final String _sql = "SELECT * FROM HIGHLIGHTS WHERE BOOK_ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, bookId);
    // Tracks the whole HIGHLIGHTS table, so a write to another book's highlights also triggers a
    // reload of this list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"HIGHLIGHTS"}, false, new Callable<List<Highlight>>() {
      @Override
      public List<Highlight> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "BOOK_ID");
          final int _cursorIndexOfHighlightId = CursorUtil.getColumnIndexOrThrow(_cursor, "HIGHLIGHT_ID");
          final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "PUBLICATION_ID");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "STYLE");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "COLOR");
          final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "ANNOTATION");
          final int _cursorIndexOfAnnotationMarkStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "ANNOTATION_MARK_STYLE");
          final int _cursorIndexOfResourceIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_INDEX");
          final int _cursorIndexOfResourceHref = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_HREF");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_TYPE");
          final int _cursorIndexOfResourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_TITLE");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION");
          final int _cursorIndexOfLocatorText = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATOR_TEXT");
          final List<Highlight> _result = new ArrayList<Highlight>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Highlight _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreation;
            if (_cursor.isNull(_cursorIndexOfCreation)) {
              _tmpCreation = null;
            } else {
              _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
            }
            final long _tmpBookId;
            _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
            final String _tmpHighlightId;
            if (_cursor.isNull(_cursorIndexOfHighlightId)) {
              _tmpHighlightId = null;
            } else {
              _tmpHighlightId = _cursor.getString(_cursorIndexOfHighlightId);
            }
            final String _tmpPublicationId;
            if (_cursor.isNull(_cursorIndexOfPublicationId)) {
              _tmpPublicationId = null;
            } else {
              _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
            }
            final String _tmpStyle;
            if (_cursor.isNull(_cursorIndexOfStyle)) {
              _tmpStyle = null;
            } else {
              _tmpStyle = _cursor.getString(_cursorIndexOfStyle);
            }
            final int _tmpColor;
            // Read as an int with no null check; see the matching line in
            // getHighlightByHighlightId.
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final String _tmpAnnotation;
            if (_cursor.isNull(_cursorIndexOfAnnotation)) {
              _tmpAnnotation = null;
            } else {
              _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
            }
            final String _tmpAnnotationMarkStyle;
            if (_cursor.isNull(_cursorIndexOfAnnotationMarkStyle)) {
              _tmpAnnotationMarkStyle = null;
            } else {
              _tmpAnnotationMarkStyle = _cursor.getString(_cursorIndexOfAnnotationMarkStyle);
            }
            final long _tmpResourceIndex;
            _tmpResourceIndex = _cursor.getLong(_cursorIndexOfResourceIndex);
            final String _tmpResourceHref;
            if (_cursor.isNull(_cursorIndexOfResourceHref)) {
              _tmpResourceHref = null;
            } else {
              _tmpResourceHref = _cursor.getString(_cursorIndexOfResourceHref);
            }
            final String _tmpResourceType;
            if (_cursor.isNull(_cursorIndexOfResourceType)) {
              _tmpResourceType = null;
            } else {
              _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            }
            final String _tmpResourceTitle;
            if (_cursor.isNull(_cursorIndexOfResourceTitle)) {
              _tmpResourceTitle = null;
            } else {
              _tmpResourceTitle = _cursor.getString(_cursorIndexOfResourceTitle);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpLocatorText;
            if (_cursor.isNull(_cursorIndexOfLocatorText)) {
              _tmpLocatorText = null;
            } else {
              _tmpLocatorText = _cursor.getString(_cursorIndexOfLocatorText);
            }
            _item = new Highlight(_tmpId,_tmpCreation,_tmpBookId,_tmpHighlightId,_tmpPublicationId,_tmpStyle,_tmpColor,_tmpAnnotation,_tmpAnnotationMarkStyle,_tmpResourceIndex,_tmpResourceHref,_tmpResourceType,_tmpResourceTitle,_tmpLocation,_tmpLocatorText);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement is kept for later refreshes and released
          // in finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Narrows getHighlightsForBook to rows whose RESOURCE_HREF also equals href, compared as exact
  // text. For example, bookId 3 with href "ch1.xhtml" returns only rows with BOOK_ID 3 and that
  // exact RESOURCE_HREF.
  @Override
  public LiveData<List<Highlight>> getHighlightsForBook(final long bookId, final String href) {
    final String _sql = "SELECT * FROM HIGHLIGHTS WHERE BOOK_ID = ? AND RESOURCE_HREF = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, bookId);
    // A null href binds NULL, and RESOURCE_HREF = NULL matches no row, so every emission of the
    // LiveData is then an empty list.
    if (href == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, href);
    }
    // Still watches the whole HIGHLIGHTS table, so edits to other books or other resources re-run
    // this query too.
    return __db.getInvalidationTracker().createLiveData(new String[]{"HIGHLIGHTS"}, false, new Callable<List<Highlight>>() {
      @Override
      public List<Highlight> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfCreation = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATION_DATE");
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "BOOK_ID");
          final int _cursorIndexOfHighlightId = CursorUtil.getColumnIndexOrThrow(_cursor, "HIGHLIGHT_ID");
          final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "PUBLICATION_ID");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "STYLE");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "COLOR");
          final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "ANNOTATION");
          final int _cursorIndexOfAnnotationMarkStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "ANNOTATION_MARK_STYLE");
          final int _cursorIndexOfResourceIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_INDEX");
          final int _cursorIndexOfResourceHref = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_HREF");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_TYPE");
          final int _cursorIndexOfResourceTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_TITLE");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATION");
          final int _cursorIndexOfLocatorText = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCATOR_TEXT");
          final List<Highlight> _result = new ArrayList<Highlight>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Highlight _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final Long _tmpCreation;
            if (_cursor.isNull(_cursorIndexOfCreation)) {
              _tmpCreation = null;
            } else {
              _tmpCreation = _cursor.getLong(_cursorIndexOfCreation);
            }
            final long _tmpBookId;
            _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
            final String _tmpHighlightId;
            if (_cursor.isNull(_cursorIndexOfHighlightId)) {
              _tmpHighlightId = null;
            } else {
              _tmpHighlightId = _cursor.getString(_cursorIndexOfHighlightId);
            }
            final String _tmpPublicationId;
            if (_cursor.isNull(_cursorIndexOfPublicationId)) {
              _tmpPublicationId = null;
            } else {
              _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
            }
            final String _tmpStyle;
            if (_cursor.isNull(_cursorIndexOfStyle)) {
              _tmpStyle = null;
            } else {
              _tmpStyle = _cursor.getString(_cursorIndexOfStyle);
            }
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final String _tmpAnnotation;
            if (_cursor.isNull(_cursorIndexOfAnnotation)) {
              _tmpAnnotation = null;
            } else {
              _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
            }
            final String _tmpAnnotationMarkStyle;
            if (_cursor.isNull(_cursorIndexOfAnnotationMarkStyle)) {
              _tmpAnnotationMarkStyle = null;
            } else {
              _tmpAnnotationMarkStyle = _cursor.getString(_cursorIndexOfAnnotationMarkStyle);
            }
            final long _tmpResourceIndex;
            _tmpResourceIndex = _cursor.getLong(_cursorIndexOfResourceIndex);
            final String _tmpResourceHref;
            if (_cursor.isNull(_cursorIndexOfResourceHref)) {
              _tmpResourceHref = null;
            } else {
              _tmpResourceHref = _cursor.getString(_cursorIndexOfResourceHref);
            }
            final String _tmpResourceType;
            if (_cursor.isNull(_cursorIndexOfResourceType)) {
              _tmpResourceType = null;
            } else {
              _tmpResourceType = _cursor.getString(_cursorIndexOfResourceType);
            }
            final String _tmpResourceTitle;
            if (_cursor.isNull(_cursorIndexOfResourceTitle)) {
              _tmpResourceTitle = null;
            } else {
              _tmpResourceTitle = _cursor.getString(_cursorIndexOfResourceTitle);
            }
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            final String _tmpLocatorText;
            if (_cursor.isNull(_cursorIndexOfLocatorText)) {
              _tmpLocatorText = null;
            } else {
              _tmpLocatorText = _cursor.getString(_cursorIndexOfLocatorText);
            }
            _item = new Highlight(_tmpId,_tmpCreation,_tmpBookId,_tmpHighlightId,_tmpPublicationId,_tmpStyle,_tmpColor,_tmpAnnotation,_tmpAnnotationMarkStyle,_tmpResourceIndex,_tmpResourceHref,_tmpResourceType,_tmpResourceTitle,_tmpLocation,_tmpLocatorText);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed per run, while the two-argument statement stays bound and
          // acquired until finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the statement only once the callable is collected, for the same reason as in
        // getAllBooks.
        _statement.release();
      }
    });
  }

  // Reports the type converters this DAO relies on. The empty list fits the code above, where
  // every column is read and bound directly as a long, int or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
