/*
 * Opens an LCP-protected EPUB or PDF, named by the ISBN in the launching intent, in a reader
 * screen. onCreate stops any running preview or audio services, builds a Streamer with the LCP
 * content protection and starts importBook. That opens a local copy through processPublication, or
 * else downloads one through importPublication and then openPublication. Both paths end in
 * launchReader or in an alert. An expired license offers deletion through the view model, whose
 * Deleted state sends the user to HomeActivity. Coroutines run on the Main dispatcher plus the job
 * field, which onDestroy cancels.
 */
package uk.co.welvonia.glassboxx.app_screens.reader_screen.view

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.net.URL
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import org.readium.r2.bookshelf.BookRepository
import org.readium.r2.bookshelf.BookshelfViewModel
import org.readium.r2.catalogs.CatalogViewModel
import org.readium.r2.db.BookDatabase
import org.readium.r2.db.BooksDao
import org.readium.r2.epub.EpubActivity
import org.readium.r2.lcp_r2.LcpService
import org.readium.r2.reader.VisualReaderActivity
import org.readium.r2.shared.extensions.putPublication
import org.readium.r2.shared.publication.ContentProtection
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.asset.FileAsset
import org.readium.r2.shared.publication.services.isRestricted
import org.readium.r2.shared.publication.services.protectionError
import org.readium.r2.shared.util.mediatype.MediaType
import org.readium.r2.streamer.Streamer
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.AudioPlayerService
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.FirstTrackService
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.PreviewService
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.ServiceRunningChecker
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.app_screens.reader_screen.viewmodel.EbookDownloadViewModel
import uk.co.welvonia.glassboxx.binding.ActivityEbookDownloadBinding
import uk.co.welvonia.glassboxx.dialogs.AlertDialogs
import uk.co.welvonia.glassboxx.dialogs.BookStorage

class EbookDownloadActivity : EbookDownloadBaseActivity(), CoroutineScope {
    private lateinit var alertBuilder: AlertDialog.Builder
    private var ebookLoadingDialog: AlertDialog? = null
    private lateinit var progressDialog: ProgressDialog
    private var booksDao: BooksDao? = null
    private var bookRepository: BookRepository? = null
    private var bookshelfViewModel: BookshelfViewModel? = null
    private var catalogViewModel: CatalogViewModel? = null
    lateinit var job: Job
    private lateinit var streamer: Streamer
    /**
     * 1 marks an EPUB and 3 a PDF; onCreate sets it from the "ebook" extra, and it picks the
     * storage paths, media types and reader activity.
     */
    private var bookType: Int = 1
    private var ebook = false
    private var password: String = ""
    /**
     * Style resource id resolved by configureAppUi; it stays 0 if the config lookup throws a
     * JSONException.
     */
    private var progressDailogStlye: Int = 0
    private lateinit var lcpService: LcpService
    private var contentProtections: List<ContentProtection> = emptyList()
    private var sellerId: String = ""
    private var isbn: String = ""

    private lateinit var binding: ActivityEbookDownloadBinding

    private val viewModel: EbookDownloadViewModel by viewModels()
    /**
     * The getter reads job on every access, so each launch joins whichever Job is stored at that
     * moment.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    fun isEbook() = ebook
    fun getUserPassword() = password
    fun getContentBookType() = bookType
    fun getIsbn() = isbn
    fun getSellerId() = sellerId

    /**
     * A new dialog is built on each call and kept in ebookLoadingDialog, so onDestroy,
     * launchReader and the restriction branches can dismiss it. It is cancelable, but the cancel
     * listener does nothing, so cancelling only hides it while loading goes on.
     */
    private fun showAlertDialog() {
        alertBuilder = AlertDialog.Builder(this, progressDailogStlye)
        alertBuilder.setTitle("Please wait ...")
        val trackDownMessage: String = if (ebook) {
            "We are loading the eBook..."
        } else {
            "We are loading the PDF..."
        }
        alertBuilder.setMessage(trackDownMessage)
        alertBuilder.setOnCancelListener(
            DialogInterface.OnCancelListener { ignoreDialogCancel(it) }
        )
        alertBuilder.setCancelable(true)
        ebookLoadingDialog = alertBuilder.create()
        ebookLoadingDialog!!.show()
    }

    private fun ignoreDialogCancel(dialog: DialogInterface) {

    }

