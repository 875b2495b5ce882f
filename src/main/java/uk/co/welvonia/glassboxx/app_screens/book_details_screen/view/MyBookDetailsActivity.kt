/*
 * Shows one book's details from a BookDetailsModel passed in the launching intent, and routes the
 * buy, read, listen, preview, share and logo taps. onCreate inflates the binding, then initViews
 * fills the views from the model's custom attributes, then configureAppUi styles them from the app
 * config JSON, and only after that is the progress dialog built with the style that styling
 * picked. Events from MyBooksViewModel's conversion flow are applied by ViewStateCollector, and
 * preference emissions by UserDataCollector; both are given this activity, which is why many views
 * and fields are internal or have getters. While the activity is started, a local broadcast
 * receiver keeps the preview button's look in step with PreviewService.
 */
package uk.co.welvonia.glassboxx.app_screens.book_details_screen.view

import uk.co.welvonia.glassboxx.di.AppModule
import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.PreviewService
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.ServiceRunningChecker
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.model.BookDetailsModel
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel.MyBooksViewModel
import uk.co.welvonia.glassboxx.booksync.BookSyncModel
import uk.co.welvonia.glassboxx.binding.MyBookDetailsBinding
import uk.co.welvonia.glassboxx.dialogs.AlertDialogs
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.dialogs.IntentExtras
import uk.co.welvonia.glassboxx.dialogs.ProgressDialogFactory
import uk.co.welvonia.glassboxx.dialogs.TokenPreferences
import uk.co.welvonia.glassboxx.player.broadcast.BroadcastHelper
import uk.co.welvonia.glassboxx.playback.notification.PlaybackState
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.common.exhaustive
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

/**
 * Acts as its own click listener: initViews points every tappable view here, and onClick tells
 * them apart by view id.
 */
class MyBookDetailsActivity : BookDetailsBaseActivity(), View.OnClickListener {

    companion object {}

    private var titleView: TextView? = null
    private var languageHeaderView: TextView? = null
    private var authorView: TextView? = null
    private var languageCodeView: TextView? = null
    private var bookCover: ImageView? = null
    private var languageFooterView: TextView? = null
    internal var bookmarkIcon: ImageView? = null
    private var descriptionHeaderView: TextView? = null
    private var sellerLogo: ImageView? = null
    /**
     * Set from the purchase_status attribute through String.toBoolean, so only the text "true" in
     * any letter case gives true and anything else gives false.
     */
    private var isPurchased: Boolean = false
    private var previewImageButton: ImageView? = null
    private var shareIcon: ImageView? = null
    internal var buyButton: Button? = null
    /**
     * Holds the product URL attribute value. The share tap passes it to shareBook with a non-null
     * assertion.
     */
    private var genreFlag: String? = null
    internal var readButton: Button? = null
    /**
     * Becomes true only when a non-empty description attribute is found. configureAppUi then makes
     * the description expandable.
     */
    private var customSellerWebsiteFlag: Boolean = false
    internal var listenButton: Button? = null
    internal var previewLayout: LinearLayout? = null
    /**
     * Prefix of the buy URL built in onClick. It stays null unless a custom_seller_website
     * attribute is present.
     */
    private var sellerWebsite: String? = null
    private var loadingDialog: Dialog? = null
    /**
     * Book passed to checkPubValidity by both the read and the listen tap. It stays null until
     * setPendingBook is called.
     */
    internal var pendingBook: MyBookResponseModel? = null
    private var audioManager: AudioManager? = null
    /**
     * Starts as the intent extra under IntentExtras.previewIntentKey() and is replaced by a
     * non-empty format attribute. Every check compares it, ignoring case, against the audiobook,
     * ebook or pdf string resource.
     */
    private var format: String? = null
    internal var bookDetailsModel: BookDetailsModel? = null
    private var progressDialog: ProgressDialog? = null
    private var toolbar: Toolbar? = null
    private var overlayView: View? = null
    private var previewText: TextView? = null
    private var scrollView: ScrollView? = null
    internal var defaultColor = 0
    /**
     * inactiveColor, activeColor, activeBackground and previewBackground stay 0 until
     * configureAppUi reads them from the preview button config. After that only previewReceiver
     * uses them.
     */
    private var inactiveColor = 0
    private var activeColor = 0
    private var activeBackground = 0
    private var previewBackground = 0
    private var toolbarTitle: TextView? = null
    private var toolbarLogo: ImageView? = null
    /**
     * Style resource id read from the popup config. It is used for the ProgressDialog built in
     * onCreate and for the preview alert, so it is 0 if styling stops before that key.
     */
    private var progressDialogStyle = 0
    private var bookDetailsJson: JSONObject? = null
    internal lateinit var binding: MyBookDetailsBinding
    /**
     * Job of the conversion collection started in listenViewModelEvents.
     */
    private var viewModelEventsJob: Job? = null
    private var titleBookDetails: TextView? = null
    private var bookPrice: TextView? = null
    private var genre: TextView? = null
    private var publisher: TextView? = null
    private var publisherHeader: TextView? = null
    private var sellerIcon: ImageView? = null
    private var groupNarrator: LinearLayout? = null
    internal var rootLayout: ConstraintLayout? = null
    private var groupGenre: LinearLayout? = null

    @Inject
    lateinit var preferencesManager: PreferencesManager
    private var groupSection: LinearLayout? = null

    @Inject
    lateinit var dispatchers: DispatcherProvider
    private var groupPublisher: LinearLayout? = null
    private var groupDuration: LinearLayout? = null
    private var groupLanguage: LinearLayout? = null
    private var bookDescription: TextView? = null
    private var narratorHeader: TextView? = null
    private var bookAuthor: TextView? = null
    private var narratorIcon: ImageView? = null
    private var narratorText: TextView? = null
    private var bookFormatText: TextView? = null
    private var duration: TextView? = null
    private var bookFormatIcon: ImageView? = null
    private var durationHeader: TextView? = null
    private var genreHeader: TextView? = null
    private var durationIcon: ImageView? = null
    private var genreIcon: ImageView? = null
    internal val viewModel: MyBooksViewModel by viewModels()
    /**
     * Log tag taken from the class's simple name.
     */
    private var tag: String = MyBookDetailsActivity::class.simpleName.toString()
    /**
     * Empty until an author attribute with a non-blank value is seen. It then fills the author
     * text on the cover fallback and is passed to shareBook.
     */
    private var author: String = ""
    private var previewIntentKey: String = "PREVIEW_INTENT_CONSTANT"

