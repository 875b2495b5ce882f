/*
 * Builds and posts the audiobook player's system notifications and a separate "audio book
 * downloaded" alert, using colour and icon settings read from the app config for the current light
 * or dark theme. Each public builder reloads that config, then, under one shared lock, builds
 * PendingIntents, builds the notification, posts it and in most cases returns it. Playback-style
 * notifications all share id 12, so each new one replaces the last, and their buttons send the
 * broadcasts "move_previous_audio", "play__pause_audio" and "move_next_audio". On Android O and
 * later a notification channel is created before posting; older versions use channel-less
 * builders.
 */
package uk.co.welvonia.glassboxx.playback.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder

import org.json.JSONException
import org.json.JSONObject

import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.AudioPlayerActivity
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.dialogs.BookStorage

/**
 * A process-wide singleton, so the config fields below are shared by every caller and every
 * thread.
 */
object AudioNotificationHelper {
    /**
     * Monitor held while a notification is built and posted, so two callers cannot interleave
     * their cancel and notify calls on the same id.
     */
    private val lock = Any()
    /**
     * The "notification" object from the themed config section; it is overwritten each time
     * loadNotificationConfig succeeds.
     */
    private var notificationConfig: JSONObject? = null
    /**
     * ARGB colour used for the small-icon tint and the action labels; it stays 0 until a config
     * load succeeds.
     */
    private var notificationIconColor = 0
    /**
     * Drawable id used as the small icon, resolved by name at runtime; 0 means no matching
     * drawable was found or no load has succeeded yet.
     */
    private var notificationIconResId = 0

