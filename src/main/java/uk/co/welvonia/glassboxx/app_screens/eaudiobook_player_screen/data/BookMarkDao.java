package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import uk.co.welvonia.glassboxx.model.EbookDataModel;
import uk.co.welvonia.glassboxx.model.TapReadEventModel;

/**
 * BookMarkDaoImpl does not implement this interface. The last two methods return directly, without
 * a Continuation, so they block the caller's thread.
 */
public interface BookMarkDao {
    Object deleteBookMarkByPrimaryKey(String primaryKey, Continuation<? super Unit> continuation);

    Object insertBookmarkItem(TapReadEventModel tapReadEventModel, Continuation<? super Unit> continuation);

    Object insertBookMarkItem(EbookDataModel ebookDataModel, Continuation<? super Unit> continuation);

    Object getBookMarksByUserName(String userName, Continuation<? super List<EbookDataModel>> continuation);

    void deleteBookmarksByUserName(String userName);

    List<TapReadEventModel> getBookmarksByUserName(String userName);
}