    /**
     * Single access point to the view model, used by every delegating method below.
     */
    private fun getBookViewModel(): MyBooksViewModel = viewModel

    /**
     * launchWhenStarted suspends collection while the activity is stopped, so dialogs and services
     * are not started from the background. ViewStateCollector applies each state.
     */
    private fun listenViewModelEvents() {
        viewModelEventsJob = lifecycleScope.launchWhenStarted {
            getBookViewModel().conversion.collect(ViewStateCollector(this@MyBookDetailsActivity)).exhaustive
        }
    }

    // Dismisses the alert and deletes the downloaded preview file
    private fun openDownloadedAudio(dialog: DialogInterface, i: Int) {
        // Dismissing first closes the alert even if the delete throws. The file is the preview
        // that the download wrote for this sku.
        try {
            dialog.dismiss()
            File(BookStorage.getPreviewPath(bookDetailsModel?.sku.toString(), this@MyBookDetailsActivity, false)).delete()
        } catch (exe: java.lang.Exception) {
            Log.e("alertDownloadFailed", exe.localizedMessage)
        }
    }

    /**
     * Asks only for WRITE_EXTERNAL_STORAGE, and only while it is not yet granted. The answer comes
     * back in onRequestPermissionsResult, which matches the same
     * UApplication.getPendingRequestCode() value.
     */
    private fun requestStoragePermission() {
        val permissionsRequired = arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val permissionsToRequest = permissionsRequired
            .filter {
                ContextCompat.checkSelfPermission(
                    this@MyBookDetailsActivity,
                    it) != PackageManager.PERMISSION_GRANTED
            }
        // With nothing left to ask for, no request is made and no permission callback follows.
        if (permissionsToRequest.isNotEmpty()) {
            requestPermissions(
                permissionsToRequest.toTypedArray(),
                UApplication.getPendingRequestCode()
            )
        }
    }

    /**
     * Handler for the progress dialog's cancel button. The dialog and index arguments are ignored;
     * only the view model's running coroutine is stopped.
     */
    private fun cancelDownload(dialog: DialogInterface, i: Int) {
        getBookViewModel().stopCoroutine()
    }

    /**
     * Used by the cover-load error callback in initViews.
     */
    fun getTitleView(): TextView? {
        return titleView
    }