    /**
     * Runs on Main through this activity's own scope. The negative button cancels job, which stops
     * the running import coroutine and its children, then shows the finishing alert. The bar is
     * filled by downloadProgress on a 0 to 100 scale.
     */
    fun showIncrementalProgress() {
        launch(Dispatchers.Main) {
            progressDialog.setCanceledOnTouchOutside(false)
            if (bookType == 1)
                progressDialog.setTitle(resources.getString(R.string.progress_wait_while_downloading_book))
            else progressDialog.setTitle(resources.getString(R.string.progress_wait_while_downloading_pdf_book))
            progressDialog.setCancelable(false)
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog.setProgress(0)
            progressDialog.setButton(
                ProgressDialog.BUTTON_NEGATIVE,
                "cancel",
                DialogInterface.OnClickListener { dialog: DialogInterface, id: Int ->

                    job.cancel("user cancelled")
                    AlertDialogs.showFinishingAlert(
                        this@EbookDownloadActivity,
                        "",
                        resources.getString(R.string.error_gb_009)
                    )
                })
            progressDialog.show()
        }
    }

    /**
     * Reuses progressDialog as it was last configured; hideProgress only hides it, so it can be
     * shown again here.
     */
    fun showProgress() {
        lifecycleScope.launch(Dispatchers.Main) {
            progressDialog.show()
        }
    }

