/*
 * Provides coroutine-based writes and LiveData reads for the CATALOG table of a RoomDatabase. The
 * constructor prepares one insertion adapter and one shared delete statement, and later calls
 * reuse both. Inserts and deletes run as suspend calls inside a transaction. Each query returns
 * LiveData that re-runs its SELECT whenever the invalidation tracker reports CATALOG as changed.
 */
package org.readium.r2.db;

import android.database.Cursor;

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

import org.readium.r2.domain.model.Catalog;

@SuppressWarnings("unchecked")
public final class CatalogDao_Impl implements CatalogDao {
  private final RoomDatabase __db;

  /**
   * Built once per DAO so that its compiled insert statement is reused across inserts.
   */
  private final EntityInsertionAdapter<Catalog> __insertionAdapterOfCatalog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCatalog;

  public CatalogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCatalog = new EntityInsertionAdapter<Catalog>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row whose ID already exists is deleted and rewritten rather than
        // rejected. For example, inserting a Catalog with ID 5 over an existing row 5 replaces
        // that row and returns 5.
        return "INSERT OR REPLACE INTO `CATALOG` (`ID`,`TITLE`,`HREF`,`TYPE`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Catalog value) {
        // A null ID binds NULL, which makes SQLite pick a new rowid for the INTEGER PRIMARY KEY;
        // insertAndReturnId then returns that new rowid.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getHref() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHref());
        }
        // TYPE is read from a primitive int, so it is bound without a null check.
        stmt.bindLong(4, value.getType());
      }
    };
    // acquire hands out the compiled statement, which must be released after every use so the next
    // caller can reuse it.
    this.__preparedStmtOfDeleteCatalog = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CATALOG WHERE ID = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertCatalog(final Catalog catalog, Continuation<? super Long> continuation) {
    // The true flag makes CoroutinesRoom run the callable on the database's transaction executor.
    // The result is the new row ID or, on replace, the existing ID.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfCatalog.insertAndReturnId(catalog);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteCatalog(final long id, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The argument is bound before the transaction starts. release sits in the finally block
        // so the statement is returned even when the delete throws. An ID with no matching row
        // deletes nothing and raises no error.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCatalog.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteCatalog.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<Catalog>> getCatalogModels() {
    final String _sql = "SELECT * FROM CATALOG";
    // The query runs once the LiveData is observed and again each time CATALOG is invalidated;
    // false means it is not wrapped in a transaction. The statement is released only in the
    // callable's finalize, because LiveData may run the query many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"CATALOG"}, false, new Callable<List<Catalog>>() {
      @Override
      public List<Catalog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "TITLE");
          final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "HREF");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
          // getColumnIndexOrThrow fails if a column is missing. The SQL has no ORDER BY, so rows
          // come back in whatever order SQLite returns them.
          final List<Catalog> _result = new ArrayList<Catalog>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Catalog _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpHref;
            if (_cursor.isNull(_cursorIndexOfHref)) {
              _tmpHref = null;
            } else {
              _tmpHref = _cursor.getString(_cursorIndexOfHref);
            }
            final int _tmpType;
            // TYPE is NOT NULL in the schema, so it is read with getInt and no null check.
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item = new Catalog(_tmpId,_tmpTitle,_tmpHref,_tmpType);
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

  @Override
  public LiveData<List<Catalog>> getCatalogModels(String title, String href, int type) {
    final String _sql = "SELECT * FROM CATALOG WHERE TITLE = ? AND HREF = ? AND TYPE = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Parameters are bound once, when the LiveData is created. A null title or href binds NULL,
    // and because = NULL is never true in SQL, that query yields an empty list.
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    if (href == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, href);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, type);
    return __db.getInvalidationTracker().createLiveData(new String[]{"CATALOG"}, false, new Callable<List<Catalog>>() {
      @Override
      public List<Catalog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "TITLE");
          final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "HREF");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
          final List<Catalog> _result = new ArrayList<Catalog>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Catalog _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpHref;
            if (_cursor.isNull(_cursorIndexOfHref)) {
              _tmpHref = null;
            } else {
              _tmpHref = _cursor.getString(_cursorIndexOfHref);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item = new Catalog(_tmpId,_tmpTitle,_tmpHref,_tmpType);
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

  /**
   * No type converters are needed, since every CATALOG column maps to a Long, a String or an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
