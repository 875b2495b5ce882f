package uk.co.welvonia.glassboxx.app_screens.reader_screen.services;

import c.o.a.b_2;

/**
 * Declares no members, so its whole contract comes from b_2 over BookSyncWorkManger.
 */
public interface BookSyncWorkManagerProvider extends b_2<BookSyncWorkManger> {
}
