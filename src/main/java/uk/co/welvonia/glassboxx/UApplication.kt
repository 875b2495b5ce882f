/*
 * Sets up the app process: it loads a per-app JSON configuration from the assets, prepares a local
 * Readium server on a free port, picks the storage directory and watches the car connection. The
 * companion object holds process-wide state behind static getters and setters: playback position,
 * the current book, the loaded and open flags, the server URL and the server itself. Other screens
 * read and write this state directly. The order in onCreate matters. The context and configuration
 * are set before injection runs, and the server must be built before any of the server helpers in
 * the companion are called.
 */
package uk.co.welvonia.glassboxx

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import android.util.Log
import androidx.car.app.connection.CarConnection
import androidx.work.Configuration
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.asset.PublicationAsset
import org.readium.r2.streamer.server.Server
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.AudioPlayerService
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.FirstTrackService
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.melrerio.glassboxx.android_auto.exoplayer.MusicService
import uk.co.welvonia.glassboxx.work.injection.factory.AppWorkerFactory
import java.io.File
import java.io.IOException
import java.net.ServerSocket
import java.util.Properties

/**
 * Implements Configuration.Provider so WorkManager builds its workers through the injected
 * AppWorkerFactory instead of its default factory.
 */
class UApplication: InjectableApplication(), Configuration.Provider {

    /**
     * Every field here lives for the whole process and is shared by all callers, so a value set by
     * one screen is what the next screen reads.
     */
    companion object Companion {
        private var appName = "Glassboxx"
        private var appConfig = JSONObject()
        private var appContext: Context? = null
        private var bookTitle = ""
        private var bookId = ""
        private var currentChapter = ""
        /**
         * A value of -1 for progress or index means no track is selected; resetPlayback puts both
         * back to this state.
         */
        private var trackProgress : Int = -1
        private var trackIndex : Int = -1
        private var lastUpdateTime: Long = 0L
        private var loaded = false
        private var publicationOpen = false
        private var serverUrl = ""
        private var androidAutoConnected = false

        private var myBooksPagination = false

        fun setTrackProgress(value: Int) {
            trackProgress = value
        }

        fun setTrackIndex(value: Int) {
            trackIndex = value
        }

        fun setLastUpdateTime(value: Long) {
            lastUpdateTime = value
        }

        fun setPublicationOpen(value: Boolean) {
            publicationOpen = value
        }

        fun setCssFixInjected(value: Boolean) {
            cssFixInjected = value
        }

        /**
         * Records whether the selection CSS is loaded on the running server: stopServer clears it
         * and a successful startServerWithCss sets it.
         */
        private var cssFixInjected = false

        /**
         * Does nothing if the server is not running. It reads the lateinit server, so calling it
         * before onCreate has assigned one throws UninitializedPropertyAccessException.
         */
        fun stopServer(){
            if (server.isAlive) {
                server.stop();
                setCssFixInjected(false)
            }
        }

        /**
         * Acts only when the given server is stopped. A failed start is swallowed, so the second
         * isAlive check decides whether the CSS is registered. The CSS forces user-select auto on
         * every element so reader text stays selectable, and it is loaded as a Style resource
         * named fix-select.css.
         */
        fun startServerWithCss(server: Server) {
            if (!server.isAlive) {
                try {
                    server.start();
                } catch (e: IOException) {
                    // On ignore l'échec du démarrage, isAlive est vérifié juste après
                }
                if (server.isAlive) {
                    val customCss = """
                            * {
                            user-select: auto !important;
                            -webkit-user-select: auto !important;
                            }
                            """

                    server.loadCustomResource(
                        customCss.byteInputStream(),
                        "fix-select.css",
                        org.readium.r2.shared.Injectable.Style
                    )
                    setCssFixInjected(true)
                }
            }
        }

        /**
         * Puts the playback trackers back to their start values: time 0, index -1, progress -1.
         */
        fun resetPlayback(){
            setLastUpdateTime(0) // mettre à jour le temps d'update (dernier check)
            setTrackIndex(-1) // On remet l'index du Track à -1
            setTrackProgress(-1) // On remet la progression à -1
        }

        fun getAppName(): String {
            return appName
        }

        fun getAppConfig(): JSONObject {
            return appConfig
        }

        fun getAppContext(): Context? {
            return appContext
        }


        fun getCurrentChapter(): String {
            return currentChapter
        }

        fun getBookTitle(): String {
            return bookTitle
        }

        fun setCurrentChapter(currentChapter: String) {
            this.currentChapter = currentChapter
        }

        fun setBookTitle(bookTitle: String) {
            this.bookTitle = bookTitle
        }

        fun getBookId(): String {
            return bookId
        }

        fun setBookId(bookId: String) {
            this.bookId = bookId
        }

        fun getPendingRequestCode(): Int {
            return pendingRequestCode
        }

        fun isPaginationEnabled(): Boolean {
            return myBooksPagination
        }

        /**
         * Fixed request codes 111 and 222; nothing in this class changes them after start-up.
         */
        private var pendingRequestCode = 111
        private var alternateRequestCode = 222

        fun getAlternateRequestCode(): Int {
            return alternateRequestCode
        }

        private var connectivityManager: ConnectivityManager? = null

        fun isLoaded(): Boolean {
            return loaded
        }

        fun setLoaded(loaded: Boolean) {
            this.loaded = loaded
        }

        /**
         * Assigned in onCreate with the port reserved there; every server helper in the companion
         * depends on this having run.
         */
        lateinit var server: Server

        private var serverPort = 0

        fun getServerUrl(): String {
            return serverUrl
        }

        fun setServerUrl(url: String) {
            serverUrl = url
        }

        /**
         * Set in onCreate from resolveStorageDirectory, so it always ends with a slash.
         */
        private lateinit var r2Directory: String
        fun getR2Directory(): String {
            return r2Directory
        }

        fun isAndroidAutoConnected(): Boolean {
            return androidAutoConnected
        }

        fun isPublicationOpen():Boolean{
            return publicationOpen
        }

        /**
         * Registers the publication with the shared server. It passes a user-properties file at
         * filesDir/<Style rawValue>/UserProperties.json and returns the URL that the server gives
         * back for the publication.
         */
        fun addPublicationToServer(
            publication: Publication,
            asset: PublicationAsset
        ): java.net.URL {
            val userSettingsUrl =
                "${getAppContext()?.filesDir?.path}/${org.readium.r2.shared.Injectable.Style.rawValue}/UserProperties.json"

            return server.addPublication(publication, userPropertiesFile = File(userSettingsUrl));
        }

    }

