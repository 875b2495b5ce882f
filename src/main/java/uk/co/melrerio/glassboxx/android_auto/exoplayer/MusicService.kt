/*
 * Exposes locally downloaded audiobooks to media browser clients and plays them through an
 * injected ExoPlayer bound to a media session. A client first gets a fixed root; onLoadChildren
 * then reads the user preferences once, keeps the audiobooks whose EPUB file exists on disk, and
 * returns them as playable items while building matching metadata. A play request goes through the
 * preparer to openNewBook, which opens the EPUB with the Readium streamer and turns its audio
 * resources into tracks served from a local publication URL. It then restores the saved position
 * from the DAO and prepares one concatenated source. Coroutine loops on mainScope save playback
 * state every second and recompute the completed percentage every two seconds, and onDestroy
 * cancels them before releasing the session and player.
 */
package uk.co.melrerio.glassboxx.android_auto.exoplayer

import uk.co.welvonia.glassboxx.di.AppModule
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import androidx.media.MediaBrowserServiceCompat

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.firebase.analytics.FirebaseAnalytics

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import media.library.audio.epub.track.data.model.EpubTrack

import org.readium.r2.shared.publication.asset.FileAsset
import org.readium.r2.shared.publication.services.isRestricted
import org.readium.r2.shared.publication.services.protectionError
import org.readium.r2.streamer.Streamer

import timber.log.Timber

import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.model.SavedTrackModel
import uk.co.welvonia.glassboxx.common.view.listener.ViewActionListener
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.preferences.UserData
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.melrerio.glassboxx.android_auto.exoplayer.callbacks.NotificationListener
import uk.co.melrerio.glassboxx.android_auto.exoplayer.callbacks.PlayerListener
import uk.co.melrerio.glassboxx.android_auto.exoplayer.callbacks.MusicPreparer

/**
 * onPrimaryAction and onSecondaryAction from ViewActionListener mark the start and end of a
 * listening span, which feeds the analytics event built in logListenEvent.
 */
class MusicService : BaseMusicService(), ViewActionListener {

    companion object {
        /**
         * Kept in the companion, so the value belongs to the class rather than one instance; it is
         * written from the player inside the notification sync callback.
         */
        private var currentDuration = 0L
    }

    @Inject
    lateinit var dataSourceFactory: DefaultDataSourceFactory
    /**
     * Audiobooks that passed the format and file-exists filter in onLoadChildren, replaced on each
     * browse of the root; openNewBook looks books up here by sku, so a request before any browse
     * finds nothing and returns early.
     */
    var bookTracks = listOf<MyBookResponseModel>()
    @Inject
    lateinit var exoPlayer: SimpleExoPlayer
    /**
     * One entry per book in bookTracks, in the same order, with the sku as media id; the preparer
     * callback resolves a requested id against this list.
     */
    var metadataList = listOf<MediaMetadataCompat>()

    var isPlaying = false
    @Inject
    lateinit var firebaseMusicSource: MusicSource
    /**
     * Set by openNewBook only after the publication opened; saveBookState skips its work while
     * this is null and logListenEvent needs it non-null.
     */
    var book: MyBookResponseModel? = null
    private lateinit var musicNotificationManager: MediaNotificationManager
    /**
     * Filled from preferencesFlow in onLoadChildren; openNewBook and saveBookState need its
     * userName.
     */
    var userData: UserData? = null

    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaSessionConnector: MediaSessionConnector

    var isPrepared = false

    private var currentMetadata: MediaMetadataCompat? = null
    /**
     * Per-track metadata of the open book; SessionDescriptionAdapter indexes it by player window,
     * so it must stay in the same order as the sources built from it.
     */
    var playlist: List<MediaMetadataCompat> = emptyList()

    private lateinit var musicPlayerEventListener: PlayerListener

    var epubTracks = listOf<EpubTrack>()