    /**
     * Registers the low-importance channel that every playback notification posts to; below
     * Android O it does nothing.
     */
    private fun createPlayerChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance lets the ongoing player notification appear without sound or a
            // heads-up popup.
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel = NotificationChannel(
                "uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.utils.CHANNEL_ID", "Glassboxx",
                importance
            )
            mChannel.description = "GlassboxxDescription"
            val notificationManager = context.getSystemService<NotificationManager>(
                NotificationManager::class.java
            )
            // Creating a channel whose id already exists does not duplicate it, so calling this
            // before every post is harmless; only the name and description can change after the
            // first creation.
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    /**
     * Registers the separate high-importance channel used only by the download-finished alert.
     */
    private fun createDownloadChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance lets the system show this alert as a heads-up notification, unlike
            // the player channel.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(
                "uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.utils.CHANNEL_ID1",
                "Glassboxx1",
                importance
            )
            mChannel.description = "GlassboxxDescription1"
            val notificationManager = context.getSystemService<NotificationManager>(
                NotificationManager::class.java
            )
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    /**
     * Builds the explicit Intent that opens AudioPlayerActivity for this book when the
     * notification body is tapped, carrying the book model and the "PWD" string.
     */
    private fun buildPlayerActivityIntent(
        context: Context,
        myBookResponseModel: MyBookResponseModel,
        pwd: String,
    ): Intent {
        val notificationIntent = Intent(context, AudioPlayerActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("myBookResponseModel", myBookResponseModel)
        bundle.putString("PWD", pwd)
        // The same two values are stored both inside a nested "bundle" extra and as top-level
        // extras, so the activity can read them either way.
        notificationIntent.putExtra("bundle", bundle)
        notificationIntent.putExtra("myBookResponseModel", myBookResponseModel)
        notificationIntent.putExtra("PWD", pwd)
        return notificationIntent
    }

    /**
     * Loads a string resource and, on Android 7.1 and later, tints its whole length with the given
     * colour; on older versions the text is returned without a colour.
     */
    private fun getMyActionText(stringId: Int, color: Int, context: Context): Spannable {
        val s = SpannableString(context.getText(stringId))
        // The span runs from 0 to s.length, so every character of the label takes the colour; the
        // flags value 0 applies no special span behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            s.setSpan(ForegroundColorSpan(color), 0, s.length, 0)
        }
        return s
    }

    /**
     * Load notification configuration from the application config
     */
    fun loadNotificationConfig(context: Context) {
        // Any missing key or wrongly typed value throws JSONException and jumps to the catch
        // before the remaining fields are assigned.
        try {
            val jsonObject = UApplication.getAppConfig()
            val configData: JSONObject
            // Picks the "darkMode" or "lightMode" section, and each section must contain a
            // "notification" object with "color" and "icon" strings.
            if (BookStorage.isNightMode(context)) {
                configData = jsonObject.getJSONObject("darkMode")
            } else {
                configData = jsonObject.getJSONObject("lightMode")
            }
            notificationConfig = configData.getJSONObject("notification")
            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB"; for example "#FF0000" gives
            // opaque red, 0xFFFF0000.
            notificationIconColor = Color.parseColor(notificationConfig?.getString("color"))
            // Looks up the icon string as a drawable name in this app's package; getIdentifier
            // returns 0 when no drawable has that name.
            notificationIconResId = context.getResources().getIdentifier(
                notificationConfig?.getString("icon"), "drawable",
                context.getPackageName()
            )
        } catch (e: JSONException) {
            // The failure is only printed, so fields keep whatever the last successful load set,
            // or 0 if none has succeeded.
            e.printStackTrace()
        }
    }

    /** Cancels the playback notification */
    fun cancelNotification(context: Context, myBookResponseModel: MyBookResponseModel?) {
        // Id 12 is shared by the playback, title-only and play/pause notifications, so this
        // removes whichever of them is showing; the download alert under id 13 is left alone.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(12)
    }

    /** Build playback notification */
    fun buildPlaybackNotification(
        context: Context,
        myBookResponseModel: MyBookResponseModel,
        itemIconBitMap: Bitmap?,
        isPlaying: Boolean,
        pwd: String,
        currentTrackNo: Int,
        totalTrackCount: Int,
    ): Notification {
        // Runs outside the lock, so the shared config fields are refreshed before the builders
        // below read them.
        loadNotificationConfig(context)

        // Everything from building the intents to posting the notification happens while holding
        // the shared lock.
        synchronized(lock) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Each intent carries only an action string and no target component, so it is
            // delivered to any receiver registered for that action.
            val previousIntent = Intent("move_previous_audio")
            previousIntent.setAction("move_previous_audio")
            val playIntent = Intent("play__pause_audio")
            playIntent.setAction("play__pause_audio")
            val nextIntent = Intent("move_next_audio")
            nextIntent.setAction("move_next_audio")

            val pendingIntentPrevious: PendingIntent
            val pendingIntentPlay: PendingIntent
            val pendingIntentNext: PendingIntent
            // All three use request code 12, but PendingIntents are matched by intent action too,
            // so the three actions still give three separate PendingIntents; FLAG_IMMUTABLE is
            // used from Android 6.0, where it first exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntentPrevious = PendingIntent.getBroadcast(
                    context, 12, previousIntent, PendingIntent.FLAG_IMMUTABLE
                )
                pendingIntentPlay = PendingIntent.getBroadcast(
                    context, 12, playIntent, PendingIntent.FLAG_IMMUTABLE
                )
                pendingIntentNext = PendingIntent.getBroadcast(
                    context, 12, nextIntent, PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                pendingIntentPrevious = PendingIntent.getBroadcast(
                    context, 12, previousIntent, PendingIntent.FLAG_UPDATE_CURRENT
                )
                pendingIntentPlay = PendingIntent.getBroadcast(
                    context, 12, playIntent, PendingIntent.FLAG_UPDATE_CURRENT
                )
                pendingIntentNext = PendingIntent.getBroadcast(
                    context, 12, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            // This activity intent is what the notification body opens, and it sits on top of the
            // back stack built below.
            val notificationIntent = buildPlayerActivityIntent(context, myBookResponseModel, pwd)

            // requestID is the current time truncated to an Int, so it can be negative; it changes
            // from one build to the next, which stops the system handing back an older
            // PendingIntent that carries a previous book's extras.
            val resultPendingIntent: PendingIntent?
            val requestID = System.currentTimeMillis().toInt()

            val resultStackBuilder = TaskStackBuilder.create(context)

            // Adds the parent activities that the manifest declares for AudioPlayerActivity, so
            // pressing Back after opening from the notification returns through them instead of
            // leaving the app.
            resultStackBuilder.addParentStack(AudioPlayerActivity::class.java)
            resultStackBuilder.addNextIntent(notificationIntent)

            // The immutable flag is chosen from Android 6.0 onward; older versions use
            // FLAG_UPDATE_CURRENT, so any matching PendingIntent takes the new extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                resultPendingIntent = resultStackBuilder.getPendingIntent(
                    requestID,
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                resultPendingIntent = resultStackBuilder.getPendingIntent(
                    requestID,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            // Before Android O there are no channels, so the builder is created without a channel
            // id.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Sub text is built from the track numbers; for example currentTrackNo 3 and
                // totalTrackCount 10 give "Track 3 of 10". Actions are added in the order
                // previous, play/pause, next, and the middle one shows the pause icon and label
                // when isPlaying is true, otherwise play; both forms send the same
                // "play__pause_audio" broadcast.
                val notificationBuilder = NotificationCompat.Builder(context)
                    .setSmallIcon(notificationIconResId)
                    .setColor(notificationIconColor)
                    .setContentTitle(myBookResponseModel.name)
                    .setContentText("Playing " + myBookResponseModel.name)
                    .setSubText("Track " + currentTrackNo + " of " + totalTrackCount)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setOngoing(true) // while playing, the user cannot dismiss the notification
                    .addAction(
                        NotificationCompat.Action(
                            R.drawable.icon_backward,
                            getMyActionText(R.string.previous_audio, notificationIconColor, context),
                            pendingIntentPrevious
                        )
                    )
                    // switch between play or pause icon/text
                    .addAction(
                        if (isPlaying)
                            NotificationCompat.Action(
                                R.drawable.player_notification_pause_default,
                                getMyActionText(R.string.pause_audio, notificationIconColor, context),
                                pendingIntentPlay
                            )
                        else
                            NotificationCompat.Action(
                                R.drawable.player_notification_play_default,
                                getMyActionText(R.string.play_audio, notificationIconColor, context),
                                pendingIntentPlay
                            )
                    )
                    .addAction(
                        NotificationCompat.Action(
                            R.drawable.notification_foward_default,
                            getMyActionText(R.string.next_audio, notificationIconColor, context),
                            pendingIntentNext
                        )
                    )
                    .setContentIntent(resultPendingIntent)
                // A large icon is set only when a cover bitmap was supplied; otherwise only the
                // small icon shows.
                if (itemIconBitMap != null) {
                    notificationBuilder.setLargeIcon(itemIconBitMap)
                }
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The old id-12 notification is removed before posting, so the new one is posted
                // as a fresh entry rather than updating the one already shown.
                notificationManager.cancel(12)
                val notification = notificationBuilder.build()
                notificationManager.notify(12, notification)
                return notification
            } else {
                // The player channel must exist before posting to it on Android O and later, so it
                // is created here on every build.
                createPlayerChannel(context)
                val notificationBuilder = NotificationCompat.Builder(
                    context,
                    "uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.utils.CHANNEL_ID"
                )
                    .setSmallIcon(notificationIconResId)
                    .setColor(notificationIconColor)
                    .setContentTitle(myBookResponseModel.name)
                    .setContentText("Playing " + myBookResponseModel.name)
                    .setSubText("Track " + currentTrackNo + " of " + totalTrackCount)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setOngoing(true) // while playing, the user cannot dismiss the notification
                    .addAction(
                        NotificationCompat.Action(
                            R.drawable.icon_backward,
                            getMyActionText(R.string.previous_audio, notificationIconColor, context),
                            pendingIntentPrevious
                        )
                    )
                    // switch between play or pause icon/text
                    .addAction(
                        if (isPlaying)
                            NotificationCompat.Action(
                                R.drawable.player_notification_pause_default,
                                getMyActionText(R.string.pause_audio, notificationIconColor, context),
                                pendingIntentPlay
                            )
                        else
                            NotificationCompat.Action(
                                R.drawable.player_notification_play_default,
                                getMyActionText(R.string.play_audio, notificationIconColor, context),
                                pendingIntentPlay
                            )
                    )
                    .addAction(
                        NotificationCompat.Action(
                            R.drawable.notification_foward_default,
                            getMyActionText(R.string.next_audio, notificationIconColor, context),
                            pendingIntentNext
                        )
                    )
                    .setContentIntent(resultPendingIntent)
                if (itemIconBitMap != null) {
                    notificationBuilder.setLargeIcon(itemIconBitMap)
                }
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(12)
                val notification = notificationBuilder.build()
                // The returned object and the one posted come from two separate build() calls on
                // the same builder, so they have the same content but are not the same instance.
                notificationManager.notify(12, notificationBuilder.build())
                return notification
            }
        }
    }

    /** Showing a notification when audio book is downloaded */
    fun showAudioBookDownloadedNotification(context: Context) {
        Log.e("SERVICE", "showAudioBookDownloadedNotification Notification")
        loadNotificationConfig(context)

        synchronized(lock) {
            // Only the id-13 download alert is posted here, so it appears alongside any playback
            // notification instead of replacing it.
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val notification: Notification
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Before Android O, heads-up display depends on PRIORITY_HIGH set on the
                // notification itself, and setAutoCancel(true) dismisses the alert once the user
                // taps it.
                val notificationBuilder = NotificationCompat.Builder(context)
                    .setSmallIcon(notificationIconResId)
                    .setColor(notificationIconColor)
                    .setContentTitle(context.getString(R.string.audio_book_downloaded))
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setVibrate(LongArray(0))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setOngoing(false)

                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notification = notificationBuilder.build()
                // Id 13 keeps the download alert apart from the id-12 playback notifications, and
                // a later download alert replaces an earlier one.
                notificationManager.notify(13, notification)
            } else {
                // Ensures the high-importance download channel exists before posting to it.
                createDownloadChannel(context)
                // On Android O and later the channel's importance decides how the alert is shown,
                // and setPriority has no effect there.
                val notificationBuilder =
                    Notification.Builder(
                        context,
                        "uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.utils.CHANNEL_ID1"
                    )
                        .setSmallIcon(notificationIconResId)
                        .setColor(notificationIconColor)
                        .setContentTitle(context.getString(R.string.audio_book_downloaded))
                        .setWhen(System.currentTimeMillis())
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setOngoing(false)

                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notification = notificationBuilder.build()
                notificationManager.notify(13, notification)
            }
        }
    }

    /** Showing notification with text only */
    fun showTitleNotification(
        context: Context,
        itemTitle: String,
    ): Notification {
        Log.e("SERVICE", "displaySampleTrackNotification Notification")
        // Refreshes the themed colour and icon before this simple "Playing" notification, which
        // has no buttons or content intent, is built under the lock.
        loadNotificationConfig(context)

        val notification: Notification
        synchronized(lock) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val playIntent = Intent("play__pause_audio")
            playIntent.setAction("play__pause_audio")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getBroadcast(
                    context, 12, playIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    context, 12, playIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            // Both branches build an ongoing notification whose title is itemTitle and whose text
            // is "Playing " followed by itemTitle; for example "Intro" gives "Playing Intro".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val notificationBuilder = NotificationCompat.Builder(context)
                    .setSmallIcon(notificationIconResId)
                    .setColor(notificationIconColor)
                    .setContentTitle(itemTitle)
                    .setContentText("Playing " + itemTitle)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setOngoing(true)

                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Replaces whatever is under id 12, including a full playback notification, with
                // this text-only one.
                notificationManager.cancel(12)
                notification = notificationBuilder.build()
                notificationManager.notify(12, notification)
            } else {
                // Posts to the same low-importance player channel as the full playback
                // notification.
                createPlayerChannel(context)
                val notificationBuilder = Notification.Builder(
                    context,
                    "uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.utils.CHANNEL_ID"
                )
                    .setSmallIcon(notificationIconResId)
                    .setColor(notificationIconColor)
                    .setContentTitle(itemTitle)
                    .setContentText("Playing " + itemTitle)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setOngoing(true)

                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(12)
                notification = notificationBuilder.build()
                notificationManager.notify(12, notificationBuilder.build())
            }
        }
        // Returns the notification assigned inside the lock; both branches assign it before
        // leaving the synchronized block.
        return notification
    }

    /** Showing notification with text and with play and pause action */
    fun showPlayPauseNotification(
        context: Context,
        isPlaying: Boolean,
        itemTitle: String,
        itemIconBitMap: Bitmap?,
    ): Notification {
        Log.e("SERVICE", "displaySampleTrackNotification Notification")
        // Builds a one-button notification that has a play/pause toggle but no previous or next
        // actions and no content intent.
        loadNotificationConfig(context)

        val notification: Notification
        synchronized(lock) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val playIntent = Intent("play__pause_audio")
            playIntent.setAction("play__pause_audio")

            val pendingIntentPlay: PendingIntent
            // Uses the same request code and action as the playback notification's middle button,
            // so both produce an equal PendingIntent and send the same "play__pause_audio"
            // broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntentPlay = PendingIntent.getBroadcast(
                    context, 12, playIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                pendingIntentPlay = PendingIntent.getBroadcast(
                    context, 12, playIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            // The sub text is always the fixed string "Track 1", whatever is actually playing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val notificationBuilder = NotificationCompat.Builder(context)
                    .setSmallIcon(notificationIconResId)
                    .setColor(notificationIconColor)
                    .setContentTitle(itemTitle)
                    .setContentText("Playing " + itemTitle)
                    .setSubText("Track 1")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .addAction(
                            if (isPlaying)
                                NotificationCompat.Action(
                                    R.drawable.player_notification_pause_default,
                                    getMyActionText(R.string.pause_audio, notificationIconColor, context),
                                    pendingIntentPlay
                                )
                            else
                                NotificationCompat.Action(
                                    R.drawable.player_notification_play_default,
                                    getMyActionText(R.string.play_audio, notificationIconColor, context),
                                    pendingIntentPlay
                                )
                    )
                // The cover bitmap is attached only when one is supplied, the same rule the
                // playback notification follows.
                if (itemIconBitMap != null) {
                    notificationBuilder.setLargeIcon(itemIconBitMap)
                }

                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(12)
                notification = notificationBuilder.build()
                notificationManager.notify(12, notification)
            } else {
                createPlayerChannel(context)
                // On Android O and later the platform Notification.Builder and Notification.Action
                // are used, since the builder here is not the compat one.
                val notificationBuilder = Notification.Builder(
                    context,
                    "uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.utils.CHANNEL_ID"
                )
                    .setSmallIcon(notificationIconResId)
                    .setColor(notificationIconColor)
                    .setContentTitle(itemTitle)
                    .setContentText("Playing " + itemTitle)
                    .setSubText("Track 1")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .addAction(
                            if (isPlaying)
                                Notification.Action(
                                    R.drawable.player_notification_pause_default,
                                    getMyActionText(R.string.pause_audio, notificationIconColor, context),
                                    pendingIntentPlay
                                )
                            else
                                Notification.Action(
                                    R.drawable.player_notification_play_default,
                                    getMyActionText(R.string.play_audio, notificationIconColor, context),
                                    pendingIntentPlay
                                )
                    )
                if (itemIconBitMap != null) {
                    notificationBuilder.setLargeIcon(itemIconBitMap)
                }

                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(12)
                notification = notificationBuilder.build()
                // As with the other id-12 builders, the old entry is cancelled first and a second
                // build() is posted, while the earlier built instance is the one returned.
                notificationManager.notify(12, notificationBuilder.build())
            }
        }
        // The returned notification matches the one just posted under id 12.
        return notification
    }
}
