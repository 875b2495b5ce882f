/*
 * Runs one background work item per ISBN. It finds the stored EPUB for that ISBN, opens it through
 * a Readium streamer with LCP content protection and, if the publication is not restricted and has
 * audio resources, adds it to the app server and plays its first audio resource from the returned
 * base URL. onHandleWork must assign lcpService and streamer before processIsbn runs, since both
 * are lateinit and processPublication reads streamer. A client-action broadcast stops the service,
 * and onDestroy cancels every coroutine started from this scope.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import androidx.core.app.JobIntentService
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import java.io.File
import java.net.URL
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.readium.r2.lcp.LcpService
import org.readium.r2.shared.publication.ContentProtection
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.asset.FileAsset
import org.readium.r2.shared.publication.services.protectionError
import org.readium.r2.shared.publication.services.isRestricted
import org.readium.r2.streamer.Streamer
import uk.co.welvonia.glassboxx.UApplication
import timber.log.Timber
import uk.co.welvonia.glassboxx.dialogs.BookStorage

/**
 * Handles one ISBN per work item. It opens the stored EPUB through a Readium streamer with LCP
 * protection, adds it to the app server and plays an audio resource. Its coroutine scope uses the
 * IO dispatcher and is cancelled when the service is destroyed.
 */
class R2EpubHandlerService() : JobIntentService(), CoroutineScope {
    companion object {
        private const val NOTIFICATION_ID = 10001

        /**
         * Actions
         */
        private const val PROGRESS_ACTION =
            "uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.R2EpubHandlerService.Progress"
        private const val CLIENT_ACTION =
            "uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.R2EpubHandlerService.Client"


        /**
         * Exposes the private action string so other components can send the broadcast that
         * messageReceiver filters for.
         */
        val clientActionName: String
            get() = CLIENT_ACTION
    }

    private lateinit var streamer: Streamer

    /**
     * Read from the "ebook" extra, false when absent, and passed to BookStorage.getEpubPath to
     * choose which stored file to open.
     */
    var ebook: Boolean = false
        private set

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling its siblings or the scope.
     */
    private val serviceJob: Job = SupervisorJob()

    /**
     * Any launch with no dispatcher of its own runs on IO, and cancelling serviceJob cancels every
     * coroutine launched here.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + serviceJob

    private lateinit var lcpService: LcpService
    private var contentProtections = listOf<ContentProtection>()
    /**
     * An empty value means the intent carried no ISBN, which onHandleWork treats as nothing to do.
     */
    var isbn: String = ""
        private set

    override fun onHandleWork(intent: Intent) {
        Log.e("R2EpubHandlerService", "onHandleWork")
        isbn = intent.getStringExtra("ISBN") ?: ""
        ebook = intent.getBooleanExtra("ebook", false)
        password = intent.getStringExtra("PWD").toString()

        // Stops before any Readium or server setup when there is no ISBN.
        if (isbn.isEmpty()) {
            stopSelf()
            return
        }

        lcpService = LcpService(this)
            ?: throw Exception("liblcp is missing on the classpath")

        contentProtections = listOf(lcpService.contentProtection())

        streamer = Streamer(
            context = this@R2EpubHandlerService,
            contentProtections = this@R2EpubHandlerService.contentProtections
        )

        // The server is started here because processPublication later adds the publication to it.
        UApplication.startServerWithCss(UApplication.server)

        // Main replaces the IO dispatcher for this child, while serviceJob stays its parent, so
        // onDestroy still cancels it.
        val job = launch(Dispatchers.Main) {
            processIsbn()
        }
        // The work item, and with it the service, ends only once the book has been opened.
        runBlocking { job.join() }
    }

    /**
     * A null or blank path leads to onNoPublicationFound. Any other path is opened by
     * processPublication.
     */
    protected suspend fun processIsbn() {
        // Look up the locally stored book file
        var epubPath = BookStorage.getEpubPath(isbn, ebook, applicationContext)

        if (epubPath.isNullOrBlank()) {
            onNoPublicationFound()
        } else {
            processPublication(epubPath)
        }
    }

    protected suspend fun onNoPublicationFound() {
    }

    private var password: String = ""

    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Stops the service when the client action is broadcast
            Log.e("mMessageReceiver", "mMessageReceiver" + intent.action)
            if (intent.action == clientActionName) {
                Log.e("mMessageReceiver", "mMessageReceiver" + intent.action)
                stopSelf()
            }
        }
    }

    /**
     * Holds the current player so that a later playAudio call can release it.
     */
    private var player: SimpleExoPlayer? = null

    fun playAudio(publication: Publication, baseUrl: URL, ctx: Context) {
        val audioResource = publication.resources.filter { it.mediaType!!.isAudio }

        // With no audio resource it returns and leaves any existing player untouched.
        val firstAudio = audioResource.firstOrNull() ?: return
        val pathstring =
            baseUrl.toURI().toString() + firstAudio.href

        val playerR =
            SimpleExoPlayer.Builder(ctx).build()
        // The previous player is released before being replaced, so the service keeps only one.
        player?.release()
        player = playerR

        val mediaItem: MediaItem = MediaItem.fromUri(pathstring)

        playerR.setMediaItem(mediaItem)
        playerR.prepare()
        // Playback starts as soon as preparation has buffered enough media.
        playerR.setPlayWhenReady(true)
    }

    protected suspend fun processPublication(epubPath: String) {
        val file: File? = File(epubPath)
        val asset = FileAsset(file!!)

        // Open the publication.
        val result = streamer.open(
            asset = asset,
            allowUserInteraction = true,
            sender = this
        )

        if (result.isFailure) {
            val exception = result.exceptionOrNull()!! as Publication.OpeningException
            Log.e("Jordan", exception.message.toString())
            Timber.e(exception)
        }
        if (result.isSuccess) {
            val publication = result.getOrThrow()

            // Restricted publications only log their protection error.
            if (publication.isRestricted) {
                publication.protectionError?.let {
                    Timber.e(it)
                }
            } else {
                publication.let {
                    val audioResource = publication.resources.filter { it.mediaType!!.isAudio }
                    // The server is used only for publications that contain audio. Other
                    // publications are opened and then left unused.
                    if (audioResource.isNotEmpty()) {
                        // A null base URL from the server means no playback is started.
                        UApplication.addPublicationToServer(publication, asset)?.let {
                            // Playback runs on the main thread, where the player is built and then
                            // used.
                            launch(Dispatchers.Main) {
                                playAudio(
                                    publication, it, applicationContext
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        Log.e("Service", "onCreate")

        // Register Receiver; only this app sends the client action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(messageReceiver, IntentFilter(CLIENT_ACTION), Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(messageReceiver, IntentFilter(CLIENT_ACTION));

    }

    /**
     * Unregisters the receiver that onCreate registered and cancels all coroutines started from
     * this scope.
     */
    override fun onDestroy() {
        super.onDestroy()
        serviceJob.cancel()
        unregisterReceiver(messageReceiver)
    }
}
