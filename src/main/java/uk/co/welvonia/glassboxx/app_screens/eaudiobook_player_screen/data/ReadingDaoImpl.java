/*
 * Implements BookMarkDao by hand over Room: two insertion adapters and three shared delete
 * statements are built once in the constructor and reused. The suspending methods run in
 * CoroutinesRoom.execute, with writes on the transaction executor and the read on the query
 * executor. deleteBookmarksByUserName and getBookmarksByUserName block the calling thread. Each
 * write opens its own transaction, and every acquired statement or query is released in a finally
 * block, so pooled objects return even when SQLite throws.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import uk.co.welvonia.glassboxx.model.EbookDataModel;
import uk.co.welvonia.glassboxx.model.TapReadEventModel;

/**
 * Room DAO over ebook_table (last opened page, key userName + bookIsbn + "ebook") and
 * tap_read_event_table (reading events, key email + isbn), in the shape of BookMarkDaoImpl.
 */
public final class ReadingDaoImpl implements BookMarkDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<EbookDataModel> ebookInsertionAdapter;
    private final EntityInsertionAdapter<TapReadEventModel> tapReadEventInsertionAdapter;
    private final SharedSQLiteStatement deleteEbookByPrimaryKeyStatement;
    private final SharedSQLiteStatement deleteTapReadEventByPrimaryKeyStatement;
    private final SharedSQLiteStatement deleteTapReadEventsByEmailStatement;

    public ReadingDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.ebookInsertionAdapter = new EntityInsertionAdapter<EbookDataModel>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE: a row whose key collides is replaced, so saving the same
                // user, book and key again only moves lastOpenedPage.
                return "INSERT OR REPLACE INTO `ebook_table` (`userName`,`bookIsbn`,`lastOpenedPage`,`primaryKey`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EbookDataModel model) {
                // Placeholders are 1-based and follow the column list above. Every field is bound
                // with bindString, with no null branch like the one the event adapter has.
                statement.bindString(1, model.getUserName());
                statement.bindString(2, model.getBookIsbn());
                statement.bindString(3, model.getLastOpenedPage());
                statement.bindString(4, model.getPrimaryKey());
            }
        };
        this.tapReadEventInsertionAdapter = new EntityInsertionAdapter<TapReadEventModel>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tap_read_event_table` (`appVersion`,`isbn`,`make`,`model`,`os`,`type`,`date`,`sellerId`,`percentCompleted`,`timeSpent`,`bookName`,`email`,`primaryKey`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TapReadEventModel model) {
                // This array must list the fields in the order of the query's column list. Value i
                // binds placeholder i + 1, so primaryKey at index 12 fills placeholder 13.
                String[] values = {model.getAppVersion(), model.getIsbn(), model.getMake(), model.getModel(), model.getOs(), model.getType(), model.getDate(), model.getSellerId(), model.getPercentCompleted(), model.getTimeSpent(), model.getBookName(), model.getEmail(), model.getPrimaryKey()};
                for (int i = 0; i < values.length; i++) {
                    // A null field is stored as SQL NULL instead of being passed to bindString.
                    if (values[i] == null) {
                        statement.bindNull(i + 1);
                    } else {
                        statement.bindString(i + 1, values[i]);
                    }
                }
            }
        };
        this.deleteEbookByPrimaryKeyStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ebook_table WHERE primaryKey = ?";
            }
        };
        this.deleteTapReadEventByPrimaryKeyStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM tap_read_event_table WHERE primaryKey = ?";
            }
        };
        // This matches on the email column, so one call removes every event row with that email.
        this.deleteTapReadEventsByEmailStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM tap_read_event_table WHERE email = ?";
            }
        };
    }

    /**
     * Every column is read and written as a string, so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /** Runs one shared statement with one string argument inside its own transaction. */
    private Unit delete(SharedSQLiteStatement shared, String value) {
        // acquire hands out the shared compiled statement, or a new one if that statement is in
        // use. Argument 1 is the only placeholder in each delete query.
        SupportSQLiteStatement statement = shared.acquire();
        statement.bindString(1, value);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            database.endTransaction();
            // Release runs after the transaction ends, even on failure, so the cached statement
            // can be handed out again.
            shared.release(statement);
        }
    }

    /** The two tables' keys differ in form (the ebook key ends in "ebook"), so one key deletes from the table that holds it. */
    @Override
    public Object deleteBookMarkByPrimaryKey(final String primaryKey, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Each delete commits in its own transaction, so a key is removed from ebook_table
                // even if the second delete throws. Only the second call's result is returned.
                delete(deleteEbookByPrimaryKeyStatement, primaryKey);
                return delete(deleteTapReadEventByPrimaryKeyStatement, primaryKey);
            }
        }, continuation);
    }

    @Override
    public Object insertBookmarkItem(final TapReadEventModel tapReadEventModel, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The insert runs in an explicit transaction that commits only if insert returns;
                // otherwise endTransaction rolls it back.
                database.beginTransaction();
                try {
                    tapReadEventInsertionAdapter.insert(tapReadEventModel);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertBookMarkItem(final EbookDataModel ebookDataModel, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    ebookInsertionAdapter.insert(ebookDataModel);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getBookMarksByUserName(String userName, Continuation<? super List<EbookDataModel>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ebook_table WHERE userName = ?", 1);
        query.bindString(1, userName);
        // false keeps the read off the transaction executor. The cancellation signal lets Room
        // cancel the call when the coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<EbookDataModel>>() {
            @Override
            public List<EbookDataModel> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Columns are found by name, so their order in the table does not matter. A
                    // missing column throws before any row is read.
                    int userNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
                    int bookIsbnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookIsbn");
                    int lastOpenedPageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastOpenedPage");
                    int primaryKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primaryKey");
                    ArrayList<EbookDataModel> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new EbookDataModel(cursor.getString(userNameIndex), cursor.getString(bookIsbnIndex), cursor.getString(lastOpenedPageIndex), cursor.getString(primaryKeyIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // The query goes back to Room's pool here, inside the callable, after the
                    // cursor is closed.
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public void deleteBookmarksByUserName(String userName) {
        // This is a blocking method: the assertion throws if it is called from inside a suspending
        // transaction, where running on the caller's thread could deadlock.
        database.assertNotSuspendingTransaction();
        // userName is matched against the email column of tap_read_event_table; ebook_table is not
        // touched.
        delete(deleteTapReadEventsByEmailStatement, userName);
    }

    @Override
    public List<TapReadEventModel> getBookmarksByUserName(String userName) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tap_read_event_table WHERE email = ?", 1);
        // A null name binds SQL NULL, and email = NULL is never true, so null yields an empty list
        // rather than the rows whose email is null.
        if (userName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userName);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Order matters: these positions feed TapReadEventModel's constructor positionally
            // below and mirror the insert's column list.
            String[] columns = {"appVersion", "isbn", "make", "model", "os", "type", "date", "sellerId", "percentCompleted", "timeSpent", "bookName", "email", "primaryKey"};
            int[] indices = new int[columns.length];
            for (int i = 0; i < columns.length; i++) {
                indices[i] = CursorUtil.getColumnIndexOrThrow(cursor, columns[i]);
            }
            ArrayList<TapReadEventModel> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String[] v = new String[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // isNull keeps a NULL column as null in the model instead of reading it
                    // through getString.
                    v[i] = cursor.isNull(indices[i]) ? null : cursor.getString(indices[i]);
                }
                arrayList.add(new TapReadEventModel(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12]));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