    /**
     * Gates the logcat capture, the connectivity receiver and the signal listener in onCreate;
     * with false none of them is set up.
     */
    private var networkMonitoringEnabled = false

    override fun onCreate() {
        // Set first so the companion getters work for the rest of onCreate. The configuration is
        // read before super.onCreate, whose injection builds the REST client from its baseURL.
        appContext = this

        /* Charger l'application Code */
        loadAppConfig()
        super.onCreate()

        if (networkMonitoringEnabled) {
            wifiManager = getSystemService(WIFI_SERVICE) as WifiManager

            startLogcatCapture()

            connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(connectivityReceiver, filter)

            signalListener = SignalStrengthListener()
            telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager!!.listen(signalListener!!, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
        }


        // Réserver un port libre pour le serveur local
        val socket = ServerSocket(0)
        val localPort = socket.localPort
        socket.close()
        serverPort = socket.localPort
        server = Server(serverPort, applicationContext)

        // Resolved after the configuration so that the storage choice in config.properties is
        // applied before any caller reads getR2Directory.
        r2Directory = resolveStorageDirectory()

        // The connection-type LiveData is observed with no lifecycle owner, so every state change
        // for the rest of the process reaches onConnectionStateChanged.
        CarConnection(this).apply {
            type.observeForever { state -> onConnectionStateChanged(state) }
        }
    }

    lateinit var workerFactory: AppWorkerFactory

    /**
     * Builds the configuration with the injected factory, so workerFactory must already be set
     * when WorkManager asks for it.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        val builder = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
        return builder
    }

    /**
     * Both projection and native connection types count as connected. On disconnect the car-side
     * MusicService is stopped; on connect the phone-side FirstTrackService and AudioPlayerService
     * are stopped, so the two sets of players are not left running together.
     */
    fun onConnectionStateChanged(connectionState: Int) {
        // Android Auto Connected

        // Changer l'état de l'appareil
        androidAutoConnected = connectionState == CarConnection.CONNECTION_TYPE_PROJECTION || connectionState == CarConnection.CONNECTION_TYPE_NATIVE
        Log.e("AndAuto", androidAutoConnected.toString())
        // S'assurer que le service est éteint
        if(!androidAutoConnected)getAppContext()?.stopService(Intent(getAppContext(), MusicService::class.java))

        // S'assurer que les  services de lecture soit éteints
        if(androidAutoConnected){
            getAppContext()?.stopService(Intent(getAppContext(), FirstTrackService::class.java))
            getAppContext()?.stopService(Intent(getAppContext(), AudioPlayerService::class.java))
        }
    }

    /**
     * Clears the logcat buffer, then starts a logcat process that keeps writing to log/logcat.txt
     * under the book data directory. mkdir creates only the last folder, so the data directory
     * must already exist.
     */
    fun startLogcatCapture() {
        val dir =
            File("${BookStorage.getDataDir(applicationContext)}/log")
        val logFile = File(dir, "logcat.txt")

        if (!dir.exists()) dir.mkdir()

        try {
            Runtime.getRuntime().exec("logcat -c")
            Runtime.getRuntime().exec("logcat -f $logFile")
        } catch (e: IOException) {
            Log.e("addLogs()", e.message!!)
            e.printStackTrace()
        }

    }

    /**
     * Scans the JSON array and keeps the first object whose appName equals getAppName(), storing
     * it in appConfig. It returns null when nothing matches or the text does not parse; in both
     * cases appConfig keeps its previous value.
     */
    private fun findAppConfig(config: String): JSONObject? {
        return try {
            val allConfigs = JSONArray(config)
            for (index in 0 until allConfigs.length()) {

                val configObject = allConfigs.getJSONObject(index)
                if (getAppName().contentEquals(configObject.getString("appName"))) {
                    appConfig = configObject
                    return configObject
                }
            }

            null
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reads the whole asset into one buffer and decodes it as UTF-8. On an IO error the text
     * becomes "null", which JSONArray rejects, so findAppConfig returns null.
     */
    private fun loadAppConfig(){
        // Read the configs from assets > app_config.json
        var json: String
        try {
            val inputStream = assets.open("app_config.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, Charsets.UTF_8)

        } catch (ex: IOException) {
            ex.printStackTrace()
            json = "null"
        }


        // get node : "appName"
        findAppConfig(json)
        // Read from whichever object findAppConfig stored, so the flag belongs to the entry
        // matching the app name.
        myBooksPagination = appConfig.getBoolean("myBooksPagination")
    }

    /**
     * useExternalFileDir in config.properties defaults to false. For example, with true the result
     * is the external files directory path with "/" appended; otherwise it is filesDir with "/".
     */
    private fun resolveStorageDirectory(): String {
        /* Charger le cas si on utilise la directory INTERNE or EXTERNAL */
        val properties = Properties()
        val inputStream = applicationContext.assets.open("configs/config.properties")
        inputStream.use { properties.load(it) }


        // Deciding on the storage location
        val useExternalFileDir: Boolean =  java.lang.Boolean.parseBoolean(properties.getProperty("useExternalFileDir", "false"))

        return (if (useExternalFileDir) applicationContext.getExternalFilesDir(null)
            ?.path else applicationContext.filesDir?.path) + "/"
    }

    /**
     * Each connectivity broadcast triggers a full recheck of all networks, not only the one that
     * changed.
     */
    private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkNetworks()
        }
    }

    private var wifiManager: WifiManager? = null
    private var telephonyManager: TelephonyManager? = null
    private var signalListener: SignalStrengthListener? = null

    /**
     * Listens for signal strength changes and logs the GSM reading, first in ASU and then
     * converted to dBm.
     */
    class SignalStrengthListener : PhoneStateListener() {
        private var gsmStrength = 0


        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrength)

            // Récupérer la force du signal GSM (en ASU)
            gsmStrength = signalStrength.gsmSignalStrength
            Log.e(
                "checkNetworks",
                "Mobile signal strength: mSignalStrength Before $gsmStrength"
            )
            // Conversion ASU -> dBm
            gsmStrength = 2 * gsmStrength - 113
            Log.e(
                "checkNetworks",
                "Mobile signal strength: mSignalStrength AFter$gsmStrength"
            )
        }
    }