    /**
     * Follows the app config: darkMode or lightMode, then readerScreen, then popup, then
     * progressDialogStyle. The style name is turned into a resource id with getIdentifier. It must
     * run before the dialogs are built, because ProgressDialog and AlertDialog.Builder take this
     * id as their theme.
     */
    fun configureAppUi() {
        try {
            val configSecondStage: JSONObject = if (BookStorage.Helper.isNightMode(this)) {
                UApplication.getAppConfig().getJSONObject("darkMode")
            } else {
                UApplication.getAppConfig().getJSONObject("lightMode")
            }
            val readerScreenObject = configSecondStage.getJSONObject("readerScreen")
            val popup = readerScreenObject.getJSONObject("popup")
            progressDailogStlye = resources.getIdentifier(
                popup.getString("progressDialogStyle"),
                "style",
                packageName
            )

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEbookDownloadBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.loadUserData()

        booksDao = BookDatabase.getDatabase(this).booksDao()
        bookRepository = BookRepository(booksDao!!)
        bookshelfViewModel = ViewModelProvider(this).get(BookshelfViewModel::class.java)
        catalogViewModel = ViewModelProvider(this).get(CatalogViewModel::class.java)

        job = Job()
        // Called before progressDialog is created so that the dialog gets the configured style.
        configureAppUi()
        if (ServiceRunningChecker.isServiceRunning(this, PreviewService::class.java)) {
            val intent = Intent(this, PreviewService::class.java)
            stopService(intent)
        }
        if (ServiceRunningChecker.isServiceRunning(this, FirstTrackService::class.java)) {
            val intent = Intent(this, FirstTrackService::class.java)
            stopService(intent)
        }
        if (ServiceRunningChecker.isServiceRunning(this, AudioPlayerService::class.java)) {
            val intent = Intent(this, AudioPlayerService::class.java)
            stopService(intent)
        }

        progressDialog = ProgressDialog(this, progressDailogStlye)

        // getStringExtra gives null for a missing extra, and toString on that null yields the text
        // "null", so these fields are never null.
        isbn = intent.getStringExtra("ISBN").toString()
        // The key "sellerid/" is written back unchanged in launchReader, so the reader receives it
        // under the same key.
        sellerId = intent.getStringExtra("sellerid/").toString()
        ebook = intent.getBooleanExtra("ebook", false)
        password = intent.getStringExtra("PWD").toString()

        // For example, ebook=false gives bookType 3, so the PDF paths and VisualReaderActivity are
        // used.
        bookType = if (ebook) 1 else 3
        Log.e("bookType", bookType.toString())

        viewModel.bookIsbn = isbn

        lcpService = LcpService(this) ?: throw Exception("liblcp is missing on the classpath")

        // listOfNotNull drops a null protection, so the Streamer then gets an empty list.
        contentProtections = listOfNotNull(lcpService.contentProtection())

        streamer = Streamer(
            this,
            contentProtections = contentProtections
        )

        // launch takes Main plus the first Job as its parent. The returned child replaces job, so
        // later launches become children of this import coroutine, and cancelling job stops them
        // all.
        job = launch {
            UApplication.startServerWithCss(UApplication.server)
            importBook()
        }
        listenViewModelEvents()
    }

    /**
     * Dismisses any showing dialog before super.onDestroy, then cancels job so the import cannot
     * go on after the activity is gone.
     */
    override fun onDestroy() {
        if (ebookLoadingDialog != null && ebookLoadingDialog!!.isShowing) {
            ebookLoadingDialog!!.dismiss()
        }
        progressDialog.dismiss()
        job.cancel()
        super.onDestroy()
    }

    /**
     * A non-blank stored path means a local copy is opened directly; a null or blank path means
     * the publication is acquired through LCP first.
     */
    protected suspend fun importBook() {
        val bookPath: String? = if (bookType == 3) {
            BookStorage.Helper.getPdfPath(isbn, applicationContext)
        } else {
            BookStorage.Helper.getEpubPath(isbn, ebook, applicationContext)
        }
        if (!bookPath.isNullOrBlank()) {
            processPublication(bookPath)
        } else {
            importPublication()
        }
    }

    /**
     * launchWhenStarted collects only while the activity is started. Deleting shows the progress
     * dialog. Deleted hides it and starts HomeActivity in a cleared new task, passing the user
     * name from viewModel.userData. Every other state is ignored.
     */
    fun listenViewModelEvents() {
        lifecycleScope.launchWhenStarted {
            viewModel.state.collect { state ->
                when (state) {
                    is EbookDownloadViewModel.UiState.Deleting -> {
                        showProgress()
                    }
                    is EbookDownloadViewModel.UiState.Deleted -> {
                        hideProgress()
                        val intent =
                            Intent(this@EbookDownloadActivity, HomeActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        val userdata = viewModel.userData
                        intent.putExtra("keyUserName", userdata?.userName)
                        startActivity(intent)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Passed to the expired-book alert; the deletion it starts drives the Deleting and Deleted
     * states handled in listenViewModelEvents.
     */
    fun bookExpiredCallback() {
        viewModel.deletePublication()
    }

    fun hideProgress() {
        // Launched on Main so it can be called from callbacks on other threads; isShowing guards
        // against hiding a dialog that is not shown.
        lifecycleScope.launch(Dispatchers.Main) {
            if (progressDialog.isShowing) {
                progressDialog.hide()
            }
        }
    }

    /**
     * Treats progress as a fraction: 0.425 gives (42.5).toInt() = 42 on the dialog bar.
     */
    protected fun downloadProgress(progress: Double) {
        Log.e("progerss", progress.toString())
        progressDialog.progress = (progress * 100).toInt()
    }

    /**
     * The license file for this ISBN and type is passed to acquirePublication, which reports
     * progress through downloadProgress. On success the downloaded file is wrapped as an
     * LCP-protected PDF or an EPUB and opened. On failure the error is logged and the finishing
     * alert shown.
     */
    protected suspend fun importPublication() {

        showIncrementalProgress()
        val bookPath = if (bookType == 3) {
            File(BookStorage.Helper.getPdfLicensePath(isbn, applicationContext))
        } else {
            File(BookStorage.Helper.getLicensePath(isbn, ebook, applicationContext))
        }

        Log.e("bookPath", bookPath.absolutePath)

        lcpService.acquirePublication(bookPath, isbn, bookType, ::downloadProgress)
            .onSuccess { publicationAsset: LcpService.AcquiredPublication ->

                if (bookType == 3) {
                    val libraryAsset = FileAsset(
                        publicationAsset.localFile,
                        MediaType.LCP_PROTECTED_PDF
                    )
                    openPublication(libraryAsset)
                } else {
                    val libraryAsset = FileAsset(
                        publicationAsset.localFile,
                        MediaType.EPUB
                    )
                    openPublication(libraryAsset)
                }

            }
            .onFailure {


                Log.e("importPublication", it.message.toString())

                Timber.e(it)

                AlertDialogs.showFinishingAlert(
                    this,
                    "",
                    resources.getString(R.string.error_gb_009)
                )

            }


    }

    /**
     * Swaps the download progress dialog for the loading dialog, then opens the asset with the
     * stored password and no user interaction. A restricted result ends in an alert and the file
     * is deleted. Otherwise the publication is served locally and the reader is launched.
     */
    protected suspend fun openPublication(libraryAsset: FileAsset) {

        hideProgress()

        showAlertDialog()

        streamer.open(libraryAsset, password, false, this
        ).onSuccess { publication ->

            if (publication.isRestricted) {
                publication.protectionError?.let { error ->


                    Log.e("TestError", error.getUserMessage(applicationContext).toString())
                    ebookLoadingDialog?.dismiss()
                    // Expiry is detected only by the user message containing this phrase; any
                    // other wording falls through to the generic finishing alert.
                    if (
                        error.getUserMessage(applicationContext).toString()
                            .contains("This license expired on")
                    ) {
                        AlertDialogs.showBookExpiredAlert(this, ::bookExpiredCallback)
                    } else {
                        AlertDialogs.showFinishingAlert(
                            this,
                            "",
                            resources.getString(R.string.error_gb_009)
                        )

                    }

                    Timber.e(error)


                    // Any exception from deleting the file is swallowed so that the alert flow
                    // goes on.
                    try {
                        libraryAsset.file.delete()
                    } catch (e: Exception) {
                    }
                }
            } else {


                val url: URL? =
                    UApplication.addPublicationToServer(publication, libraryAsset)


                // The reader is launched only when the local server returns a base URL; with null,
                // nothing further happens here.
                if (url != null) {
                    launch(Dispatchers.Main) {

                        launchReader(publication, url, libraryAsset)


                    }
                }
            }


        }.onFailure {

            Log.e("Error-check", it.localizedMessage.toString())
            Timber.e(it)

            AlertDialogs.showFinishingAlert(this, "", resources.getString(R.string.error_gb_009))
        }
    }

    /**
     * bookId defaults to -1 when called from openPublication; processPublication passes the
     * database id. The reader gets the publication, the server URL, the file path and name, the
     * ISBN and the seller id. finish then removes this activity from the back stack.
     */
    fun launchReader(publication: Publication, baseUrl: URL, libraryAsset: FileAsset, bookId: Long = -1) {
        if (ebookLoadingDialog != null && ebookLoadingDialog!!.isShowing) {
            ebookLoadingDialog!!.dismiss()
        }
        // bookType 3 opens VisualReaderActivity for PDFs; every other value opens EpubActivity.
        val intent = if (bookType == 3) {
            Intent(this, VisualReaderActivity::class.java)
        } else {
            Intent(this, EpubActivity::class.java)
        }

        intent.putPublication(publication)
        intent.putExtra("baseUrl", baseUrl.toString())
        intent.putExtra("publicationPath", libraryAsset.file.absolutePath)
        intent.putExtra("publicationFileName", libraryAsset.name)
        intent.putExtra("ISBN", isbn)
        intent.putExtra("sellerid/", sellerId)
        intent.putExtra("bookId", bookId)
        startActivity(intent)
        finish()
    }

    /**
     * Opens a file already on disk without a password, allowing user interaction. It records the
     * publication in the bookshelf database before applying the same restriction and launch logic
     * as openPublication.
     */
    protected suspend fun processPublication(epubPath: String) {
        val libraryAsset = FileAsset(File(epubPath))
        showAlertDialog()

        // The media type, path and extension are read before opening, since the file may be
        // deleted later in this method.
        val isRwpm = libraryAsset.mediaType().isRwpm

        val bddHref = libraryAsset.file.path

        val fileExtension = libraryAsset.mediaType().fileExtension ?: libraryAsset.file.extension

        // On a failed open the local file is deleted, so the next visit acquires the publication
        // again through importPublication.
        streamer.open(libraryAsset, allowUserInteraction = true, sender = this).onFailure {
            Log.e("Sam", it.message.toString())
            try {
                libraryAsset.file.delete()
            } catch (e: Exception) {
            }
            Timber.e(it)
            AlertDialogs.showFinishingAlert(this, "", resources.getString(R.string.error_gb_009))
        }.onSuccess { publication ->

            val id = bookshelfViewModel!!.addPublicationToDatabase(
                bddHref,
                fileExtension,
                publication
            )

            // addPublicationToDatabase gives -1 on failure, so for example id 7 sends
            // ImportPublicationSuccess and -1 sends ImportDatabaseFailed.
            val message = if (id != -1L) {
                BookshelfViewModel.Event.ImportPublicationSuccess
            } else {
                BookshelfViewModel.Event.ImportDatabaseFailed
            }
            bookshelfViewModel!!.channel.send(message)

            // The file is deleted only when the database insert succeeded and the asset's media
            // type reports itself as RWPM.
            if (id != -1L && isRwpm) {
                try {
                    libraryAsset.file.delete()
                } catch (e: Exception) {
                }
            }

            // This runs after the database insert, so a restricted book has already been recorded
            // before its file is deleted.
            if (publication.isRestricted) {
                publication.protectionError?.let { error ->
                    ebookLoadingDialog?.dismiss()
                    Log.e("TestError2", error.getUserMessage(applicationContext).toString())
                    if (
                        error.getUserMessage(applicationContext).toString()
                            .contains("This license expired on")
                    ) {
                        AlertDialogs.showBookExpiredAlert(this, ::bookExpiredCallback)
                    } else {
                        AlertDialogs.showFinishingAlert(
                            this,
                            "",
                            resources.getString(R.string.error_gb_009)
                        )
                    }
                    Timber.e(error)
                    try {
                        libraryAsset.file.delete()
                    } catch (e: Exception) {
                    }
                }
            } else {

                val url: URL? =
                    UApplication.addPublicationToServer(publication, libraryAsset)

                if (url != null) {

                    // Runs on Main and, per the scope above, as a child of job, so cancelling job
                    // before this point stops the launch.
                    launch(Dispatchers.Main) {
                        launchReader(publication, url, libraryAsset, id)

                    }
                }
            }

        }
    }
}
