package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.readium.r2.lcp_r2.LcpService
import org.readium.r2.shared.extensions.putPublication
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.asset.FileAsset
import org.readium.r2.shared.publication.services.isRestricted
import org.readium.r2.streamer.Streamer
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao
import uk.co.welvonia.glassboxx.app_screens.reader_screen.services.BookSyncWorkManger
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.playback.notification.AudioNotificationHelper
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.preferences.UserData
import java.io.File
import java.net.URL
import kotlin.coroutines.CoroutineContext

/**
 * Opens an audiobook: plays its downloaded first track while the book itself is fetched through its
 * LCP licence, tells the player screen ("SampleAudioPlayService-to-fragment": Progress,
 * DownloadProblem, EPubExpired, BookDownloaded) and hands over to AudioPlayerService, which resumes
 * from the state saved here.
 */
class FirstTrackService : AudioPlayerServiceHiltBase(), CoroutineScope, Player.Listener {

    lateinit var preferencesManager: PreferencesManager
    lateinit var dispatchers: DispatcherProvider
    lateinit var dao: EbookPlayerDao

    var user: UserData? = null
    var book: MyBookResponseModel? = null
    var isDbEntryFound = false

    /** Set once the first track has played to its end, stored as firstTrackCompleted. */
    var isLoading = false
    /** Whether the first track is meant to be playing (set when it starts, cleared at its end), handed over as isPlaying. */
    var isPlaying = false
    var position: Long = 0
    var volume: Float = 0.5f
    private var logo: Bitmap? = null
    private var player: SimpleExoPlayer? = null
    private val job: Job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun inject() {
        (generatedComponent() as FirstTrackServiceEntryPoint).inject(this)
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        book = intent.getParcelableExtra("myBookResponseModel")
        val sku = book?.sku!!
        startForeground(12, AudioNotificationHelper.showTitleNotification(this, book?.name.orEmpty()))
        UApplication.setBookTitle(sku)
        launch {
            user = preferencesManager.preferencesFlow.first()
            VolumeCollector(this@FirstTrackService).emit(user!!)
            isDbEntryFound = dao.getEbook(sku, user?.userName!!) != null
            MediaStateUpdateCoroutine(this@FirstTrackService).run()
        }
        launch { SyncCheckCoroutine(this@FirstTrackService).run() }
        playFirstTrack(sku)
        launch { downloadBook(sku, intent.getStringExtra("PWD")) }
        return START_NOT_STICKY
    }

    private fun playFirstTrack(sku: String) {
        val path = BookStorage.getFirstTrackPath(sku, this)
        if (path.isEmpty()) return
        player?.release()
        player = SimpleExoPlayer.Builder(this).build().also {
            it.addListener(this)
            it.setMediaItem(MediaItem.fromUri(Uri.fromFile(File(path))))
            it.volume = volume
            it.prepare()
            it.playWhenReady = true
        }
        isPlaying = true
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED && !isLoading) {
            isLoading = true
            isPlaying = false
            launch { ViewStateUpdateCoroutine(this@FirstTrackService).run() }
        }
    }

    /**
     * Expired books stop here; any other book is fetched through its licence and stored as
     * <sku>.lcpl.epub, where the players look for it, then opened with the LCP content protection.
     */
    private suspend fun downloadBook(sku: String, password: String?) {
        if (BookStorage.daysUntil(book?.expiryDate) < 0L) return giveUp("EPubExpired")
        val licence = BookStorage.getLicensePath(sku, false, this)
        val acquired = if (licence.isEmpty()) null else LcpService(this)?.acquirePublication(File(licence), sku, AUDIOBOOK) { progress ->
            sendToFragment { putExtra("Progress", (progress * 100).toInt()) }
        }?.getOrNull()
        if (acquired == null) {
            Log.e("FirstTrackService", "no publication for $sku")
            return giveUp("DownloadProblem")
        }
        val asset = FileAsset(acquired.localFile)
        val publication = Streamer(this, listOfNotNull(LcpService(this)?.contentProtection()))
            .open(asset, password, allowUserInteraction = false).getOrNull()
        if (publication == null || publication.isRestricted) {
            // a refused book is not kept, as the e-book download does, so nothing offers it again
            publication?.close()
            asset.file.delete()
            BookStorage.deleteFirstTrack(sku, this)
            return giveUp("DownloadProblem")
        }
        UApplication.startServerWithCss(UApplication.server)
        OpenPublicationCoroutine(this, publication, UApplication.addPublicationToServer(publication, asset)).run()
    }

    /** Tells the screen [extra] and stops: nothing is handed over, so the next open of this book starts anew. */
    private fun giveUp(extra: String) {
        sendToFragment { putExtra(extra, true) }
        UApplication.setBookTitle("")
        stopSelf()
    }

    private fun sendToFragment(extras: Intent.() -> Unit) {
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("SampleAudioPlayService-to-fragment").apply(extras))
    }

    /**
     * Saves where the first track stands (0 once it has ended, so the player starts the next track at
     * its beginning), then starts AudioPlayerService with the book and stops.
     */
    suspend fun startMainPlayer(publication: Publication, url: URL) {
        position = if (isLoading) 0 else player?.currentPosition ?: 0
        player?.release()
        player = null
        ViewStateUpdateWithDurationCoroutine(this).run()
        val bundle = Bundle().apply {
            putSerializable("baseUrl", url)
            putParcelable("myBookResponseModel", book)
            putString("logoUrl", book?.customSellerLogo)
            putParcelable("PlayerPlayBackStatusKey", dao.getEbook(book?.sku!!, user?.userName!!))
            putFloat("keyVolumeCurrentValueLS", volume)
        }
        val intent = Intent(this, AudioPlayerService::class.java).apply {
            putPublication(publication)
            putExtra("bundle", bundle)
            putExtra("bookName", book?.name)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(intent) else startService(intent)
        stopSelf()
    }

    /** Without a saved state, the book's progress is sent through the sync worker. */
    fun startProgressSync() {
        val data = Data.Builder()
            .putString("userName", user?.userName)
            .putString("sku", book?.sku)
            .putBoolean("isEbook", false)
            .putString("deviceId", user?.deviceId)
            .build()
        WorkManager.getInstance(applicationContext)
            .enqueue(OneTimeWorkRequestBuilder<BookSyncWorkManger>().setInputData(data).build())
    }

    fun setLogo(bitmap: Bitmap) {
        logo = bitmap
    }

    fun updateNotificationFromService() {
        startForeground(12, AudioNotificationHelper.showTitleNotification(this, book?.name.orEmpty()))
    }

    override fun onDestroy() {
        player?.release()
        job.cancel()
        super.onDestroy()
    }

    private companion object {
        /** The licence service's book type for an audiobook (1 is an e-book, 3 a PDF). */
        const val AUDIOBOOK = 2
    }
}