    /**
     * SupervisorJob keeps a failing child from cancelling its siblings; both scopes share it, so
     * cancelling mainScope also cancels work started on ioScope.
     */
    private val serviceJob = SupervisorJob()
    private val mainScope = CoroutineScope(Dispatchers.Main + serviceJob)
    private val ioScope = CoroutineScope(Dispatchers.IO + serviceJob)

    var queueMetadata = listOf<MediaMetadataCompat>()
    @Inject
    lateinit var streamer: Streamer

    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var dao: EbookPlayerDao

    /**
     * Wall-clock millis of the last onPrimaryAction; 0 means no span has started, and
     * onSecondaryAction then logs nothing.
     */
    private var playStartTime: Long = 0
    /**
     * Sum of all values in trackDurations, in milliseconds.
     */
    var totalDuration: Long = 0
    /**
     * Track index to duration in milliseconds, parsed from the book's track list by
     * countTotalDuration.
     */
    var trackDurations: HashMap<Int, Long> = hashMapOf()
    /**
     * Whole percent of the book heard, 0 to 100 in normal use, refreshed by the progress loop and
     * stored by saveBookState.
     */
    var percentCompleted: Long = 0

    private var progressJob: Job? = null

    override fun onCreate() {
        super.onCreate()
        mainScope.launch(Dispatchers.IO) {
        }
        // Lets a client open the app from the session; from Android 12 a mutability flag is
        // required, so FLAG_MUTABLE is passed there and 0 on older versions. The intent is null
        // when the package has no launch activity.
        val sessionActivityPendingIntent =
            packageManager?.getLaunchIntentForPackage(packageName)?.let { sessionIntent ->
                PendingIntent.getActivity(this, 0, sessionIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
            }
        mediaSession = MediaSessionCompat(this, "MusicService").apply {
            setSessionActivity(sessionActivityPendingIntent)
            isActive = true
        }
        // The browser service hands this token to connecting clients; without it they cannot
        // control the session.
        sessionToken = mediaSession.sessionToken
        val sessionToken = mediaSession.sessionToken
        val notificationListener = NotificationListener(this)

        // The sync callback copies player state into fields, and saveBookState later persists
        // isPlaying.
        musicNotificationManager =
            MediaNotificationManager(
                this,
                sessionToken,
                notificationListener,
                playbackStateSync = {
                    currentDuration = exoPlayer.duration
                    Log.e("DurTest", exoPlayer.currentPosition.toString())
                    currentTrackIndex = exoPlayer.currentWindowIndex
                    currentPosition = exoPlayer.currentPosition
                    isPlaying = exoPlayer.isPlaying

                })

        // Receives a requested media id, finds the book's metadata by id and opens that book
        // through preparePlayer.
        val publicationPreparer =  MusicPreparer(metadataList, firebaseMusicSource, {

            currentMetadata = metadataList.find { data ->
                data.description.mediaId == it
            }
            preparePlayer(queueMetadata, currentMetadata, true)
        })

        // The connector forwards session commands to the player, the preparer handles play
        // requests and the navigator builds the queue from playlist.
        mediaSessionConnector = MediaSessionConnector(mediaSession)
        mediaSessionConnector.setPlaybackPreparer(publicationPreparer)
        mediaSessionConnector.setQueueNavigator(SessionDescriptionAdapter(mediaSession))
        mediaSessionConnector.setPlayer(exoPlayer)
        this.musicPlayerEventListener =
            PlayerListener(this, userData?.userName, this)
        exoPlayer.addListener(musicPlayerEventListener)
        musicNotificationManager.showNotification(exoPlayer)
        // Starts the save loop, which runs for the service's whole lifetime.
        saveBookState()
    }


    /**
     * The connector is detached from the player before the session and player are released, so it
     * no longer calls into a released player.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
        mediaSessionConnector.setPlayer(null)
        mediaSession.run {
            isActive = false
            release()
        }
        exoPlayer.removeListener(musicPlayerEventListener)
        exoPlayer.release()
    }

    /**
     * Only the media id of mediaMetadata is used, as the sku; openNewBook suspends, so it runs in
     * mainScope with prepareBook as the step that loads the player.
     */
    private fun preparePlayer(
        dataSourceList: List<MediaMetadataCompat>,
        mediaMetadata: MediaMetadataCompat?, playNow: Boolean,
    ) {
        mainScope.launch {
            openNewBook(mediaMetadata?.description?.mediaId, ::prepareBook)
        }
    }

    // Restarts the job that recomputes the completed percentage of the book every two seconds
    private fun cancelOldBookProgress() {
        // Cancelling the previous job first keeps only one progress loop running per service.
        progressJob?.cancel("Cancel old book progress")
        progressJob = mainScope.launch {
            while (true) {
                if (exoPlayer != null) {
                    var timeCompleted = 0L
                    // Adds the full durations of tracks before the current window plus the
                    // position inside it. With {0:60000, 1:90000, 2:30000}, keys taken in index
                    // order and window 1 at 30000 ms, the sum is 90000 of 180000, so 50 percent.
                    for (key in trackDurations.keys.toList()) {
                        if (key != exoPlayer.currentWindowIndex) {
                            timeCompleted += trackDurations.get(key)!!
                        } else {
                            timeCompleted += exoPlayer.currentPosition
                            break
                        }
                    }
                    // With totalDuration 0 and nothing heard, 0/0 gives NaN, which toLong turns
                    // into 0.
                    percentCompleted = ((timeCompleted.toFloat() / totalDuration) * 100).toLong()
                }

                delay(1000 * 2)
            }
        }

    }
    var currentTrackIndex = 0
    var currentPosition = 0L
    /**
     * Sends a TapListen analytics event for the span since playStartTime; any exception, including
     * a null book hitting the !! checks, is caught and logged, and the event is then not sent.
     */
    fun logListenEvent() {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)

            // Formatted with the device's default locale and time zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val currentDateandTime: String = sdf.format(Date(System.currentTimeMillis()))

            bundle.putString("app_version", pInfo.versionName)
            bundle.putString("isbn", book!!.sku)
            bundle.putString("make", Build.MANUFACTURER)
            bundle.putString("model", Build.MODEL)
            bundle.putString("os", "Android " + Build.VERSION.RELEASE)
            bundle.putString(
                "type",
                "EAudioBook"
            )
            bundle.putString(
                "date",
                currentDateandTime
            )
            bundle.putString(
                "timeSpent", ((System.currentTimeMillis() - playStartTime) / 1000).toString()
            )
            Log.d("APSevent", bundle.getString("timeSpent")!!)
            Log.d("startplayer", "timespent  " + bundle.getString("timeSpent")!!)
            Log.d("startplayer", "timeForLog  " + playStartTime)
            bundle.putString(
                "percentCompleted", percentCompleted.toString()
            )
            Log.d("startplayer", "percentCompleted  " + bundle.getString("percentCompleted")!!)
            bundle.putString(
                "sellerId", book!!.sellerId
            )
            bundle.putString(
                "bookName", book!!.name
            )
            bundle.putString(
                "email", userData?.userName
            )
            Log.d("startplayer", "event logged")
            firebaseAnalytics.logEvent(
                "TapListen", bundle
            )

        } catch (e: Exception) {
            Log.e("logAudioBookListenEvent", e.message.toString())
        }
    }



    // method used to set up book with metadata
    protected suspend fun openNewBook(
        sku: String?,
        preparePlayer: (List<MediaMetadataCompat>, SavedTrackModel?) -> Unit,
    ) {
        // Throws on a null sku; the path is the book's local EPUB file.
        val ePubPath = BookStorage.getEpubPath(sku!!, false, applicationContext)
        val book = bookTracks.filter { myBook ->
            myBook.sku == sku
        }

        // No downloaded audiobook with this sku, so nothing is prepared.
        if (book.isEmpty()) return
        val audioBookTrackList = openPublication(ePubPath, book[0])
        Log.e("auto-test-prepareList", epubTracks.size.toString())
        // Cleared first so that when openPublication returns null the function returns with an
        // empty queue and no stale tracks.
        playlist = listOf()
        // Each track's media URI is its URL on the local publication server, and the cover URL
        // serves as both display icon and album art.
        playlist = audioBookTrackList?.map { audioBookTrack ->
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, audioBookTrack.artist)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, audioBookTrack.mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, audioBookTrack.title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, audioBookTrack.title)
                .putString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                    audioBookTrack.iconUri
                )
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, audioBookTrack.mediaUri)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, audioBookTrack.iconUri)
                .putString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                    audioBookTrack.artist
                )
                .putString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION,
                    audioBookTrack.artist
                )
                .build()
        } ?: return


        // Saved position for this user and sku, or null for a first play; userData must already be
        // loaded.
        val info =
            dao.getEbook(book[0].sku!!, userData?.userName!!)
        // The book is set before countTotalDuration because that method reads this.book's track
        // list.
        this.book = book[0]
        countTotalDuration()
        musicPlayerEventListener.updatePlayingBook(this.book!!)
        preparePlayer(playlist, info)




    }

    /**
     * Returns null when opening fails, when the publication is restricted or when the local server
     * gives no URL; otherwise one track per audio resource.
     */
    protected suspend fun openPublication(
        epubPath: String,
        book: MyBookResponseModel,
    ): List<EpubTrack>? {
        val asset = FileAsset(File(epubPath))

        val publication = streamer.open(
            asset,
            allowUserInteraction = true,
            sender = this
        )
        // A file that fails to open is deleted, so the existence check in onLoadChildren no longer
        // lists it.
        publication.onFailure {
            Log.e("Jordan", it.message.toString())
            try {
                asset.file.delete()
            } catch (e: Exception) {
            }
            Timber.e(it)
        }
        publication.onSuccess {
            if (it.isRestricted) {
                it.protectionError?.let {
                    Timber.e(it)
                    try {
                        asset
                    } catch (e: Exception) {
                    }
                }
                // onSuccess takes an inline lambda, so this return leaves openPublication itself.
                return null

            } else {
                // Serves the publication over the app's local server and yields its base URL, or
                // null.
                val publicationUrl = UApplication.addPublicationToServer(it, asset)

                publicationUrl?.let { url ->
                    val publicationTracks =
                        it.resources.filter { resource -> resource.mediaType!!.isAudio }.mapIndexed { index, link ->
                                val trackUrl =
                                    url.toURI().toString() + link.href
                                Log.e("trackUrl", trackUrl)
                            EpubTrack(
                                    (1 + index).toString(),
                                    (1 + index).toString(),
                                book.name!!,
                                trackUrl.toString(),
                                "${AppModule.INSTANCE.provideBaseUrl()}pub/media/catalog/product" + book.coverImage
                                )
                            }
                    return publicationTracks
                }

            }
        }
        return null
    }

    /**
     * Runs on the main thread because the player is driven from there.
     */
    protected fun prepareBook(
        tracks: List<MediaMetadataCompat>,
        savedState: SavedTrackModel?,
    ) {
        mainScope.launch(Dispatchers.Main) {
            var initialWindowIndex: Int
            var currentPlayerPosition: Long
            // A saved state restores both the track index and the position inside it; otherwise
            // playback starts at the top of the first track.
            if (savedState != null) {
                initialWindowIndex = savedState.trackNumber
                currentPlayerPosition = savedState.currentPlayingTime
            } else {
                initialWindowIndex = 0
                currentPlayerPosition = 0
            }
            exoPlayer.prepare(
                createMediaSources(
                    dataSourceFactory,
                    tracks
                )
            )
            // The seek is issued after prepare so the window index refers to the concatenated
            // source just set.
            exoPlayer.seekTo(
                initialWindowIndex,
                currentPlayerPosition
            )
            exoPlayer.playWhenReady = true
        }
    }

    // Every second stores the playback state of the current book and updates its recent-book progress
    fun saveBookState() {
        // Each pass waits one second, then stores a snapshot; while user or book is still null the
        // pass is skipped with continue.
        mainScope.launch {
            while (true) {
                delay(1000 * 1)
                try {
                    val user = (userData?: continue)
                    val book = book?: continue
                    // Stores the current window and position so prepareBook can resume from them
                    // later.
                    dao.insertEbook(SavedTrackModel(
                        user.userName!!,
                        book.sku!!,
                        exoPlayer.currentPosition,
                        exoPlayer.currentWindowIndex,
                        book.tracks!!.size,
                        isPlaying,
                        false

                    ))
                    // percentCompleted comes from the progress loop, truncated to an Int.
                    preferencesManager.addRecentBook(
                        book.sku!!,
                        percentCompleted.toInt(),
                        user,
                        isListened = true
                    )
                    Log.e("saveBookProgress","bookSaved ${percentCompleted}.toInt()")
                }catch (e:Exception){
                    // An exception here is logged and the loop simply tries again on the next
                    // pass.
                    Log.e("saveBookProgress",e.localizedMessage.toString())
                }

            }
        }
    }

    // Builds one progressive source per track URI and concatenates them into a single playlist source
    fun createMediaSources(dataSourceFactory: DefaultDataSourceFactory, trackList: List<MediaMetadataCompat>): ConcatenatingMediaSource {
        // Sources are appended in list order, so player window N is trackList[N], which is what
        // SessionDescriptionAdapter relies on.
        val sources = ConcatenatingMediaSource()
        for (track in trackList) {
            val mediaSource =  ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)))

            sources.addMediaSource(mediaSource)
        }
        return sources
    }



    /**
     * Parses each track's duration as h:m:s, m:s or plain seconds into milliseconds; "1:02:03"
     * gives 3600000 + 120000 + 3000 = 3723000. Any other number of parts counts as 0, and a
     * non-numeric part throws, which the catch logs, leaving the totals partly filled.
     */
    fun countTotalDuration() {
        try {
            trackDurations.clear()
            totalDuration = 0
            book?.tracks!!.forEachIndexed { index, track ->
                val durationList = track.duration?.split(":")
                var duration = 0L
                if (durationList != null && durationList.size == 3) {
                    duration = (durationList[0].toLong() * 60 * 60 * 1000) +
                            (durationList[1].toLong() * 60 * 1000) + (durationList[2].toLong() * 1000)
                }
                if (durationList != null && durationList.size == 2) {
                    duration =
                        (durationList[0].toLong() * 60 * 1000) + (durationList[1].toLong() * 1000)
                }
                if (durationList != null && durationList.size == 1) {
                    duration = (durationList[0].toLong() * 1000)
                }

                trackDurations.put(index, duration)
                Log.e("TrackDuration", duration.toString())
                Log.e("TrackDuration-", durationList.toString())
                totalDuration += duration
                // Each call cancels the previous loop, so after the last track a single progress
                // loop runs over the finished totals.
                cancelOldBookProgress()
            }
            Log.e("TrackDuration--", trackDurations.entries.toString())
            Log.e("TotalDuration", totalDuration.toString())
        } catch (e: Exception) {
            Log.e("countTotalDuration", e.localizedMessage.toString())
        }
    }


    /**
     * Supplies the queue entry for each player window from playlist; the two must have the same
     * length and order.
     */
    private inner class SessionDescriptionAdapter(
        mediaSessionCompat: MediaSessionCompat,
    ) :
        TimelineQueueNavigator(mediaSessionCompat) {
        override fun getMediaDescription(
            player: Player,
            windowIndex: Int,
        ): MediaDescriptionCompat {

            // Provide a description of the item at this index in the queue
            return playlist[windowIndex].description
                }

    }
    /**
     * Every client gets the same root id, with content-style extras that tell it how to lay out
     * browsable and playable items.
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?,
    ): MediaBrowserServiceCompat.BrowserRoot {
        // Tell browsing clients which content styles to use for browsable and playable items
        val extras = Bundle()
        extras.putBoolean("android.media.browse.CONTENT_STYLE_SUPPORTED", true)
        extras.putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 2)
        extras.putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1)
        return MediaBrowserServiceCompat.BrowserRoot("root_id", extras)
    }

    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>,
    ) {
        // Check if the request is for the root node
        if (parentId == "root_id") {
            Log.e("auto-test", "if $parentId")
            // Detaching lets the result be sent later from the coroutine below.
            result.detach()
            mainScope.launch{
                // Only the first preference emission is used: the list is sent, then cancel ends
                // this coroutine and with it the collection.
                preferencesManager.preferencesFlow.collect { data ->
                    userData = data
                    Log.e("auto-test", "auto-test")
                    // Keeps books whose format matches the audiobook string, ignoring case, and
                    // whose EPUB file exists on disk.
                    bookTracks = data?.myBooks?.let { listBooks ->
                        listBooks.filter { book->
                            BookStorage.getEpubPath(book.sku!!,false,applicationContext).let { path->
                                book.format.equals(
                                    applicationContext.getString(R.string.audiobook),
                                    true
                                ) && File(path).exists()
                            }
                        }
                    } ?: emptyList()
                    val mediaListing = bookTracks.map { book ->
                        MediaBrowserCompat.MediaItem(
                            MediaDescriptionCompat.Builder()
                                .setTitle(book.name)
                                .setSubtitle(book.author)
                                .setMediaId(book.sku)
                                .setIconUri(Uri.parse(
                                    "${AppModule.INSTANCE.provideBaseUrl()}pub/media/catalog/product${book.coverImage}"
                                ))
                                .build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                        )
                    }
                    // Rebuilt in the same order as the browse items and keyed by sku, so a
                    // selected item's id matches an entry the preparer can find.
                    metadataList = emptyList()
                    metadataList = bookTracks.map { book ->
                        MediaMetadataCompat.Builder()
                            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, book.author)
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, book.sku)
                            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, book.name)
                            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, book.name)
                            .putString(
                                MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                               "${AppModule.INSTANCE.provideBaseUrl()}pub/media/catalog/product${book.coverImage}"
                            )
                            .putString(
                                MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                                "${AppModule.INSTANCE.provideBaseUrl()}pub/media/catalog/product${book.coverImage}"

                            )
                            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, book.name)
                            .putString(
                                MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION,
                                book.name
                            )
                            .build()
                    }
                    result.sendResult(mediaListing.toMutableList())
                    cancel("no longer required")
                }
            }
        } else {
            Log.e("auto-test-else", "else $parentId  ")
            // Any parent other than the root is answered with an empty list.
            result.detach()
            mainScope.launch {
                for (item in bookTracks){
                    item.sku.equals(parentId, true)
                }
                result.sendResult(mutableListOf())
            }
        }
    }

    /**
     * Playback stops when the user removes the app's task.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        exoPlayer.apply {
            stop()
        }
    }

    /**
     * Starts a listening span for logListenEvent.
     */
    override fun onPrimaryAction() {
        Log.d("startplayer", "onPlayerStart")
        playStartTime = System.currentTimeMillis()
    }

    /**
     * Closes the span and logs it, only when a start time was recorded.
     */
    override fun onSecondaryAction() {
        Log.d("startplayer", "onPlayerPause")
        if (playStartTime != 0L) {
            logListenEvent()
        }
    }


}
