package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import c.v.a.g_2;
import c.v.a.h_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database at schema version 5 with four tables. The table names, CREATE statements,
 * validation entries and identity hash all describe one schema and must change together.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked null check in the getter only sees a fully constructed DAO.
     */
    private volatile EbookPlayerDao mEbookPlayerDao;

    private volatile BookMarkDao mBookmarkDao;

    @Override
    public EbookPlayerDao getPlayerStateDao() {
        // Double-checked lazy creation gives one DAO per database. Both DAO getters lock on this
        // database object.
        if (mEbookPlayerDao != null) {
            return mEbookPlayerDao;
        } else {
            synchronized(this) {
                if(mEbookPlayerDao == null) {
                    mEbookPlayerDao = new BookMarkDaoImpl(this);
                }
                return mEbookPlayerDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Deleting every row blocks, so this is refused on the main thread.
        super.assertNotMainThread();
        final g_2 _db = super.getOpenHelper().T();
        // The four deletes commit together or not at all.
        try {
            super.beginTransaction();
            _db.q("DELETE FROM `book_mark_table`");
            _db.q("DELETE FROM `ebook_table`");
            _db.q("DELETE FROM `tap_read_event_table`");
            _db.q("DELETE FROM `bookmarks_table`");
            super.setTransactionSuccessful();
        } finally {
            // This runs in finally, so the transaction is ended even when a delete throws, and the
            // checkpoint below still runs after a failure.
            super.endTransaction();
            _db.U("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.k0()) {
                _db.q("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so both maps are empty. Observers are notified
        // only for the four tables named here.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "book_mark_table","ebook_table","tap_read_event_table","bookmarks_table");
    }

    @Override
    protected h_2 createOpenHelper(DatabaseConfiguration config) {
        // Version 5. The first hash passed after this delegate must equal the one stored in
        // room_master_table by createAllTables.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(g_2 _db) {
                // Each CREATE statement must match its entries in onValidateSchema exactly,
                // including NOT NULL and the primary key, or validation fails when the database is
                // opened.
                _db.q("CREATE TABLE IF NOT EXISTS `book_mark_table` (`userName` TEXT NOT NULL, `bookIsbn` TEXT NOT NULL, `currentPlayingTime` INTEGER NOT NULL, `trackNumber` INTEGER NOT NULL, `trackCount` INTEGER NOT NULL, `isPlaying` INTEGER NOT NULL, `firstTrackCompleted` INTEGER NOT NULL, `primaryKey` TEXT NOT NULL, PRIMARY KEY(`primaryKey`))");
                _db.q("CREATE TABLE IF NOT EXISTS `ebook_table` (`userName` TEXT NOT NULL, `bookIsbn` TEXT NOT NULL, `lastOpenedPage` TEXT NOT NULL, `primaryKey` TEXT NOT NULL, PRIMARY KEY(`primaryKey`))");
                _db.q("CREATE TABLE IF NOT EXISTS `tap_read_event_table` (`appVersion` TEXT, `isbn` TEXT, `make` TEXT, `model` TEXT, `os` TEXT, `type` TEXT, `date` TEXT, `sellerId` TEXT, `percentCompleted` TEXT, `timeSpent` TEXT, `bookName` TEXT, `email` TEXT, `primaryKey` TEXT NOT NULL, PRIMARY KEY(`primaryKey`))");
                _db.q("CREATE TABLE IF NOT EXISTS `bookmarks_table` (`userName` TEXT NOT NULL, `bookIsbn` TEXT NOT NULL, `locator` TEXT NOT NULL, `title` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, `primaryKey` TEXT NOT NULL, PRIMARY KEY(`primaryKey`))");
                _db.q("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here must stay identical to the first hash passed to
                // RoomOpenHelper below.
                _db.q("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aa8e3711a7069ecdf5e7b5d8b205333e')");
            }

            @Override
            public void dropAllTables(g_2 _db) {
                // Only the four app tables are dropped; room_master_table is kept. Registered
                // callbacks run after the drops.
                _db.q("DROP TABLE IF EXISTS `book_mark_table`");
                _db.q("DROP TABLE IF EXISTS `ebook_table`");
                _db.q("DROP TABLE IF EXISTS `tap_read_event_table`");
                _db.q("DROP TABLE IF EXISTS `bookmarks_table`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void onCreate(g_2 _db) {
                // Callbacks run only after createAllTables has built every table.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void onOpen(g_2 _db) {
                // The database is stored and the invalidation tracker is set up before the
                // callbacks run, so callbacks can already rely on both.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(g_2 _db) {
                androidx.room.d1.c_2.b(_db);
            }

            @Override
            public void onPostMigrate(g_2 _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(g_2 _db) {
                // The tables are checked in order. The first mismatch returns failure with both
                // the expected and the found schema, and any later tables go unchecked.
                final HashMap<String, androidx.room.d1.g_2.a> _columnsBookMarkTable = new HashMap<String, androidx.room.d1.g_2.a>(8);
                _columnsBookMarkTable.put("userName", new androidx.room.d1.g_2.a("userName", "TEXT", true, 0, null, 1));
                _columnsBookMarkTable.put("bookIsbn", new androidx.room.d1.g_2.a("bookIsbn", "TEXT", true, 0, null, 1));
                _columnsBookMarkTable.put("currentPlayingTime", new androidx.room.d1.g_2.a("currentPlayingTime", "INTEGER", true, 0, null, 1));
                _columnsBookMarkTable.put("trackNumber", new androidx.room.d1.g_2.a("trackNumber", "INTEGER", true, 0, null, 1));
                _columnsBookMarkTable.put("trackCount", new androidx.room.d1.g_2.a("trackCount", "INTEGER", true, 0, null, 1));
                _columnsBookMarkTable.put("isPlaying", new androidx.room.d1.g_2.a("isPlaying", "INTEGER", true, 0, null, 1));
                _columnsBookMarkTable.put("firstTrackCompleted", new androidx.room.d1.g_2.a("firstTrackCompleted", "INTEGER", true, 0, null, 1));
                _columnsBookMarkTable.put("primaryKey", new androidx.room.d1.g_2.a("primaryKey", "TEXT", true, 1, null, 1));
                final HashSet<androidx.room.d1.g_2.b_2> _foreignKeysBookMarkTable = new HashSet<androidx.room.d1.g_2.b_2>(0);
                final HashSet<androidx.room.d1.g_2.d_2> _indicesBookMarkTable = new HashSet<androidx.room.d1.g_2.d_2>(0);
                final androidx.room.d1.g_2 _infoBookMarkTable = new androidx.room.d1.g_2("book_mark_table", _columnsBookMarkTable, _foreignKeysBookMarkTable, _indicesBookMarkTable);
                final androidx.room.d1.g_2 _existingBookMarkTable = androidx.room.d1.g_2.a(_db, "book_mark_table");
                if (! _infoBookMarkTable.equals(_existingBookMarkTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "book_mark_table(uk.co.welvonia.glassboxx.app_screens.my_books.model.SavedTrackModel).\n"
                            + " Expected:\n" + _infoBookMarkTable + "\n"
                            + " Found:\n" + _existingBookMarkTable);
                }
                final HashMap<String, androidx.room.d1.g_2.a> _columnsEbookTable = new HashMap<String, androidx.room.d1.g_2.a>(4);
                _columnsEbookTable.put("userName", new androidx.room.d1.g_2.a("userName", "TEXT", true, 0, null, 1));
                _columnsEbookTable.put("bookIsbn", new androidx.room.d1.g_2.a("bookIsbn", "TEXT", true, 0, null, 1));
                _columnsEbookTable.put("lastOpenedPage", new androidx.room.d1.g_2.a("lastOpenedPage", "TEXT", true, 0, null, 1));
                _columnsEbookTable.put("primaryKey", new androidx.room.d1.g_2.a("primaryKey", "TEXT", true, 1, null, 1));
                final HashSet<androidx.room.d1.g_2.b_2> _foreignKeysEbookTable = new HashSet<androidx.room.d1.g_2.b_2>(0);
                final HashSet<androidx.room.d1.g_2.d_2> _indicesEbookTable = new HashSet<androidx.room.d1.g_2.d_2>(0);
                final androidx.room.d1.g_2 _infoEbookTable = new androidx.room.d1.g_2("ebook_table", _columnsEbookTable, _foreignKeysEbookTable, _indicesEbookTable);
                final androidx.room.d1.g_2 _existingEbookTable = androidx.room.d1.g_2.a(_db, "ebook_table");
                if (! _infoEbookTable.equals(_existingEbookTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "ebook_table(uk.co.welvonia.glassboxx.app_screens.my_books.model.EbookDataModel).\n"
                            + " Expected:\n" + _infoEbookTable + "\n"
                            + " Found:\n" + _existingEbookTable);
                }
                // Unlike the other tables, every column here except primaryKey is created without
                // NOT NULL. The entries below must mirror that.
                final HashMap<String, androidx.room.d1.g_2.a> _columnsTapReadEventTable = new HashMap<String, androidx.room.d1.g_2.a>(13);
                _columnsTapReadEventTable.put("appVersion", new androidx.room.d1.g_2.a("appVersion", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("isbn", new androidx.room.d1.g_2.a("isbn", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("make", new androidx.room.d1.g_2.a("make", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("model", new androidx.room.d1.g_2.a("model", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("os", new androidx.room.d1.g_2.a("os", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("type", new androidx.room.d1.g_2.a("type", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("date", new androidx.room.d1.g_2.a("date", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("sellerId", new androidx.room.d1.g_2.a("sellerId", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("percentCompleted", new androidx.room.d1.g_2.a("percentCompleted", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("timeSpent", new androidx.room.d1.g_2.a("timeSpent", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("bookName", new androidx.room.d1.g_2.a("bookName", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("email", new androidx.room.d1.g_2.a("email", "TEXT", false, 0, null, 1));
                _columnsTapReadEventTable.put("primaryKey", new androidx.room.d1.g_2.a("primaryKey", "TEXT", true, 1, null, 1));
                final HashSet<androidx.room.d1.g_2.b_2> _foreignKeysTapReadEventTable = new HashSet<androidx.room.d1.g_2.b_2>(0);
                final HashSet<androidx.room.d1.g_2.d_2> _indicesTapReadEventTable = new HashSet<androidx.room.d1.g_2.d_2>(0);
                final androidx.room.d1.g_2 _infoTapReadEventTable = new androidx.room.d1.g_2("tap_read_event_table", _columnsTapReadEventTable, _foreignKeysTapReadEventTable, _indicesTapReadEventTable);
                final androidx.room.d1.g_2 _existingTapReadEventTable = androidx.room.d1.g_2.a(_db, "tap_read_event_table");
                if (! _infoTapReadEventTable.equals(_existingTapReadEventTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "tap_read_event_table(uk.co.welvonia.glassboxx.app_screens.my_books.model.TapReadEventModel).\n"
                            + " Expected:\n" + _infoTapReadEventTable + "\n"
                            + " Found:\n" + _existingTapReadEventTable);
                }
                final HashMap<String, androidx.room.d1.g_2.a> _columnsBookmarksTable = new HashMap<String, androidx.room.d1.g_2.a>(6);
                _columnsBookmarksTable.put("userName", new androidx.room.d1.g_2.a("userName", "TEXT", true, 0, null, 1));
                _columnsBookmarksTable.put("bookIsbn", new androidx.room.d1.g_2.a("bookIsbn", "TEXT", true, 0, null, 1));
                _columnsBookmarksTable.put("locator", new androidx.room.d1.g_2.a("locator", "TEXT", true, 0, null, 1));
                _columnsBookmarksTable.put("title", new androidx.room.d1.g_2.a("title", "TEXT", true, 0, null, 1));
                _columnsBookmarksTable.put("timeStamp", new androidx.room.d1.g_2.a("timeStamp", "INTEGER", true, 0, null, 1));
                _columnsBookmarksTable.put("primaryKey", new androidx.room.d1.g_2.a("primaryKey", "TEXT", true, 1, null, 1));
                final HashSet<androidx.room.d1.g_2.b_2> _foreignKeysBookmarksTable = new HashSet<androidx.room.d1.g_2.b_2>(0);
                final HashSet<androidx.room.d1.g_2.d_2> _indicesBookmarksTable = new HashSet<androidx.room.d1.g_2.d_2>(0);
                final androidx.room.d1.g_2 _infoBookmarksTable = new androidx.room.d1.g_2("bookmarks_table", _columnsBookmarksTable, _foreignKeysBookmarksTable, _indicesBookmarksTable);
                final androidx.room.d1.g_2 _existingBookmarksTable = androidx.room.d1.g_2.a(_db, "bookmarks_table");
                if (! _infoBookmarksTable.equals(_existingBookmarksTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "bookmarks_table(uk.co.welvonia.glassboxx.app_screens.my_books.model.BookMarksModel).\n"
                            + " Expected:\n" + _infoBookmarksTable + "\n"
                            + " Found:\n" + _existingBookmarksTable);
                }
                // Reached only when all four tables match their expected schema.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "aa8e3711a7069ecdf5e7b5d8b205333e", "012ce5a1c889526fcffc8b725fe9843b");
        final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.b)
                .c(config.c)
                .b(_openCallback)
                .a();
        final h_2 _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    /**
     * Same lazy pattern and same lock as getPlayerStateDao.
     */
    @Override
    public BookMarkDao getBookmarkDao() {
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
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(EbookPlayerDao.class, BookMarkDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(BookMarkDao.class, ReadingDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
