/*
 * WorkManager asks createWorker for each worker by class name; only the book sync worker receives
 * the DAOs, repository and dispatchers held here.
 */
package uk.co.welvonia.glassboxx.work.injection.factory

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.BookMarkDao
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao
import uk.co.welvonia.glassboxx.app_screens.reader_screen.services.BookSyncWorkManger
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.repository.AppRepository

/**
 * The app's WorkerFactory: builds BookSyncWorkManger with the app's DAOs, repository and
 * dispatchers. Any other worker class is left to WorkManager's default factory (null).
 */
class AppWorkerFactory(
    private val lastOpenedDao: BookMarkDao,
    private val bookMarkDao: EbookPlayerDao,
    private val repository: AppRepository,
    private val dispatchers: DispatcherProvider
) : WorkerFactory() {

    /**
     * Matched against the fully qualified class name that WorkManager passes for the request.
     */
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? =
        if (workerClassName == BookSyncWorkManger::class.java.name) {
            // The arguments are positional: lastOpenedDao, a BookMarkDao, comes before
            // bookMarkDao, an EbookPlayerDao, matching the order the worker's constructor takes.
            BookSyncWorkManger(appContext, workerParameters, lastOpenedDao, bookMarkDao, repository, dispatchers)
        } else null
}