    /**
     * The loading dialog is dismissed, but the ProgressDialog is only hidden, so the same instance
     * can be shown again by showDownloadProgress.
     */
    fun dismissDialogs() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
        }
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.hide()
            }
        }
    }

    /**
     * Needs binding inflated first and a customAttributes list that is not null. Attributes are
     * handled in list order, so the duration, language and narrator entries compare against format
     * as it is when each is reached. For example, with an intent format of ebook and a later
     * format attribute of audiobook, an earlier narrator entry is still hidden.
     */
    @SuppressLint("SetTextI18n")
    fun initViews(intent: Intent) {
        bookDetailsModel = intent.getParcelableExtra("bookDetailsModel")
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Reports this screen to Firebase Analytics as BookDetails-Screen.
        firebaseAnalytics.setCurrentScreen(
            this, "BookDetails-Screen",
            null)
        // Built once here; showLoadingDialog and dismissDialogs only show and dismiss this
        // instance.
        loadingDialog = ProgressDialogFactory.createProgressDialog(this@MyBookDetailsActivity)
        bookDetailsModel = intent.getParcelableExtra("bookDetailsModel")
        format = intent.getStringExtra(IntentExtras.previewIntentKey())
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        toolbar = binding.toolbar
        toolbarLogo = binding.logoImage
        toolbarTitle = binding.toolbarTitle
        // Makes the toolbar the action bar with an up arrow. Taps on it reach
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        toolbarTitle!!.text = bookDetailsModel?.name
        shareIcon = binding.shareImage
        bookDescription = binding.bookDescription
        bookAuthor = binding.bookAuthor
        narratorText = binding.narratedBy
        duration = binding.duration
        durationHeader = binding.durationHeading
        durationIcon = binding.durationIcon
        bookCover = binding.bookImage
        bookmarkIcon = binding.readAudioIcon
        sellerLogo = binding.publisherIcon
        buyButton = binding.buyButton
        readButton = binding.readButton
        listenButton = binding.listenButton
        rootLayout = binding.childConstraintLayout
        titleView = binding.titleText
        titleBookDetails = binding.bookTitle
        authorView = binding.authorText
        previewImageButton = binding.previewImageButton
        overlayView = binding.overlay
        previewText = binding.previewText
        scrollView = binding.scrollView
        previewLayout = binding.previewGroup
        // Each listener is this activity, so adding a tappable view also needs a matching branch
        // in onClick.
        previewLayout!!.setOnClickListener(this)
        previewImageButton!!.setOnClickListener(this)
        readButton!!.setOnClickListener(this)
        listenButton!!.setOnClickListener(this)
        buyButton!!.setOnClickListener(this)
        toolbarLogo!!.setOnClickListener(this)
        shareIcon!!.setOnClickListener(this)
        bookPrice = binding.bookPrice
        titleBookDetails!!.text = bookDetailsModel?.name
        // The price is always hidden on this screen, although configureAppUi still styles it.
        bookPrice!!.visibility = View.GONE
        genre = binding.genre
        publisher = binding.publisher
        sellerIcon = binding.sellerIcon
        publisherHeader = binding.publisherHeading
        groupNarrator = binding.groupNarrator
        groupGenre = binding.groupGenre
        groupSection = binding.groupSection
        groupPublisher = binding.groupPublisher
        groupDuration = binding.groupDuration
        groupLanguage = binding.groupLanguage
        narratorHeader = binding.narratorHeading
        narratorIcon = binding.narratorIcon
        bookFormatText = binding.bookFormat
        bookFormatIcon = binding.formatIcon
        genreHeader = binding.genreHeader
        genreIcon = binding.genreIcon
        languageHeaderView = binding.languageHeading
        languageCodeView = binding.languageCode
        languageFooterView = binding.languageFooter
        descriptionHeaderView = binding.descriptionHeading
        shareIcon = binding.shareImage
        // Becomes true only when an image attribute starts a cover load. Without one, the text
        // fallback after the loop is shown.
        var removeShimmer = false
        if (bookDetailsModel!!.customAttributes!!.size > 0) {
            val size: Int = bookDetailsModel!!.customAttributes!!.size
            for (i: Int in 0 until size) {
                when (bookDetailsModel!!.customAttributes!![i].attributeCode) {
                    "duration" -> {
                        // Duration shows only for audiobooks with a value. In any other case the
                        // whole duration group is hidden.
                        if (format != null && format.equals(getString(R.string.audiobook), true)
                            && !bookDetailsModel!!.customAttributes!![i].value.isNullOrEmpty()) {
                            groupDuration!!.visibility = View.VISIBLE
                            duration!!.visibility = View.VISIBLE
                            duration!!.text = bookDetailsModel!!.customAttributes!![i].value!!
                        } else {
                            groupDuration!!.visibility = View.GONE
                        }
                    }

                    "custom_seller_logo" -> {
                        if (!bookDetailsModel!!.customAttributes!![i].value.isNullOrEmpty()) {
                            groupPublisher!!.visibility = View.VISIBLE
                            // The URL is the provided base URL with pub/media/ and the value
                            // appended directly. The same image is loaded into both the header
                            // logo and the publisher row icon.
                            Picasso.get().load("${AppModule.INSTANCE.provideBaseUrl()}pub/media/" + bookDetailsModel!!.customAttributes!![i].value)
                                .fit().centerCrop().into(sellerLogo)
                            Picasso.get().load("${AppModule.INSTANCE.provideBaseUrl()}pub/media/" + bookDetailsModel!!.customAttributes!![i].value)
                                .fit().centerCrop().into(sellerIcon)
                        }
                    }

                    "custom_seller_name" -> {
                        // A seller name also reveals the publisher group, whether or not a logo
                        // was found.
                        if (!bookDetailsModel!!.customAttributes!![i].value.isNullOrEmpty()) {
                            groupPublisher!!.visibility = View.VISIBLE
                            publisher!!.visibility = View.VISIBLE
                            publisher!!.text = bookDetailsModel!!.customAttributes!![i].value!!
                        }
                    }

                    "description" -> {
                        // The description is HTML. On API 24 and above it is parsed with
                        // FROM_HTML_MODE_LEGACY, and below that with the single-argument fromHtml.
                        if (!bookDetailsModel!!.customAttributes!![i].value.isNullOrEmpty()) {
                            descriptionHeaderView!!.visibility = View.VISIBLE
                            customSellerWebsiteFlag = true
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                bookDescription!!.text = Html.fromHtml(bookDetailsModel!!.customAttributes!![i].value!!, Html.FROM_HTML_MODE_LEGACY)
                            } else {
                                bookDescription!!.text = Html.fromHtml(bookDetailsModel!!.customAttributes!![i].value!!)
                            }
                        } else {
                            // INVISIBLE rather than GONE, so the empty description still keeps its
                            // space in the layout.
                            descriptionHeaderView!!.visibility = View.INVISIBLE
                            bookDescription!!.visibility = View.INVISIBLE
                        }
                    }

                    "language" -> {
                        // Language shows only when format is known, is neither ebook nor pdf, and
                        // the value is not empty. A null format hides it.
                        if (format != null && (!format.equals(getString(R.string.ebook), true) && !format.equals(getString(R.string.pdf), true))
                            && !bookDetailsModel!!.customAttributes!![i].value.isNullOrEmpty()) {
                            groupLanguage!!.visibility = View.VISIBLE
                            languageCodeView!!.text = bookDetailsModel!!.customAttributes!![i].value!!
                        } else {
                            groupLanguage!!.visibility = View.GONE
                        }
                    }

                    "author" -> {
                        // Only a non-blank value is shown. author is reused later for the cover
                        // fallback and for sharing.
                        if (!bookDetailsModel!!.customAttributes!![i].value.isNullOrEmpty()
                            && !bookDetailsModel!!.customAttributes!![i].value!!.isBlank()) {
                            bookAuthor!!.visibility = View.VISIBLE
                            author = bookDetailsModel!!.customAttributes!![i].value!!
                            bookAuthor!!.text = "By ${bookDetailsModel!!.customAttributes!![i].value!!}"
                        } else {
                            bookAuthor!!.visibility = View.GONE
                        }
                    }

                    "format" -> {
                        if (!bookDetailsModel!!.customAttributes!![i].value.isNullOrEmpty()) {
                            // Replaces the intent's format for every attribute handled after this
                            // one and for all later methods.
                            format =
                                bookDetailsModel!!.customAttributes!![i].value!!
                        }
                    }

                    "glassboxx_product_url" -> {
                        if (!bookDetailsModel!!.customAttributes!![i].value.isNullOrEmpty()) {
                            genreFlag = bookDetailsModel!!.customAttributes!![i].value.toString()
                        }
                    }

                    "purchase_status" -> {
                        if (!bookDetailsModel!!.customAttributes!![i].value.isNullOrEmpty()) {
                            // toBoolean on the text, so a value such as "1" or "yes" gives false.
                            isPurchased = bookDetailsModel!!.customAttributes!![i].value.toBoolean()
                        }
                    }

                    "image" -> {
                        // The shimmer runs until Picasso reports back. Both callbacks then hide it
                        // and reveal the root layout.
                        binding.shimmerLayout.startShimmer()
                        val bookUrl: String =
                            bookDetailsModel!!.customAttributes!![i].value!!
                        Picasso.get()
                            .load("${AppModule.INSTANCE.provideBaseUrl()}pub/media/catalog/product$bookUrl")
                            .fit().centerCrop()
                            .into(bookCover, object : com.squareup.picasso.Callback {
                                // On a failed load the cover is stretched and the book name and
                                // author are shown as text over it, the same as the no-image case
                                // after the loop.
                                override fun onError(e: java.lang.Exception) {
                                    binding.shimmerLayout.visibility = View.GONE
                                    binding.shimmerLayout.stopShimmer()
                                    binding.rootLayout.visibility = View.VISIBLE
                                    this@MyBookDetailsActivity.getBookCover()?.scaleType = ImageView.ScaleType.FIT_XY
                                    this@MyBookDetailsActivity.getTitleView()?.text = this@MyBookDetailsActivity.getBookDetailsModel()?.name
                                    this@MyBookDetailsActivity.getAuthorView()!!.text = author
                                    this@MyBookDetailsActivity.getTitleView()!!.visibility = View.VISIBLE
                                    this@MyBookDetailsActivity.getAuthorView()!!.visibility = View.VISIBLE
                                }

                                override fun onSuccess() {
                                    binding.shimmerLayout.visibility = View.GONE
                                    binding.shimmerLayout.stopShimmer()
                                    binding.rootLayout.visibility = View.VISIBLE
                                }
                            })
                        removeShimmer = true
                    }

                    "custom_seller_website" -> {
                        // Stored as given, with no empty check. onClick puts it in front of
                        // findproduct?sku= for the buy link.
                        sellerWebsite =
                            bookDetailsModel!!.customAttributes!![i].value!!
                    }

                    "category_names" -> {
                        // Only the exact spellings Uncategorised and uncategorised are hidden. Any
                        // other casing is shown as a genre.
                        if (!bookDetailsModel!!.customAttributes!![i].value.isNullOrEmpty()
                            && bookDetailsModel!!.customAttributes!![i].value!! != "Uncategorised"
                            && bookDetailsModel!!.customAttributes!![i].value!! != "uncategorised") {
                            groupGenre!!.visibility = View.VISIBLE
                            genre!!.text = bookDetailsModel!!.customAttributes!![i].value!!
                        } else {
                            groupGenre!!.visibility = View.GONE
                        }
                    }

                    "narrator" -> {
                        // Narrator shows only for audiobooks with a value, and it checks format as
                        // it is at this point in the attribute list.
                        if (format != null && format.equals(getString(R.string.audiobook), true)
                            && !bookDetailsModel!!.customAttributes!![i].value.isNullOrEmpty()) {
                            groupNarrator!!.visibility = View.VISIBLE
                            narratorText!!.visibility = View.VISIBLE
                            narratorText!!.text = bookDetailsModel!!.customAttributes!![i].value!!
                        } else {
                            groupNarrator!!.visibility = View.GONE
                        }
                    }
                }
            }
        }

        // Each divider is hidden when a group beside it is not visible. publisherDivider goes with
        // either the publisher or the duration group, and durationDivider with either the duration
        // or the language group. A group that no attribute touched keeps its layout visibility.
        if (groupNarrator!!.visibility == View.GONE || groupNarrator!!.visibility == View.INVISIBLE) {
            binding.narratorDivider.visibility = View.GONE
        }
        if (groupGenre!!.visibility == View.GONE || groupGenre!!.visibility == View.INVISIBLE) {
            binding.genreDivider.visibility = View.GONE
        }
        if (groupPublisher!!.visibility == View.GONE || groupPublisher!!.visibility == View.INVISIBLE) {
            binding.publisherDivider.visibility = View.GONE
        }
        if (groupDuration!!.visibility == View.GONE || groupDuration!!.visibility == View.INVISIBLE) {
            binding.publisherDivider.visibility = View.GONE
            binding.durationDivider.visibility = View.GONE
        }
        if (groupLanguage!!.visibility == View.GONE || groupLanguage!!.visibility == View.INVISIBLE) {
            binding.durationDivider.visibility = View.GONE
        }

        // No image attribute was found, so no Picasso callback will reveal the layout. The text
        // fallback and reveal are done here at once.
        if (!removeShimmer) {
            bookCover?.scaleType = ImageView.ScaleType.FIT_XY
            titleView?.text = bookDetailsModel?.name
            authorView!!.text = author
            titleView!!.visibility = View.VISIBLE
            authorView!!.visibility = View.VISIBLE
            binding.shimmerLayout.visibility = View.GONE
            binding.rootLayout.visibility = View.VISIBLE
        }

        // Preferences are collected on the io dispatcher for the activity's lifetime. Each
        // emission is applied by UserDataCollector: an owned copy of this book becomes pendingBook
        // for the read and listen buttons, and the buttons are rearranged for it.
        try {
            // launch returns at once, so this try only covers starting the coroutine. Exceptions
            // thrown while collecting are not caught by it.
            lifecycleScope.launch(dispatchers.io) {
                preferencesManager.preferencesFlow.collect(UserDataCollector(lifecycleScope, this@MyBookDetailsActivity))
            }
        } catch (exe: Exception) {
            Log.e(tag, exe.localizedMessage)
        }
        // The preview control is only for audiobooks. For any other format it is hidden and the
        // buy button takes its place.
        if (format != null && format.equals(getString(R.string.audiobook), true)) {
            previewLayout!!.visibility = View.VISIBLE
        } else {
            previewLayout!!.visibility = View.GONE
            // The buy button is re-constrained to wrap its text, tie its start to the parent's
            // start, and get 50 pixels of padding on each side.
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootLayout)
            constraintSet.constrainWidth(R.id.buy_botton, ConstraintSet.WRAP_CONTENT)
            constraintSet.connect(R.id.buy_botton, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            buyButton!!.setPadding(50, 0, 50, 0)
            constraintSet.applyTo(rootLayout)
        }
    }

    /**
     * Logs a DiscoverBuyBook event with app version, device make and model, OS release, local
     * time, the sku as isbn, the stored user name as email and a matching sellerId. Any exception,
     * for example userData or its book list being null, is caught and logged, and then no event is
     * sent.
     */
    fun logBuyEvent() {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val params = Bundle()
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // Formatter for the event date
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

            // Current date and time
            val currentDateAndTime = dateFormat.format(Date(System.currentTimeMillis()))
            params.putString("app_version", packageInfo.versionName)
            params.putString("make", Build.MANUFACTURER)
            params.putString("model", Build.MODEL)
            params.putString("os", "Android ${Build.VERSION.RELEASE}")
            params.putString("date", currentDateAndTime)
            params.putString("isbn", bookDetailsModel?.sku)
            val email = TokenPreferences.readString(this, "keyUserName")
            params.putString("email", email)

            val userData = getBookViewModel().userData
            val myBooks = userData?.myBooks
            // Matching is by substring. A stored sku of A123B matches this book's sku 123, and
            // when several books match, the last one's sellerId wins because putString overwrites.
            for (book in myBooks!!) {
                if (book.sku!!.contains(bookDetailsModel?.sku!!)) {
                    params.putString("sellerId", book.sellerId)
                }
            }
            firebaseAnalytics.logEvent("DiscoverBuyBook", params)
        } catch (e: Exception) {
            Log.e("logBuyEvent", e.message.toString())
        }
    }

    /**
     * The alert can't be cancelled by back or by an outside touch, so only Okay closes it. Okay
     * also deletes this sku's preview file. It uses progressDialogStyle, so it looks right only
     * after configureAppUi.
     */
    fun showPreviewDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this, progressDialogStyle)
        alertDialogBuilder.setMessage(resources.getString(R.string.no_preview))
        alertDialogBuilder.setPositiveButton("Okay") { dialogInterface: DialogInterface, i: Int ->
            openDownloadedAudio(
                dialogInterface,
                i)
        }
        alertDialogBuilder.setCancelable(false)
        val buildDialog = alertDialogBuilder.create()
        buildDialog.setCanceledOnTouchOutside(false)
        buildDialog.show()
    }

    /**
     * A running PreviewService is stopped before the new start, so the service is always started
     * fresh with this book under the bookData extra.
     */
    fun startPreviewService() {
        if (ServiceRunningChecker.isServiceRunning(this, PreviewService::class.java)) {
            stopService(Intent(this, PreviewService::class.java))
        }
        val intent = Intent(this, PreviewService::class.java)
        intent.putExtra("bookData", bookDetailsModel)
        startService(intent)
    }

    fun setPendingBook(book: MyBookResponseModel?) {
        pendingBook = book
    }

    /**
     * The user's answer comes back to bookSyncCallBack with the same book and sync model.
     */
    fun showBookSyncDialog(title: String, message: String, book: MyBookResponseModel, bookSyncModel: BookSyncModel) {
        AlertDialogs.showBookSyncAlert(this,
            title,
            message,
            ::bookSyncCallBack,
            book,
            bookSyncModel)
    }

    /**
     * Needs the ProgressDialog built in onCreate. The title tells a preview download from an
     * audiobook download, progress restarts at 0, and only the cancel button can close it.
     */
    fun showDownloadProgress(isPreview: Boolean) {
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog!!.setTitle(if (isPreview) resources.getString(R.string.downlaoding_preview) else resources.getString(R.string.initialising_audio_book_download))
        progressDialog?.setCancelable(false)
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog?.progress = 0
        progressDialog?.setButton(
            ProgressDialog.BUTTON_NEGATIVE,
            "cancel",
            DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int -> cancelDownload(dialogInterface, i) }
        )
        progressDialog?.show()
    }

    fun showLoadingDialog() {
        loadingDialog?.show()
    }

    /**
     * Any progress above 0 changes the title to the first-track message. A value of 0 keeps the
     * title set by showDownloadProgress.
     */
    fun showDownloadProgressUpdate(progress: Int) {
        if (progress > 0) {
            progressDialog!!.setTitle(getString(R.string.downloading_first_track))
        }
        progressDialog!!.progress = progress
    }

    /**
     * Pins fontScale to 1.0, so the system font size setting does not scale the text sizes that
     * configureAppUi sets from the config.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        val configuration = Configuration(newBase.resources.configuration)
        configuration.fontScale = 1.0f
        applyOverrideConfiguration(configuration)
    }

    /**
     * Styles the screen from UApplication.getAppConfig(), using the "darkMode" or "lightMode"
     * branch according to night mode. It must run after initViews, because it reads format,
     * customSellerWebsiteFlag and the view fields. A JSONException from any missing key stops the
     * remaining styling, so later views keep their layout defaults. Only JSONException is caught
     * here.
     */
    @SuppressLint("SetTextI18n")
    fun configureAppUi() {
        try {
            bookDetailsJson = UApplication.getAppConfig()
            val bookDetailsJsonObject: JSONObject =
                if (BookStorage.isNightMode(this@MyBookDetailsActivity)) bookDetailsJson!!.getJSONObject(
                    "darkMode") else bookDetailsJson!!.getJSONObject("lightMode")
            val bookDetailsScreenObject = bookDetailsJsonObject.getJSONObject("bookDetailScreen")
            // The result is unused, but a missing pubDate object still throws here and skips all
            // of the styling.
            bookDetailsScreenObject.getJSONObject("pubDate")
            val bookTitleObject = bookDetailsScreenObject.getJSONObject("title")
            val bookPriceObject = bookDetailsScreenObject.getJSONObject("bookPrice")
            val buyButtonObject = bookDetailsScreenObject.getJSONObject("buyButton")
            val listenButtonObject = bookDetailsScreenObject.getJSONObject("listenButton")
            val readButtonObject = bookDetailsScreenObject.getJSONObject("readButton")
            val descriptionObject = bookDetailsScreenObject.getJSONObject("description")
            val bookPreviewObject = bookDetailsScreenObject.getJSONObject("previewButton")
            bookDetailsScreenObject.getJSONObject("author")
            val bookNarrator = bookDetailsScreenObject.getJSONObject("narrator")
            val durationObject = bookDetailsScreenObject.getJSONObject("duration")
            val toolbarLogoObject = bookDetailsScreenObject.getJSONObject("toolbarLogo")
            val shareIconObject = bookDetailsScreenObject.getJSONObject("shareIcon")
            val bookGlassboxJson = bookDetailsScreenObject.getJSONObject("popup")

            // getIdentifier returns 0 when no drawable has the configured name.
            val toolbarLogoValue = resources.getIdentifier(toolbarLogoObject.getString("logo"),
                "drawable",
                packageName)
            toolbarLogo!!.setImageResource(toolbarLogoValue)
            // The config integer is used directly as a View visibility constant: 0 is VISIBLE, 4
            // is INVISIBLE and 8 is GONE.
            toolbarLogo!!.visibility = toolbarLogoObject.getInt("visibility")
            val shareIconValue = resources.getIdentifier(shareIconObject.getString("image"), "drawable", packageName)
            shareIcon!!.setImageResource(shareIconValue)
            shareIcon!!.visibility = toolbarLogoObject.getInt("visibility")
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB. An unparseable string
            // throws IllegalArgumentException, which the JSONException catch below does not
            // handle.
            scrollView!!.setBackgroundColor(Color.parseColor(bookDetailsScreenObject.getString("screenBackground")))

            val toolbarBackArrowValue = resources.getIdentifier(bookDetailsScreenObject.getString("toolbarBackArrow"),
                "drawable",
                packageName)
            supportActionBar!!.setHomeAsUpIndicator(toolbarBackArrowValue)
            toolbarTitle!!.setTextColor(Color.parseColor(bookDetailsScreenObject.getString("toolbarTextColor")))
            toolbar!!.setBackgroundColor(Color.parseColor(bookDetailsScreenObject.getString("toolbarBackground")))

            val bookImageValue = resources.getIdentifier(bookDetailsScreenObject.getString("bookImage"),
                "drawable",
                packageName)
            bookCover!!.setImageResource(bookImageValue)

            // Darkens the overlay's background drawable with the configured color, blending it
            // over the cover.
            overlayView!!.background.setColorFilter(Color.parseColor(bookDetailsScreenObject.getString("overlayColor")),
                PorterDuff.Mode.DARKEN)
            titleView!!.textSize = bookTitleObject.getInt("textSize").toFloat()
            titleView!!.setTextColor(Color.parseColor(bookTitleObject.getString("textColor")))

            if (customSellerWebsiteFlag) {
                // Only when a description was found: it is collapsed to 3 lines with a ...More
                // link in the configured color.
                BookStorage.setExpandableText(bookDescription!!,
                    3,
                    "...More",
                    true,
                    bookDetailsScreenObject.getString("descriptionMoreColor"))
            }

            bookAuthor!!.setTextColor(Color.parseColor(bookTitleObject.getString("textColor")))
            titleBookDetails!!.textSize = bookTitleObject.getInt("textSize").toFloat()
            titleBookDetails!!.setTextColor(Color.parseColor(bookTitleObject.getString("textColor")))

            bookPrice!!.textSize = bookPriceObject.getInt("textSize").toFloat()
            bookPrice!!.setTextColor(Color.parseColor(bookPriceObject.getString("textColor")))

            // A null format matches neither ebook nor pdf, so it falls through to BUY AUDIOBOOK.
            if (format.equals(getString(R.string.ebook), true)) {
                buyButton!!.text = "BUY EBOOK"
            } else if (format.equals(getString(R.string.pdf), true)) {
                buyButton!!.text = "BUY PDF"
            } else {
                buyButton!!.text = "BUY AUDIOBOOK"
            }

            buyButton!!.setTextColor(Color.parseColor(buyButtonObject.getString("textColor")))
            val buttonDrawable = resources.getIdentifier(buyButtonObject.getString("background"),
                "drawable",
                packageName)
            buyButton!!.setBackgroundResource(buttonDrawable)
            // A false flag gives INVISIBLE, not GONE, so the button's space and the constraints
            // tied to it stay.
            if (buyButtonObject.getBoolean("visibility")) {
                buyButton!!.visibility = View.VISIBLE
            } else {
                buyButton!!.visibility = View.INVISIBLE
            }

            listenButton!!.text = listenButtonObject.getString("text")
            listenButton!!.setTextColor(Color.parseColor(listenButtonObject.getString("textColor")))

            val listenButtonAsset = resources.getIdentifier(listenButtonObject.getString("background"),
                "drawable",
                packageName)
            listenButton!!.setBackgroundResource(listenButtonAsset)

            readButton!!.text = readButtonObject.getString("text")
            readButton!!.setTextColor(Color.parseColor(readButtonObject.getString("textColor")))
            val readButtonAsset = resources.getIdentifier(readButtonObject.getString("background"),
                "drawable",
                packageName)
            readButton!!.setBackgroundResource(readButtonAsset)

            bookDescription!!.setTextColor(Color.parseColor(descriptionObject.getString("textColor")))
            descriptionHeaderView!!.setTextColor(Color.parseColor(descriptionObject.getString("headerColor")))

            previewText!!.text = bookPreviewObject.getString("text")
            previewText!!.textSize = bookPreviewObject.getInt("textSize").toFloat()
            previewText!!.setTextColor(Color.parseColor(bookPreviewObject.getString("textColor")))
            // The idle and playing backgrounds and the two text colors are kept in fields, so
            // previewReceiver can switch between them later.
            previewBackground = resources.getIdentifier(bookPreviewObject.getString("background"),
                "drawable",
                packageName)
            previewLayout!!.setBackgroundResource(previewBackground)
            activeBackground = resources.getIdentifier(bookPreviewObject.getString("activeBackground"),
                "drawable",
                packageName)
            inactiveColor = Color.parseColor(bookPreviewObject.getString("inactiveColor"))
            activeColor = Color.parseColor(bookPreviewObject.getString("activeColor"))

            narratorText!!.setTextColor(Color.parseColor(bookNarrator.getString("textColor")))
            duration!!.setTextColor(Color.parseColor(durationObject.getString("textColor")))

            // Read here before onCreate builds the ProgressDialog with it.
            progressDialogStyle = resources.getIdentifier(bookGlassboxJson.getString("progressDialogStyle"), "style", packageName)

            narratorHeader!!.setTextColor(Color.parseColor(bookDetailsScreenObject.getString("narratorHeaderColor")))
            // This second call overrides the narrator color set from the narrator object above, so
            // narratedByColor is the one that shows.
            narratorText!!.setTextColor(Color.parseColor(bookDetailsScreenObject.getString("narratedByColor")))
            narratorIcon!!.setImageResource(
                resources.getIdentifier(bookDetailsScreenObject.getString("narratorIcon"), "drawable", packageName))

            genreHeader!!.setTextColor(Color.parseColor(bookDetailsScreenObject.getString("genreHeaderColor")))
            genre!!.setTextColor(Color.parseColor(bookDetailsScreenObject.getString("genreFooterColor")))
            genreIcon!!.setImageResource(
                resources.getIdentifier(bookDetailsScreenObject.getString("genreIcon"), "drawable", packageName))

            publisherHeader!!.setTextColor(Color.parseColor(bookDetailsScreenObject.getString("publisherHeaderColor")))
            publisher!!.setTextColor(Color.parseColor(bookDetailsScreenObject.getString("publisherColor")))

            durationHeader!!.setTextColor(Color.parseColor(bookDetailsScreenObject.getString("durationHeaderColor")))
            // This overrides the duration color set from the duration object above, so
            // durationFooterColor wins.
            duration!!.setTextColor(Color.parseColor(bookDetailsScreenObject.getString("durationFooterColor")))
            durationIcon!!.setImageResource(
                resources.getIdentifier(bookDetailsScreenObject.getString("durationIcon"), "drawable", packageName))

            languageHeaderView!!.setTextColor(Color.parseColor(bookDetailsScreenObject.getString("languageHeaderColor")))
            languageCodeView!!.setTextColor(Color.parseColor(bookDetailsScreenObject.getString("languageCodeColor")))
            languageFooterView!!.setTextColor(Color.parseColor(bookDetailsScreenObject.getString("languageFooterColor")))

            val bookFormatIconValue =
                if (format != null && format.equals(getString(R.string.audiobook), true)) {
                    bookFormatText?.text = getString(R.string.audiobook)
                    resources.getIdentifier(bookDetailsScreenObject.getString("audioIcon"), "drawable", packageName)
                } else if (format != null && format.equals(getString(R.string.pdf), true)) {
                    bookFormatText?.text = getString(R.string.pdf).uppercase()
                    resources.getIdentifier(bookDetailsScreenObject.getString("readIcon"), "drawable", packageName)
                } else {
                    bookFormatText?.text = getString(R.string.ebook)
                    resources.getIdentifier(bookDetailsScreenObject.getString("readIcon"), "drawable", packageName)
                }
            bookFormatIcon!!.setImageResource(bookFormatIconValue)

            binding.languageHeading.setTextColor(Color.parseColor(bookDetailsScreenObject.getString("languageHeaderColor")))
            bookFormatText?.setTextColor(Color.parseColor(bookDetailsScreenObject.getString("languageFooterColor")))

            // One configured font is applied to the detail values and the title, but not to the
            // headers.
            val fontStyle = resources.getIdentifier(bookDetailsScreenObject.getString("fontStyle"), "font", packageName)
            val updatedFont = ResourcesCompat.getFont(this, fontStyle)
            titleBookDetails!!.typeface = updatedFont
            bookAuthor!!.typeface = updatedFont
            narratorText!!.typeface = updatedFont
            genre!!.typeface = updatedFont
            bookFormatText!!.typeface = updatedFont
            publisher!!.typeface = updatedFont
            duration!!.typeface = updatedFont
            languageFooterView!!.typeface = updatedFont
        } catch (ex: JSONException) {
            Log.e(tag, ex.localizedMessage)
        }
    }

    /**
     * Result code 112 is returned to the caller on every back press, including the toolbar up
     * arrow.
     */
    override fun onBackPressed() {
        setResult(112)
        super.onBackPressed()
    }

    override fun onClick(view: View) {
        val id = view.id
        // Branches are checked in order and the first id match wins. A null view field just skips
        // its branch.
        when {
            buyButton != null && id == buyButton!!.id -> {
                logBuyEvent()
                // The link is sellerWebsite followed by findproduct?sku= and the sku, so S/ with
                // sku 42 gives S/findproduct?sku=42. A null sellerWebsite puts the text null in
                // front.
                val uri = Uri.parse("$sellerWebsite" + "findproduct?sku=${bookDetailsModel?.sku}")
                Log.e("UrlTest", "$sellerWebsite" + "findproduct?sku=${bookDetailsModel?.sku}")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // With no app able to open the link, a toast is shown instead of starting an
                // activity.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else {
                    Toast.makeText(this, "No app found to respond", Toast.LENGTH_SHORT).show()
                }
            }

            readButton != null && id == readButton!!.id -> {
                // On API 23 and above, with removable storage and no write permission, the tap
                // only asks for the permission and returns. The user has to tap again once it is
                // granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val permissionCheck = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    if (BookStorage.hasRemovableStorage(this) && permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        requestStoragePermission()
                        return
                    }
                }

                // Book Download Click
                getBookViewModel().checkPubValidity(pendingBook)
            }

            listenButton != null && id == listenButton!!.id -> {
                // Same path as read: both buttons hand pendingBook to checkPubValidity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val permissionCheck = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    if (BookStorage.hasRemovableStorage(this) && permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        requestStoragePermission()
                        return
                    }
                }

                // Book Download Click
                getBookViewModel().checkPubValidity(pendingBook)
            }

            (previewImageButton != null && id == previewImageButton!!.id) || (previewLayout != null && id == previewLayout!!.id) -> {
                // Both the preview icon and the preview group open the book through the view model
                // with the current format.
                getBookViewModel().openBook(bookDetailsModel!!, format!!)
            }

            toolbarLogo != null && id == toolbarLogo!!.id -> {
                val intent = Intent(this, HomeActivity::class.java)
                // Starts the home screen in a fresh task and clears the current one, passing the
                // user name from the loaded user data.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                val userData = getBookViewModel().userData
                intent.putExtra("keyUserName", userData?.userName)
                startActivity(intent)
            }

            shareIcon != null && id == shareIcon!!.id -> {
                // Passes the format, the product URL value, the book name, the author and the
                // publisher text currently shown.
                getBookViewModel().shareBook(format!!, genreFlag!!, bookDetailsModel?.name!!, author, publisher!!.text.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The signed-in user's data is loaded first: the TapRead flush reads it.
        getBookViewModel().loadUserDataForBookDetails()
        // On the io dispatcher, the first preference emission becomes the view model's userData
        // before the TapRead event is sent.
        lifecycleScope.launch(dispatchers.io) {
            getBookViewModel().userData = preferencesManager.preferencesFlow.first()
            getBookViewModel().sendTapReadEvent()
        }
        // The binding must exist before initViews, which reads every view from it.
        binding = MyBookDetailsBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // Phones are locked to portrait. Other devices follow the user's rotation in every
        // orientation.
        requestedOrientation =
            if (BookStorage.isPhone(this@MyBookDetailsActivity)) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        val intent = intent
        // Order matters: initViews sets the views and format that configureAppUi styles,
        // configureAppUi sets the style the ProgressDialog needs, and events are collected last so
        // the dialogs they show already exist.
        initViews(intent)
        configureAppUi()
        progressDialog = ProgressDialog(this, progressDialogStyle)
        listenViewModelEvents()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow goes through onBackPressed, so it also returns result 112.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            UApplication.getPendingRequestCode() -> {
                // The alert is shown once, on the first denied permission, and the loop stops
                // there.
                for (result in grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        AlertDialogs.showStandardAlert(this, "Permission required", "Please enable  permissions from app settings to store Ebooks and audio books on devce")
                        break
                    }
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Preview broadcasts share one action for every book, so the button look is changed only when
     * UApplication.getBookId() matches this book's sku, ignoring case. While playing, the button uses
     * activeBackground with inactiveColor text; when stopped, previewBackground with activeColor.
     * A preview the player can't play (isFinished) also resets the look and shows the preview
     * dialog. A broadcast without a BookStatusModel throws at the first check.
     */
    private val previewReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "previewService-to-activity") {
                // Get Broadcast Data from Service
                val bookStatusModel: PlaybackState? = BroadcastHelper.getParcelableExtra(intent, "previewService-to-activity")

                // Update Preview Button UI
                val bookSKU = UApplication.getBookId()
                if (bookSKU.equals(getBookDetailsModel()?.sku, true)) {
                    if (bookStatusModel?.isPlaying!!) {
                        getPreviewLayout()!!.setBackgroundResource(activeBackground)
                        previewText!!.setTextColor(inactiveColor)
                    } else if (!bookStatusModel!!.isPlaying) {
                        getPreviewLayout()!!.setBackgroundResource(previewBackground)
                        previewText!!.setTextColor(activeColor)
                    }
                    if (bookStatusModel!!.isFinished) {
                        getPreviewLayout()!!.setBackgroundResource(previewBackground)
                        previewText!!.setTextColor(activeColor)
                        showPreviewDialog()
                    }
                }
            }
        }
    }

    /**
     * The receiver is registered only between onStart and onStop. Preview broadcasts sent while
     * stopped are missed, so the button may show a stale state until the next broadcast.
     */
    override fun onStart() {
        super.onStart()
        // Register Service Broadcast
        val serviceMessageFilter = IntentFilter()
        serviceMessageFilter.addAction("previewService-to-activity")
        LocalBroadcastManager.getInstance(this).registerReceiver(previewReceiver, serviceMessageFilter)
    }

    override fun onStop() {
        super.onStop()
        // Unregister Service Broadcast
        LocalBroadcastManager.getInstance(this).unregisterReceiver(previewReceiver)
    }

    /**
     * Asks the view model to load sync data for the given book.
     */
    fun refreshBook(book: MyBookResponseModel?) {
        getBookViewModel().loadBookSyncData(book)
    }

    // Callback of the book sync alert
    fun bookSyncCallBack(flag: Boolean, book: MyBookResponseModel, bookSyncModel: BookSyncModel) {
        // A true flag loads the book with its sync data. False opens the book through openMyBook
        // with true as its second argument.
        if (flag) {
            getBookViewModel().loadBookData(book, bookSyncModel)
        } else {
            getBookViewModel().openMyBook(book, true)
        }
    }

    // Callback of the expired licence alert
    internal fun bookExpired(book: MyBookResponseModel?) {
        // Removes the expired book through the view model, passing true as its second argument.
        getBookViewModel().deleteBookFromMyBooks(book, true)
    }

    /**
     * Used with getBookCover, getBookDetailsModel and getTitleView by the cover-load error
     * callback in initViews.
     */
    fun getAuthorView(): TextView? {
        return authorView
    }

    fun getBookCover(): ImageView? {
        return bookCover
    }

    fun getBuyButton(): Button? {
        return buyButton
    }

    fun getListenButton(): Button? {
        return listenButton
    }

    fun getBookDetailsModel(): BookDetailsModel? {
        return bookDetailsModel
    }

    /**
     * Used by previewReceiver to restyle the preview control.
     */
    fun getPreviewLayout(): LinearLayout? {
        return previewLayout
    }

    fun getPreviewImageButton(): ImageView? {
        return previewImageButton
    }

    fun getReadButton(): Button? {
        return readButton
    }
}
