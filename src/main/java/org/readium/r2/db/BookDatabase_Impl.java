/*
 * Implements the book database on Room. It builds the SQLite open helper whose delegate creates,
 * drops, validates and opens four tables (BOOKS, BOOKMARKS, HIGHLIGHTS, CATALOG), and it registers
 * those same four tables with the invalidation tracker so observers learn of changes. It also
 * hands out one lazily created DAO of each kind, bound to this instance, and the DAOs run all
 * their statements through it. RoomDatabase calls createOpenHelper and createInvalidationTracker
 * while it is being set up; callers use the DAO accessors and clearAllTables afterwards.
 */
package org.readium.r2.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BookDatabase_Impl extends BookDatabase {
  /**
   * Null until the first booksDao() call. It is volatile so that a thread which sees it non-null
   * outside the lock also sees a fully constructed DAO.
   */
  private volatile BooksDao _booksDao;

  /**
   * Cached the same lazy, volatile way as _booksDao, for the catalog DAO.
   */
  private volatile CatalogDao _catalogDao;

  @Override
  public BooksDao booksDao() {
    // Once the DAO exists, this path returns it without taking the lock.
    if (_booksDao != null) {
      return _booksDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // first check and entering the block. Without this second check, two DAOs could be built
        // and one of them handed out and then overwritten.
        if(_booksDao == null) {
          _booksDao = new BooksDao_Impl(this);
        }
        return _booksDao;
      }
    }
  }

  @Override
  public CatalogDao catalogDao() {
    // Uses the same double-checked creation as booksDao() and the same lock on this instance, so
    // the two accessors never build a DAO at the same time.
    if (_catalogDao != null) {
      return _catalogDao;
    } else {
      synchronized(this) {
        if(_catalogDao == null) {
          _catalogDao = new CatalogDao_Impl(this);
        }
        return _catalogDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Fails at once on the main thread, unless the configuration allows main-thread queries,
    // before any rows are touched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction. If any of them throws, setTransactionSuccessful is
      // skipped and endTransaction in the finally block rolls back the whole batch, so no table is
      // cleared while another keeps its rows.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BOOKS`");
      _db.execSQL("DELETE FROM `BOOKMARKS`");
      _db.execSQL("DELETE FROM `HIGHLIGHTS`");
      _db.execSQL("DELETE FROM `CATALOG`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs only after the transaction has closed. A full write-ahead-log checkpoint moves logged
      // pages into the main database file, and the returned cursor is closed at once because only
      // that side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside an open transaction, so VACUUM is issued only when InvalidationTracker() is
      // false. It runs after endTransaction for that reason.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty. Only the four listed
    // tables are tracked, and a table left off this list would never notify the LiveData queries
    // that read it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BOOKS","BOOKMARKS","HIGHLIGHTS","CATALOG");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 given to the delegate is the schema version, which RoomOpenHelper compares with the
    // version stored in the file to choose between create, upgrade and open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs when the database file is new. IF NOT EXISTS keeps each statement from failing when
        // the table is already present. ID is an INTEGER PRIMARY KEY without NOT NULL, so
        // inserting NULL there lets SQLite assign the next rowid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BOOKS` (`ID` INTEGER, `CREATION_DATE` INTEGER DEFAULT CURRENT_TIMESTAMP, `HREF` TEXT NOT NULL, `TITLE` TEXT NOT NULL, `AUTHOR` TEXT, `IDENTIFIER` TEXT NOT NULL, `PROGRESSION` TEXT, `EXTENSION` TEXT NOT NULL, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BOOKMARKS` (`ID` INTEGER, `CREATION_DATE` INTEGER DEFAULT CURRENT_TIMESTAMP, `BOOK_ID` INTEGER NOT NULL, `PUBLICATION_ID` TEXT NOT NULL, `RESOURCE_INDEX` INTEGER NOT NULL, `RESOURCE_HREF` TEXT NOT NULL, `RESOURCE_TYPE` TEXT NOT NULL, `RESOURCE_TITLE` TEXT NOT NULL, `LOCATION` TEXT NOT NULL, `LOCATOR_TEXT` TEXT NOT NULL, PRIMARY KEY(`ID`))");
        // The index is unique on the pair (BOOK_ID, LOCATION). A second bookmark with the same
        // book and location breaks it; the insert's conflict clause decides whether that fails or
        // replaces the existing row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_BOOKMARKS_BOOK_ID_LOCATION` ON `BOOKMARKS` (`BOOK_ID`, `LOCATION`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HIGHLIGHTS` (`ID` INTEGER, `CREATION_DATE` INTEGER DEFAULT CURRENT_TIMESTAMP, `BOOK_ID` INTEGER NOT NULL, `HIGHLIGHT_ID` TEXT NOT NULL, `PUBLICATION_ID` TEXT NOT NULL, `STYLE` TEXT NOT NULL, `COLOR` INTEGER NOT NULL, `ANNOTATION` TEXT NOT NULL, `ANNOTATION_MARK_STYLE` TEXT NOT NULL, `RESOURCE_INDEX` INTEGER NOT NULL, `RESOURCE_HREF` TEXT NOT NULL, `RESOURCE_TYPE` TEXT NOT NULL, `RESOURCE_TITLE` TEXT NOT NULL, `LOCATION` TEXT NOT NULL, `LOCATOR_TEXT` TEXT NOT NULL, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CATALOG` (`ID` INTEGER, `TITLE` TEXT NOT NULL, `HREF` TEXT NOT NULL, `TYPE` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // room_master_table holds a single row (id 42, replaced on each create) with the schema
        // identity string. That string must equal the first string passed to RoomOpenHelper below,
        // or opening the database is rejected.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'deb3253e24ee15156b9ec1de3d69732a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration. The tables are dropped, registered callbacks are told
        // through onDestructiveMigration, and RoomOpenHelper then calls createAllTables to rebuild
        // the tables empty.
        _db.execSQL("DROP TABLE IF EXISTS `BOOKS`");
        _db.execSQL("DROP TABLE IF EXISTS `BOOKMARKS`");
        _db.execSQL("DROP TABLE IF EXISTS `HIGHLIGHTS`");
        _db.execSQL("DROP TABLE IF EXISTS `CATALOG`");
        // mCallbacks may be null when no callbacks were registered, so every callback loop is
        // guarded. Callbacks run in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables for a new file and only forwards the event to the registered
        // callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection for RoomDatabase to use and sets up the invalidation tracker
        // on it before any user onOpen callback runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Before migrations run, the library removes its FTS sync triggers from the database.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Checks that migrations left the file in the expected shape. Each table's expected layout
        // is built and compared with what TableInfo.read finds in the file. In each Column, the
        // third argument is NOT NULL, the fourth is the primary-key position (1 for ID, 0
        // elsewhere) and the fifth is the default value. The first mismatch returns false with an
        // Expected/Found message, and the remaining tables are not checked.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsBOOKS = new HashMap<String, androidx.room.util.TableInfo.Column>(8);
        _columnsBOOKS.put("ID", new androidx.room.util.TableInfo.Column("ID", "INTEGER", false, 1, null, 1));
        // The CURRENT_TIMESTAMP default must match the CREATE statement, or the comparison fails.
        _columnsBOOKS.put("CREATION_DATE", new androidx.room.util.TableInfo.Column("CREATION_DATE", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
        _columnsBOOKS.put("HREF", new androidx.room.util.TableInfo.Column("HREF", "TEXT", true, 0, null, 1));
        _columnsBOOKS.put("TITLE", new androidx.room.util.TableInfo.Column("TITLE", "TEXT", true, 0, null, 1));
        _columnsBOOKS.put("AUTHOR", new androidx.room.util.TableInfo.Column("AUTHOR", "TEXT", false, 0, null, 1));
        _columnsBOOKS.put("IDENTIFIER", new androidx.room.util.TableInfo.Column("IDENTIFIER", "TEXT", true, 0, null, 1));
        _columnsBOOKS.put("PROGRESSION", new androidx.room.util.TableInfo.Column("PROGRESSION", "TEXT", false, 0, null, 1));
        _columnsBOOKS.put("EXTENSION", new androidx.room.util.TableInfo.Column("EXTENSION", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysBOOKS = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesBOOKS = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoBOOKS = new androidx.room.util.TableInfo("BOOKS", _columnsBOOKS, _foreignKeysBOOKS, _indicesBOOKS);
        final androidx.room.util.TableInfo _existingBOOKS = androidx.room.util.TableInfo.read(_db, "BOOKS");
        // equals compares columns, foreign keys and indices. A missing or extra column, a changed
        // type or a changed NOT NULL flag all make it fail.
        if (! _infoBOOKS.equals(_existingBOOKS)) {
          return new RoomOpenHelper.ValidationResult(false, "BOOKS(org.readium.r2.domain.model.Book).\n"
                  + " Expected:\n" + _infoBOOKS + "\n"
                  + " Found:\n" + _existingBOOKS);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsBOOKMARKS = new HashMap<String, androidx.room.util.TableInfo.Column>(10);
        _columnsBOOKMARKS.put("ID", new androidx.room.util.TableInfo.Column("ID", "INTEGER", false, 1, null, 1));
        _columnsBOOKMARKS.put("CREATION_DATE", new androidx.room.util.TableInfo.Column("CREATION_DATE", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
        _columnsBOOKMARKS.put("BOOK_ID", new androidx.room.util.TableInfo.Column("BOOK_ID", "INTEGER", true, 0, null, 1));
        _columnsBOOKMARKS.put("PUBLICATION_ID", new androidx.room.util.TableInfo.Column("PUBLICATION_ID", "TEXT", true, 0, null, 1));
        _columnsBOOKMARKS.put("RESOURCE_INDEX", new androidx.room.util.TableInfo.Column("RESOURCE_INDEX", "INTEGER", true, 0, null, 1));
        _columnsBOOKMARKS.put("RESOURCE_HREF", new androidx.room.util.TableInfo.Column("RESOURCE_HREF", "TEXT", true, 0, null, 1));
        _columnsBOOKMARKS.put("RESOURCE_TYPE", new androidx.room.util.TableInfo.Column("RESOURCE_TYPE", "TEXT", true, 0, null, 1));
        _columnsBOOKMARKS.put("RESOURCE_TITLE", new androidx.room.util.TableInfo.Column("RESOURCE_TITLE", "TEXT", true, 0, null, 1));
        _columnsBOOKMARKS.put("LOCATION", new androidx.room.util.TableInfo.Column("LOCATION", "TEXT", true, 0, null, 1));
        _columnsBOOKMARKS.put("LOCATOR_TEXT", new androidx.room.util.TableInfo.Column("LOCATOR_TEXT", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysBOOKMARKS = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesBOOKMARKS = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // The unique index must exist with the same name, uniqueness and column order, or
        // BOOKMARKS fails validation.
        _indicesBOOKMARKS.add(new androidx.room.util.TableInfo.Index("index_BOOKMARKS_BOOK_ID_LOCATION", true, Arrays.asList("BOOK_ID","LOCATION")));
        final androidx.room.util.TableInfo _infoBOOKMARKS = new androidx.room.util.TableInfo("BOOKMARKS", _columnsBOOKMARKS, _foreignKeysBOOKMARKS, _indicesBOOKMARKS);
        final androidx.room.util.TableInfo _existingBOOKMARKS = androidx.room.util.TableInfo.read(_db, "BOOKMARKS");
        if (! _infoBOOKMARKS.equals(_existingBOOKMARKS)) {
          return new RoomOpenHelper.ValidationResult(false, "BOOKMARKS(org.readium.r2.domain.model.Bookmark).\n"
                  + " Expected:\n" + _infoBOOKMARKS + "\n"
                  + " Found:\n" + _existingBOOKMARKS);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsHIGHLIGHTS = new HashMap<String, androidx.room.util.TableInfo.Column>(15);
        _columnsHIGHLIGHTS.put("ID", new androidx.room.util.TableInfo.Column("ID", "INTEGER", false, 1, null, 1));
        _columnsHIGHLIGHTS.put("CREATION_DATE", new androidx.room.util.TableInfo.Column("CREATION_DATE", "INTEGER", false, 0, "CURRENT_TIMESTAMP", 1));
        _columnsHIGHLIGHTS.put("BOOK_ID", new androidx.room.util.TableInfo.Column("BOOK_ID", "INTEGER", true, 0, null, 1));
        _columnsHIGHLIGHTS.put("HIGHLIGHT_ID", new androidx.room.util.TableInfo.Column("HIGHLIGHT_ID", "TEXT", true, 0, null, 1));
        _columnsHIGHLIGHTS.put("PUBLICATION_ID", new androidx.room.util.TableInfo.Column("PUBLICATION_ID", "TEXT", true, 0, null, 1));
        _columnsHIGHLIGHTS.put("STYLE", new androidx.room.util.TableInfo.Column("STYLE", "TEXT", true, 0, null, 1));
        _columnsHIGHLIGHTS.put("COLOR", new androidx.room.util.TableInfo.Column("COLOR", "INTEGER", true, 0, null, 1));
        _columnsHIGHLIGHTS.put("ANNOTATION", new androidx.room.util.TableInfo.Column("ANNOTATION", "TEXT", true, 0, null, 1));
        _columnsHIGHLIGHTS.put("ANNOTATION_MARK_STYLE", new androidx.room.util.TableInfo.Column("ANNOTATION_MARK_STYLE", "TEXT", true, 0, null, 1));
        _columnsHIGHLIGHTS.put("RESOURCE_INDEX", new androidx.room.util.TableInfo.Column("RESOURCE_INDEX", "INTEGER", true, 0, null, 1));
        _columnsHIGHLIGHTS.put("RESOURCE_HREF", new androidx.room.util.TableInfo.Column("RESOURCE_HREF", "TEXT", true, 0, null, 1));
        _columnsHIGHLIGHTS.put("RESOURCE_TYPE", new androidx.room.util.TableInfo.Column("RESOURCE_TYPE", "TEXT", true, 0, null, 1));
        _columnsHIGHLIGHTS.put("RESOURCE_TITLE", new androidx.room.util.TableInfo.Column("RESOURCE_TITLE", "TEXT", true, 0, null, 1));
        _columnsHIGHLIGHTS.put("LOCATION", new androidx.room.util.TableInfo.Column("LOCATION", "TEXT", true, 0, null, 1));
        _columnsHIGHLIGHTS.put("LOCATOR_TEXT", new androidx.room.util.TableInfo.Column("LOCATOR_TEXT", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysHIGHLIGHTS = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesHIGHLIGHTS = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoHIGHLIGHTS = new androidx.room.util.TableInfo("HIGHLIGHTS", _columnsHIGHLIGHTS, _foreignKeysHIGHLIGHTS, _indicesHIGHLIGHTS);
        final androidx.room.util.TableInfo _existingHIGHLIGHTS = androidx.room.util.TableInfo.read(_db, "HIGHLIGHTS");
        if (! _infoHIGHLIGHTS.equals(_existingHIGHLIGHTS)) {
          return new RoomOpenHelper.ValidationResult(false, "HIGHLIGHTS(org.readium.r2.domain.model.Highlight).\n"
                  + " Expected:\n" + _infoHIGHLIGHTS + "\n"
                  + " Found:\n" + _existingHIGHLIGHTS);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCATALOG = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsCATALOG.put("ID", new androidx.room.util.TableInfo.Column("ID", "INTEGER", false, 1, null, 1));
        _columnsCATALOG.put("TITLE", new androidx.room.util.TableInfo.Column("TITLE", "TEXT", true, 0, null, 1));
        _columnsCATALOG.put("HREF", new androidx.room.util.TableInfo.Column("HREF", "TEXT", true, 0, null, 1));
        _columnsCATALOG.put("TYPE", new androidx.room.util.TableInfo.Column("TYPE", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysCATALOG = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesCATALOG = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoCATALOG = new androidx.room.util.TableInfo("CATALOG", _columnsCATALOG, _foreignKeysCATALOG, _indicesCATALOG);
        final androidx.room.util.TableInfo _existingCATALOG = androidx.room.util.TableInfo.read(_db, "CATALOG");
        if (! _infoCATALOG.equals(_existingCATALOG)) {
          return new RoomOpenHelper.ValidationResult(false, "CATALOG(org.readium.r2.domain.model.Catalog).\n"
                  + " Expected:\n" + _infoCATALOG + "\n"
                  + " Found:\n" + _existingCATALOG);
        }
        // Reached only when all four tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "deb3253e24ee15156b9ec1de3d69732a", "712a341ce1b0e067048dfc0dce13ae8c");
    // The helper factory from the configuration builds the real SQLite helper, using the
    // configured file name and the Room callback above. Create, upgrade, validation and open all
    // pass through that callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO reports the type-converter classes it needs, so RoomDatabase can match them against
    // the converters supplied in the configuration.
    _typeConvertersMap.put(BooksDao.class, BooksDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CatalogDao.class, CatalogDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