    /**
     * ORs the connected state of every network of each type, so one connected Wi-Fi network makes
     * wifi true. It dereferences connectivityManager and wifiManager, which are only assigned when
     * network monitoring is enabled.
     */
    fun checkNetworks() {
        val networkInfos = connectivityManager!!.allNetworks
        var wifi = false
        var mobile = false

        for (network in networkInfos) {
            val networkInfo = connectivityManager!!.getNetworkInfo(network)
            if (networkInfo!!.type == ConnectivityManager.TYPE_WIFI) {
                wifi = wifi or networkInfo.isConnected
            }
            if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                mobile = mobile or networkInfo.isConnected
            }
        }

        Log.e("checkNetworks", "Wifi connected: $wifi")
        Log.e("checkNetworks", "Mobile connected: $mobile")


        // Wi-Fi details are logged only while Wi-Fi is switched on and the manager returns
        // connection info.
        if (wifiManager!!.isWifiEnabled) {
            val wifiinfo = wifiManager!!.connectionInfo
            if (wifiinfo != null) {
                Log.e(
                    "checkNetworks",
                    "Wifi data: " + wifiinfo.ssid + "::::" + wifiinfo.rssi + ":::" + wifiinfo + wifiinfo.frequency + "::" + wifiinfo.linkSpeed
                )
            }
        }
    }


}
