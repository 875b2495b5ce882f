package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data;

import java.util.List;

import kotlin.Unit;
import kotlin.e0.d_2;

import uk.co.welvonia.glassboxx.model.BookMarksModel;
import uk.co.welvonia.glassboxx.model.SavedTrackModel;

/**
 * Every method returns Object and takes a continuation as its last parameter. The real result type
 * is that continuation's type argument.
 */
public interface EbookPlayerDao {
    Object getEbook(String userName, String bookIsbn, d_2<? super SavedTrackModel> continuation);


    Object insertEbook(SavedTrackModel savedTrack, d_2<? super Unit> continuation);

    Object insertTapReadEvent(BookMarksModel savedTrack, d_2<? super Unit> continuation);

    Object updateLastOpenedPage(String bookIsbn, String lastOpenedPage, d_2<? super Unit> continuation);

    Object deleteEbook(String userName, d_2<? super Unit> continuation);

    Object getTapReadEvents(String sellerId,String isbn,d_2<? super List<BookMarksModel>> continuation);

    Object getBookmarks(String userName, d_2<? super List<SavedTrackModel>> continuation);

    Object clearBookmarks(String userName, d_2<? super Unit> continuation);
}
