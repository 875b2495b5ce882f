/*
 * Backs a Room database of four tables, each keyed by a TEXT primaryKey column. createOpenHelper
 * wires a RoomOpenHelper whose delegate creates, drops and validates those tables and passes
 * create, open and destructive-migration events to registered callbacks. Each DAO getter builds
 * its instance once under this object's monitor, and getRequiredTypeConverters tells Room which
 * converters those instances need. clearAllTables empties the tables in one transaction and then
 * compacts the file. The invalidation tracker watches the same four names, so every table list
 * here must change together when a table is added.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Built on the first call to getPlayerStateDao; volatile so a thread taking the unlocked fast
     * path sees a fully constructed instance.
     */
    private volatile EbookPlayerDao mEbookPlayerDao;

    /**
     * Built on the first call to getBookmarkDao, with the same volatile publication rule.
     */
    private volatile BookMarkDao mBookmarkDao;

    @Override
    public EbookPlayerDao getPlayerStateDao() {
        // Fast path without locking once the DAO exists; the lock and the second null check below
        // stop two threads from each creating one.
        if (mEbookPlayerDao != null) {
            return mEbookPlayerDao;
        } else {
            synchronized(this) {
                if(mEbookPlayerDao == null) {
                    // Built with this database, so its queries go through the open helper from
                    // createOpenHelper.
                    mEbookPlayerDao = new BookMarkDaoImpl(this);
                }
                return mEbookPlayerDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the database was configured to allow it,
        // since deleting every row blocks on disk.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes share one transaction, so a failure partway leaves every table as
            // it was.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `book_mark_table`");
            _db.execSQL("DELETE FROM `ebook_table`");
            _db.execSQL("DELETE FROM `tap_read_event_table`");
            _db.execSQL("DELETE FROM `bookmarks_table`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws; without setTransactionSuccessful having run, ending
            // the transaction rolls the deletes back.
            super.endTransaction();
            // A full checkpoint moves the write-ahead log into the main file so the VACUUM below
            // can shrink it; the cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped when a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views exist, so both maps stay empty and only the four named tables
        // notify observers of writes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "book_mark_table","ebook_table","tap_read_event_table","bookmarks_table");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 5 is the schema version that Room compares with the one stored in the file to decide
        // whether to create, migrate or just open the database.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS lets these statements run against a file that already holds some
                // of the tables without failing.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `book_mark_table` (`userName` TEXT NOT NULL, `bookIsbn` TEXT NOT NULL, `currentPlayingTime` INTEGER NOT NULL, `trackNumber` INTEGER NOT NULL, `trackCount` INTEGER NOT NULL, `isPlaying` INTEGER NOT NULL, `firstTrackCompleted` INTEGER NOT NULL, `primaryKey` TEXT NOT NULL, PRIMARY KEY(`primaryKey`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ebook_table` (`userName` TEXT NOT NULL, `bookIsbn` TEXT NOT NULL, `lastOpenedPage` TEXT NOT NULL, `primaryKey` TEXT NOT NULL, PRIMARY KEY(`primaryKey`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tap_read_event_table` (`appVersion` TEXT, `isbn` TEXT, `make` TEXT, `model` TEXT, `os` TEXT, `type` TEXT, `date` TEXT, `sellerId` TEXT, `percentCompleted` TEXT, `timeSpent` TEXT, `bookName` TEXT, `email` TEXT, `primaryKey` TEXT NOT NULL, PRIMARY KEY(`primaryKey`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks_table` (`userName` TEXT NOT NULL, `bookIsbn` TEXT NOT NULL, `locator` TEXT NOT NULL, `title` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, `primaryKey` TEXT NOT NULL, PRIMARY KEY(`primaryKey`))");
                // The hash row is written with INSERT OR REPLACE under a fixed id, so only one row
                // is kept. Its value is the same string passed below as the expected identity
                // hash, and a file whose stored hash differs fails that check.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aa8e3711a7069ecdf5e7b5d8b205333e')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the four entity tables are dropped; room_master_table stays in place.
                _db.execSQL("DROP TABLE IF EXISTS `book_mark_table`");
                _db.execSQL("DROP TABLE IF EXISTS `ebook_table`");
                _db.execSQL("DROP TABLE IF EXISTS `tap_read_event_table`");
                _db.execSQL("DROP TABLE IF EXISTS `bookmarks_table`");
                // Callbacks hear of the destructive migration after the tables are gone; a null
                // list means none were registered.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Gives callbacks a chance to act on a newly created file, in registration order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored and change tracking set up before callbacks run, so
                // callbacks that query or write already go through a tracked database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's full-text sync triggers before a migration; with no full-text
                // tables here there is nothing for it to find.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected layout of book_mark_table. Column arguments are name, type, NOT NULL
                // flag, position in the primary key and default, so only primaryKey has position
                // 1.
                final HashMap<String, TableInfo.Column> _columnsBookMarkTable = new HashMap<String, TableInfo.Column>(8);
                _columnsBookMarkTable.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, 1));
                _columnsBookMarkTable.put("bookIsbn", new TableInfo.Column("bookIsbn", "TEXT", true, 0, null, 1));
                _columnsBookMarkTable.put("currentPlayingTime", new TableInfo.Column("currentPlayingTime", "INTEGER", true, 0, null, 1));
                _columnsBookMarkTable.put("trackNumber", new TableInfo.Column("trackNumber", "INTEGER", true, 0, null, 1));
                _columnsBookMarkTable.put("trackCount", new TableInfo.Column("trackCount", "INTEGER", true, 0, null, 1));
                _columnsBookMarkTable.put("isPlaying", new TableInfo.Column("isPlaying", "INTEGER", true, 0, null, 1));
                _columnsBookMarkTable.put("firstTrackCompleted", new TableInfo.Column("firstTrackCompleted", "INTEGER", true, 0, null, 1));
                _columnsBookMarkTable.put("primaryKey", new TableInfo.Column("primaryKey", "TEXT", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBookMarkTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBookMarkTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBookMarkTable = new TableInfo("book_mark_table", _columnsBookMarkTable, _foreignKeysBookMarkTable, _indicesBookMarkTable);
                // Reads the table's real columns, keys and indices from the open file; any
                // difference in type, nullability or key position makes equals fail.
                final TableInfo _existingBookMarkTable = TableInfo.read(_db, "book_mark_table");
                // Example: a file whose book_mark_table lacks trackCount reads back 7 columns
                // against 8 expected, so this returns false with both layouts in the message and
                // no later table is checked.
                if (! _infoBookMarkTable.equals(_existingBookMarkTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "book_mark_table(uk.co.welvonia.glassboxx.app_screens.my_books.model.SavedTrackModel).\n"
                            + " Expected:\n" + _infoBookMarkTable + "\n"
                            + " Found:\n" + _existingBookMarkTable);
                }
                // The same check for ebook_table, with 4 columns that are all NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsEbookTable = new HashMap<String, TableInfo.Column>(4);
                _columnsEbookTable.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, 1));
                _columnsEbookTable.put("bookIsbn", new TableInfo.Column("bookIsbn", "TEXT", true, 0, null, 1));
                _columnsEbookTable.put("lastOpenedPage", new TableInfo.Column("lastOpenedPage", "TEXT", true, 0, null, 1));
                _columnsEbookTable.put("primaryKey", new TableInfo.Column("primaryKey", "TEXT", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEbookTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEbookTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEbookTable = new TableInfo("ebook_table", _columnsEbookTable, _foreignKeysEbookTable, _indicesEbookTable);
                final TableInfo _existingEbookTable = TableInfo.read(_db, "ebook_table");
                if (! _infoEbookTable.equals(_existingEbookTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "ebook_table(uk.co.welvonia.glassboxx.app_screens.my_books.model.EbookDataModel).\n"
                            + " Expected:\n" + _infoEbookTable + "\n"
                            + " Found:\n" + _existingEbookTable);
                }
                // Every tap_read_event_table column except primaryKey is nullable, matching its
                // CREATE statement, so false is the NOT NULL flag here.
                final HashMap<String, TableInfo.Column> _columnsTapReadEventTable = new HashMap<String, TableInfo.Column>(13);
                _columnsTapReadEventTable.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("isbn", new TableInfo.Column("isbn", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("make", new TableInfo.Column("make", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("os", new TableInfo.Column("os", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("sellerId", new TableInfo.Column("sellerId", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("percentCompleted", new TableInfo.Column("percentCompleted", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("timeSpent", new TableInfo.Column("timeSpent", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("bookName", new TableInfo.Column("bookName", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("primaryKey", new TableInfo.Column("primaryKey", "TEXT", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTapReadEventTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTapReadEventTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTapReadEventTable = new TableInfo("tap_read_event_table", _columnsTapReadEventTable, _foreignKeysTapReadEventTable, _indicesTapReadEventTable);
                final TableInfo _existingTapReadEventTable = TableInfo.read(_db, "tap_read_event_table");
                if (! _infoTapReadEventTable.equals(_existingTapReadEventTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "tap_read_event_table(uk.co.welvonia.glassboxx.app_screens.my_books.model.TapReadEventModel).\n"
                            + " Expected:\n" + _infoTapReadEventTable + "\n"
                            + " Found:\n" + _existingTapReadEventTable);
                }
                // Same check for bookmarks_table, whose 6 columns include an INTEGER timeStamp.
                final HashMap<String, TableInfo.Column> _columnsBookmarksTable = new HashMap<String, TableInfo.Column>(6);
                _columnsBookmarksTable.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, 1));
                _columnsBookmarksTable.put("bookIsbn", new TableInfo.Column("bookIsbn", "TEXT", true, 0, null, 1));
                _columnsBookmarksTable.put("locator", new TableInfo.Column("locator", "TEXT", true, 0, null, 1));
                _columnsBookmarksTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsBookmarksTable.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
                _columnsBookmarksTable.put("primaryKey", new TableInfo.Column("primaryKey", "TEXT", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarksTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBookmarksTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBookmarksTable = new TableInfo("bookmarks_table", _columnsBookmarksTable, _foreignKeysBookmarksTable, _indicesBookmarksTable);
                final TableInfo _existingBookmarksTable = TableInfo.read(_db, "bookmarks_table");
                if (! _infoBookmarksTable.equals(_existingBookmarksTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "bookmarks_table(uk.co.welvonia.glassboxx.app_screens.my_books.model.BookMarksModel).\n"
                            + " Expected:\n" + _infoBookmarksTable + "\n"
                            + " Found:\n" + _existingBookmarksTable);
                }
                // Reached only when all four tables match their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "aa8e3711a7069ecdf5e7b5d8b205333e", "012ce5a1c889526fcffc8b725fe9843b");
        // Names the file from config and routes create, upgrade and open events through the
        // RoomOpenHelper built above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The factory carried in config chooses the SQLite helper implementation; this method only
        // supplies its configuration.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public BookMarkDao getBookmarkDao() {
        // Same double-checked creation as getPlayerStateDao, locking on the same monitor, this
        // database.
        if (mBookmarkDao != null) {
            return mBookmarkDao;
        } else {
            synchronized(this) {
                if(mBookmarkDao == null) {
                    mBookmarkDao = new ReadingDaoImpl(this);
                }
                return mBookmarkDao;
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO type to the converter classes its implementation declares, so Room can
        // verify that each one is supplied when the database is built.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(EbookPlayerDao.class, BookMarkDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(BookMarkDao.class, ReadingDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
