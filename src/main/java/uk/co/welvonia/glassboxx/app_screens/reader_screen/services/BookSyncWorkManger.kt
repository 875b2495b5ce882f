/*
 * Runs as a WorkManager coroutine worker that reads one user's saved position for one book from
 * local DAOs and posts it to the server's bookmarks endpoint. The input data gives sku, userName,
 * deviceId and an isEbook flag, and the flag picks the source: saved tracks for audiobooks, or
 * tap-read events plus the last opened page for ebooks. Both branches fill a single BookSyncModel,
 * which goes to the server through AppRepository; the reply is only logged.
 */
package uk.co.welvonia.glassboxx.app_screens.reader_screen.services

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.BookMarkDao
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao
import uk.co.welvonia.glassboxx.booksync.BookSyncModel
import uk.co.welvonia.glassboxx.booksync.DownloadChunk
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.model.SavedTrackModel
import uk.co.welvonia.glassboxx.repository.AppRepository

/**
 * The DAOs, repository and dispatchers come through the constructor, so WorkManager's default
 * factory, which expects only a Context and WorkerParameters, cannot build this worker.
 */
class BookSyncWorkManger(
    appContext: Context,
    workerParams: WorkerParameters,
    val lastOpenedDao: BookMarkDao,
    val bookMarkDao: EbookPlayerDao,
    val repository: AppRepository,
    private val dispatchers: DispatcherProvider
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // Do the actual work here
        val sku: String? = inputData.getString("sku")
        val userName: String? = inputData.getString("userName")
        val deviceId: String? = inputData.getString("deviceId")
        val isEbook: Boolean = inputData.getBoolean("isEbook", false)
        var trackItem: SavedTrackModel? = null
        var lastOpened: String? = ""

        val bookSyncModel = BookSyncModel()
        val bookMarks = ArrayList<DownloadChunk>()

        if(!isEbook){
            val savedTracksList: List<SavedTrackModel> =
                bookMarkDao.getBookmarks(userName!!)
            // The model is refilled on each pass, so it ends with the last saved track whose
            // bookIsbn equals sku. If no track matches, the track fields are null. If the list is
            // empty, none of these fields is set.
            for (item in savedTracksList) {
                if (sku.equals(item.bookIsbn)){
                    trackItem = item
                }
                bookSyncModel.apply {
                    this.deviceId = deviceId
                    setBookFormat("Audiobook")
                    email = userName
                    bookIsbn = sku
                    trackNumber = trackItem?.trackNumber
                    trackCount = trackItem?.trackCount
                    duration = trackItem?.currentPlayingTime?.toInt()
                    isPlaying = trackItem?.isPlaying
                    // For audiobooks this list always stays empty.
                    this.bookMarks = bookMarks
                }
            }
        } else {
            Log.e("BookSyncWorkManger", "BookSyncWorkManger $sku")
            val eBookBookMarks = bookMarkDao.getTapReadEvents(userName!!, sku!!)
            Log.e("BookSyncWorkManger", "BookMarks $eBookBookMarks")
            val bookMarksList = lastOpenedDao.getBookMarksByUserName(userName)
            bookMarksList.forEach {
                // A page counts only when both ISBN and user match, and a later match overwrites
                // an earlier one.
                if (it.bookIsbn == sku && it.userName == userName) {
                    lastOpened = it.lastOpenedPage
                }
            }
            Log.e("BookSyncWorkManger", "lastOpened $lastOpened")
            // Each tap-read event becomes a DownloadChunk of title, locator and timestamp, in the
            // order the DAO returned them.
            eBookBookMarks.forEach {
                bookMarks.add(
                    DownloadChunk(
                        it.title,
                        it.locator,
                        it.timeStamp
                    )
                )
            }
            bookSyncModel.apply {
                this.deviceId = deviceId
                setBookFormat("eBook")
                this.email = userName
                bookIsbn = sku
                this.lastOpenedPage = lastOpened
                this.bookMarks = bookMarks
            }

        }

        Log.e("BookSyncWorkManger", "deviceId $deviceId")
        val bookSyncData = repository.sendBookSyncData("rest/V1/bookmarks/",
            UApplication.getServerUrl(), bookSyncModel)

         when(bookSyncData){
             is Resource.Error -> {
                 Log.e("Error", "Error::${bookSyncData}")
             }
             is Resource.Success -> {
                 Log.e("Success", "Success::${bookSyncData}")
             }
         }

        // Success is returned even after Resource.Error, so WorkManager does not retry a failed
        // send.
        return Result.success()
    }

}
