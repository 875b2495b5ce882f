package uk.co.welvonia.glassboxx.app_screens.reader_screen.services;

import androidx.hilt.work.WorkerAssistedFactory;

/**
 * Declares no members, so its whole contract comes from WorkerAssistedFactory over BookSyncWorkManger.
 */
public interface BookSyncWorkManagerProvider extends WorkerAssistedFactory<BookSyncWorkManger> {
}
