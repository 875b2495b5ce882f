/*
 * Shows the user's library screen: a horizontally scrolling list of last-opened books with paging,
 * rows of recently added eBooks and audiobooks, a recommended category list and up to three image
 * carousels. applyDisplayConfig reads the app config JSON for styling, section titles, the
 * progress dialog theme and two REST paths. It must run after the views are bound and before
 * sellerId is handed to the activity-scoped MyBooksViewModel. User actions call into the view
 * model, and its results come back as UiState values. ViewEventCollector, started once the
 * fragment reaches STARTED, turns those values into calls to the public handle and show methods
 * here. Downloads hold a screen-dim wake lock from showDownloadProgressDialog until hideProgress.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.view

import uk.co.welvonia.glassboxx.di.AppModule
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.synnapps.carouselview.CarouselView
import com.synnapps.carouselview.ViewListener
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.Job
import org.json.JSONException
import org.json.JSONObject
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.adapter.BookListAdapter
import uk.co.welvonia.glassboxx.adapter.BookListAdapter2
import uk.co.welvonia.glassboxx.adapter.BookListPdfAdapter
import uk.co.welvonia.glassboxx.ui.discover.adapter.CategoryAdapter
import uk.co.welvonia.glassboxx.model.BooksProgress
import uk.co.welvonia.glassboxx.model.AttributeGroup
import uk.co.welvonia.glassboxx.model.BannerModel
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel.MyBooksViewModel
import uk.co.welvonia.glassboxx.booksync.BookSyncModel
import uk.co.welvonia.glassboxx.app_screens.see_all_screen.view.SeeAllActivity
import uk.co.welvonia.glassboxx.binding.MyBooksBinding
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.common.exhaustive
import uk.co.welvonia.glassboxx.dialogs.AlertDialogs
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.dialogs.ProgressDialogFactory
import uk.co.welvonia.glassboxx.dialogs.TokenPreferences
import uk.co.welvonia.glassboxx.preferences.PreferencesManager

class MyBooksFragment :
    MyBooksBaseFragment(R.layout.fragment_my_books),
    CategoryAdapter.CategorySelectionListener,
    BookListAdapter.BookClickListener,
    BookListPdfAdapter.OnPdfBookClickListener,
    BookListAdapter2.OnBookClickListener {

    val logTag = MyBooksFragment::class.simpleName.toString()

    /**
     * Scoped to the host activity, so this fragment shares one MyBooksViewModel instance with the
     * activity and its other fragments, and keeps it when the view is recreated.
     */
    internal val viewModel: MyBooksViewModel by activityViewModels()

    /**
     * Each list holds at most one group: the latest non-empty recently-added list.
     * handleBooksLoadedState replaces it, and the see-all links read it at index 0.
     */
    private val ebookGroups: MutableList<AttributeGroup> = mutableListOf()
    private val audioGroups: MutableList<AttributeGroup> = mutableListOf()

    /**
     * Set in onAttach. onCreate, onStart and other callbacks dereference it with !!, so they rely
     * on the fragment being attached.
     */
    private var appContext: Context? = null
    /**
     * Copy of the list from the latest BooksProgressState, cleared and refilled on each one.
     */
    private val lastOpenedBooks: MutableList<MyBookResponseModel> = mutableListOf()
    /**
     * The three row adapters are created in onCreateView. lastOpenedAdapter is replaced by a new
     * instance on each progress state.
     */
    var lastOpenedAdapter: BookListAdapter? = null
        private set
    var ebookAdapter: BookListPdfAdapter? = null
        private set
    var audioAdapter: BookListAdapter2? = null
        private set
    /**
     * Starts at 1 and goes up by one each time the scroll listener asks for another page.
     */
    var currentPage = 1
    private lateinit var lastOpenedList: RecyclerView
    private lateinit var lastOpenedLable: TextView
    private lateinit var recentlyAddedEbookBar: LinearLayout
    private lateinit var recentlyAddedAudiobookBar: LinearLayout
    private lateinit var recentlyAddedEBook: RecyclerView
    lateinit var eBooksText: TextView
    private lateinit var recentlyAddedAudioBook: RecyclerView
    lateinit var eAudioBookText: TextView
    internal lateinit var recomendedSectionRecyclerView: RecyclerView
    lateinit var loSubHead: TextView
    lateinit var raESubHead: TextView
    lateinit var raEASubHead: TextView
    internal lateinit var carouselViewFirst: CarouselView
    internal lateinit var carouselViewSecond: CarouselView
    lateinit var firstBannerHeading: TextView
    lateinit var secondBannerHeading: TextView
    private var firstBanner: BannerModel? = null
    private var secondBanner: BannerModel? = null
    internal lateinit var newUserBlock: CarouselView
    private var newUserBanner: BannerModel? = null
    lateinit var recomendedContainer: RelativeLayout
    private lateinit var mAudiobookSeeAll: TextView
    private lateinit var mEbookSeeAll: TextView
    var featuredAdapter: CategoryAdapter? = null
        private set

    /**
     * Created in onCreateView with progressDialogStyle, so applyDisplayConfig has to run first for
     * the configured theme to apply.
     */
    lateinit var progressDialog: ProgressDialog
    private var powerManager: PowerManager? = null
    /**
     * Screen-dim wake lock tagged MyBooks. showDownloadProgressDialog acquires it with no timeout,
     * and it is released only through hideProgress.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    private lateinit var frameLayoutBackground: FrameLayout

    /**
     * Dialog from ProgressDialogFactory, shown for HiddenState and ShowMoreState and closed by
     * hideProgress.
     */
    private lateinit var customDialog: Dialog

    /**
     * Read from ARG_PARAM2 in onCreate, then overwritten from HomeActivity in onCreateView and
     * again when recommended books arrive. While it is false, the new-user carousel and the three
     * sub-headings stay hidden.
     */
    internal var isFromRegister: Boolean = false
    private var customOrdersUrl: String? = null
    /**
     * Both paths are built in applyDisplayConfig; recommendedUrl is then passed to the view model
     * in onCreateView.
     */
    private var recommendedUrl: String? = null

    /**
     * Registered as a property initializer, so registration happens during construction, which the
     * Activity Result API requires before the fragment is started. Every result, whatever its
     * code, goes to handleActivityResult.
     */
    val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleActivityResult(result = result)
    }

    lateinit var binding: MyBooksBinding

    /**
     * Holds the collection started by listenViewModelEvents. onDestroyView cancels it so that a
     * later onCreateView starts a fresh collector instead of adding a second one.
     */
    private var collectJob: Job? = null

    companion object {
        // TODO: Rename parameter arguments, choose names that match
        // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
        const val ARG_PARAM1 = "param1"
        /**
         * In onCreate, ARG_PARAM1 is read as a string into param1 and ARG_PARAM2 as a boolean into
         * isFromRegister.
         */
        const val ARG_PARAM2 = "param2"
    }

    // TODO: Rename and change types of parameters
    private var param1: String? = null

    /**
     * True while a page request from the scroll listener is outstanding, which stops further
     * requests. It is reset by resetScrollListener and by NoMoreBooksState and InfoState in
     * ViewEventCollector.
     */
    var loadingMore = false

    /**
     * Size of the last-opened list before the latest page arrived. handleBooksWithProgressState
     * uses it to scroll back to where the old items ended.
     */
    private var lastItemCount: Int = 0

    // Requests the next page of books once the last item of the list is fully visible
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            if (!loadingMore && layoutManager != null) {
                val last = layoutManager.findLastCompletelyVisibleItemPosition()
                // Matches when the final adapter item is fully on screen. With 10 items and index
                // 9 fully visible, the call is loadMyBooksMore(10), using the current count as the
                // offset. With an empty adapter both sides are -1 (NO_POSITION), so a request with
                // 0 is made. A null adapter makes the right side null, so it never matches.
                if (last == lastOpenedAdapter?.itemCount?.minus(1)) {
                    Log.e(
                        "loadmore",
                        "loadMore..." + lastOpenedAdapter?.itemCount!!
                    )
                    // Set before the request, so further scroll callbacks during the same fling do
                    // not ask for the same page again.
                    loadingMore = true
                    viewModel.loadMyBooksMore(lastOpenedAdapter?.itemCount!!)
                    currentPage += 1
                }
            }
        }
    }

    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var dispatchers: DispatcherProvider

    /**
     * Style resource id resolved by name in applyDisplayConfig. It stays 0, the ProgressDialog
     * default theme, if the config lacks it or no style has that name.
     */
    private var progressDialogStyle: Int = 0

    /**
     * App config from UApplication. onCreateView reads sellerId from it with !!, so
     * applyDisplayConfig must have set it first.
     */
    private var myBooksJSONObject: JSONObject? = null

    /**
     * Sets up the HomeActivity drawer and starts loading user data; the !! on isInitialized
     * requires the host to be a HomeActivity. On the first pass after the activity flags itself
     * initialized, the flag is cleared. If the network is also available, loadUserData(true) is
     * called and the method returns. Every other case calls loadUserData() with its default
     * argument.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.e("OnActCreated", "OnActCreated")
        (requireActivity() as? HomeActivity)?.setupDrawer()
        if ((requireActivity() as? HomeActivity)?.isInitialized!!) {
            (requireActivity() as? HomeActivity)?.setInitialized(false)
            if (BookStorage.isNetworkAvailable(appContext!!)) {
                viewModel.loadUserData(true)
                return
            }
        }
        viewModel.loadUserData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            param1 = requireArguments().getString(ARG_PARAM1)
            isFromRegister = requireArguments().getBoolean(ARG_PARAM2)
        }
        // Needs appContext from onAttach. The lock is only created here, not acquired.
        powerManager = appContext!!.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager!!.newWakeLock(
            PowerManager.SCREEN_DIM_WAKE_LOCK,
            "MyBooks"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.e(logTag, "onCreateView")
        binding = MyBooksBinding.inflate(inflater, container, false)
        recomendedContainer = binding.recomendedContainer
        customDialog = ProgressDialogFactory.createProgressDialog(context)
        lastOpenedLable = binding.lastOpenedLable
        recentlyAddedEbookBar = binding.recentlyAddedEbookBar
        recentlyAddedAudiobookBar = binding.recentlyAddedAudiobookBar
        eBooksText = binding.ebookText
        eAudioBookText = binding.audiobookText
        lastOpenedList = binding.lastOpenedList
        lastOpenedList.isNestedScrollingEnabled = false

        recentlyAddedEBook = binding.recentlyAddedBookRecyclerView
        recentlyAddedAudioBook = binding.recentlyAddedAudiobookRecyclerView
        recentlyAddedEBook.isNestedScrollingEnabled = false
        recentlyAddedAudioBook.isNestedScrollingEnabled = false
        recomendedSectionRecyclerView = binding.recomendedSectionRecyclerView
        recomendedSectionRecyclerView.isNestedScrollingEnabled = false
        carouselViewFirst = binding.carouselViewFirst
        carouselViewSecond = binding.carouselViewSec
        firstBannerHeading = binding.firstBannerHeading
        secondBannerHeading = binding.secondBannerHeading
        newUserBlock = binding.newUserBlock
        loSubHead = binding.lastOpenedSubHead
        raESubHead = binding.recentlyAddedEbooksSubHead
        raEASubHead = binding.recentlyAddedEaudiobooksSubHead
        mAudiobookSeeAll = binding.seeAllAudiobook
        mEbookSeeAll = binding.seeAllEbook
        frameLayoutBackground = binding.frameLayout
        // Must run at this point: it sets progressDialogStyle, used on the next step, and
        // myBooksJSONObject, whose sellerId is read below.
        applyDisplayConfig()

        progressDialog = ProgressDialog(context, progressDialogStyle)

        // The !! requires the host to be HomeActivity. This value replaces the one read from the
        // arguments.
        isFromRegister = (requireActivity() as? HomeActivity)?.isFromRegister!!
        viewModel.setAppId(myBooksJSONObject!!.getString("sellerId"))
        viewModel.setRecommendedUrl(recommendedUrl)
        // Collection uses launchWhenStarted, so no event is handled before the adapters below
        // exist, even though this call comes first.
        listenViewModelEvents()
        if (!isFromRegister) {
            newUserBlock.visibility = View.GONE
            loSubHead.visibility = View.GONE
            raESubHead.visibility = View.GONE
            raEASubHead.visibility = View.GONE
        }

        // Placeholder adapter with an empty BooksProgress. handleBooksProgressState and
        // handleBooksWithProgressState replace it with one built from loaded progress.
        lastOpenedAdapter = BookListAdapter(this, BooksProgress(ArrayList()))
        lastOpenedList.adapter = lastOpenedAdapter
        lastOpenedList.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )

        ebookAdapter = BookListPdfAdapter(this)
        recentlyAddedEBook.adapter = ebookAdapter
        recentlyAddedEBook.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
        recentlyAddedEBook.setHasFixedSize(true)

        audioAdapter = BookListAdapter2(this)
        recentlyAddedAudioBook.adapter = audioAdapter
        recentlyAddedAudioBook.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
        recentlyAddedAudioBook.setHasFixedSize(true)

        featuredAdapter = CategoryAdapter(this, this)
        recomendedSectionRecyclerView.adapter = featuredAdapter
        recomendedSectionRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL,
            false
        )
        recomendedSectionRecyclerView.setHasFixedSize(true)

        // The see-all links read index 0 of ebookGroups and audioGroups, which are filled only
        // after a load returns items of that kind.
        mAudiobookSeeAll.setOnClickListener {
            openAudioBookSeeAll()
        }
        mEbookSeeAll.setOnClickListener {
            openEbookSeeAll()
        }
        // Reports this screen to Firebase Analytics under the name MyBooks-Screen.
        val mFirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(appContext!!)
        mFirebaseAnalytics.setCurrentScreen(requireActivity(), "MyBooks-Screen", null)
        return binding.root
    }

    /**
     * Cancels collection first so that no late event touches views being torn down, then closes
     * the dialogs. hideProgress only hides the progress dialog; dismiss removes its window.
     */
    override fun onDestroyView() {
        collectJob?.cancel()
        hideProgress()
        progressDialog.dismiss()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only handles results for the code UApplication hands out. The first non-granted entry
        // shows one alert and ends the loop, so several denials still give a single alert.
        if (requestCode == UApplication.getPendingRequestCode()) {
            for (i in grantResults.indices) {
                val permission = grantResults[i]
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    AlertDialogs.showSimpleAlert(
                        appContext, "Permission required",
                        "Please enable  permissions from app settings to store Ebooks and audio books on devce"
                    )
                    break
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        super.onStart()
        // Deletes the files whose paths are stored under eBookToDelete and audioBookToDelete, and
        // readString's result is asserted non-null. After a delete attempt the key is reset to
        // empty, whatever delete returns. If the file no longer exists, the key keeps its path and
        // is checked again on the next start.
        val ebookToDelete = TokenPreferences.readString(
            appContext!!,
            "eBookToDelete"
        )!!
        if (ebookToDelete.isNotEmpty()) {
            val ebookFile = File(ebookToDelete)
            if (ebookFile.exists()) {
                Log.e("Deleted EBook", ebookFile.absolutePath)
                ebookFile.delete()
                TokenPreferences.writeString(
                    appContext!!,
                    "eBookToDelete",
                    ""
                )
            }
        }
        val audioBookToDelete = TokenPreferences.readString(appContext!!,
            "audioBookToDelete"
        )!!
        if (audioBookToDelete.isNotEmpty()) {
            val audioBookFile = File(audioBookToDelete)
            if (audioBookFile.exists()) {
                Log.e("Deleted EAudioBook", audioBookFile.absolutePath)
                audioBookFile.delete()
                TokenPreferences.writeString(
                    appContext!!,
                    "audioBookToDelete",
                    ""
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e(logTag, "onViewCreated")
    }

    override fun onCategoryClick(book: AttributeGroup) {
        Log.e("see-all", "see-all")
        val intent = Intent(context, SeeAllActivity::class.java).apply {
            putExtra("categories", book)
        }
        startActivity(intent)
    }

    /**
     * Pre-orders only show the date they can be downloaded. Other books request details by sku,
     * which must be non-null. The result arrives as BookDetailsState, which opens the details
     * screen through activityLauncher.
     */
    override fun onMoreClicked(
        book: MyBookResponseModel,
        isPreOrder: Boolean,
        date: String
    ) {
        if (isPreOrder) {
            AlertDialogs.showSmallTitleAlert(
                appContext, "Pre-order",
                "This pre-order can be downloaded on $date"
            )
        } else {
            viewModel.loadBookDetails(book.sku!!, book)
        }
    }

    /**
     * Same pre-order handling as onMoreClicked, and isFromLastOpenedBookAdapter does not change
     * the outcome. Other books go to checkPubValidity, whose outcome reaches this screen as a
     * UiState through ViewEventCollector.
     */
    override fun onBookClicked(
        book: MyBookResponseModel,
        isPreOrder: Boolean,
        date: String,
        isFromLastOpenedBookAdapter: Boolean
    ) {
        Log.e("onItemClick", "onItemClick")
        if (isPreOrder) {
            AlertDialogs.showSmallTitleAlert(
                appContext, "Pre-order",
                "This pre-order can be downloaded on $date"
            )
        } else {
            viewModel.checkPubValidity(book)
        }
    }

    private fun openEbookSeeAll() {
        val intent = Intent(context, SeeAllActivity::class.java).apply {
            // ebookGroups holds the list from the latest load that had eBooks. If no load has had
            // eBooks, this throws IndexOutOfBoundsException.
            putExtra("categories", ebookGroups[0])
        }
        startActivity(intent)
    }

    /**
     * Same rule as the eBook link: audioGroups stays empty until a load returns audiobooks, and
     * index 0 throws IndexOutOfBoundsException before then.
     */
    private fun openAudioBookSeeAll() {
        val intent = Intent(context, SeeAllActivity::class.java).apply {
            putExtra("categories", audioGroups[0])
        }
        startActivity(intent)
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE only when it is not yet granted, and only on API 23 and up,
     * where runtime requests exist; below that nothing is asked. The answer comes back to
     * onRequestPermissionsResult under the same request code.
     */
    override fun onStoragePermissionDenied() {
        val permisions = arrayListOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val ungrantedPermissions = ArrayList<String>()
        for (permission in permisions) {
            if (ContextCompat.checkSelfPermission(
                    appContext!!,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ungrantedPermissions.add(permission)
            }
        }
        if (ungrantedPermissions.isNotEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(
                    ungrantedPermissions.toTypedArray(),
                    UApplication.getPendingRequestCode()
                )
        }
    }

    /**
     * Runs sortLastOpenedBooks for every result from a screen started through activityLauncher,
     * including a cancelled one.
     */
    private fun handleActivityResult(result: ActivityResult) {
        Log.e("testResult", "testResult-outer" + result.resultCode)
        viewModel.sortLastOpenedBooks()
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            if (result.resultCode == 112) {
                Log.e("testResult", "testResult")
            }
        }
    }

    /**
     * CarouselView calls these listeners with a page index to build each page. They read the
     * banner fields at that moment, so the show methods set the field before setting pageCount.
     */
    private var firstBannerViewListener = ViewListener { position ->
        createFirstBannerView(
            position
        )
    }

    private var secondBannerViewListener = ViewListener { position ->
        createSecondBannerView(
            position
        )
    }

    private var newUserBannerViewListener = ViewListener { position ->
        createFirstUserBannerView(
            position
        )
    }

    /**
     * Stores the banner, fills the carousel when it has content and shows the heading when the
     * title is non-empty; content and title must be non-null. An empty content list or title
     * leaves that view's visibility as it was. pageCount equals the number of content entries, so
     * three entries give pages 0 to 2, each built by createFirstBannerView. The method also asks
     * the view model for the second banner.
     */
    fun showFirstBanner(bannerModel: BannerModel) {
        viewModel.loadSecondBanner()
        firstBanner = bannerModel
        if (bannerModel.content!!.isNotEmpty()) {
            carouselViewFirst.visibility = View.VISIBLE
            carouselViewFirst.setViewListener(firstBannerViewListener)
            carouselViewFirst.pageCount = bannerModel.content!!.size
        }
        if (bannerModel.title!!.isNotEmpty()) {
            firstBannerHeading.visibility = View.VISIBLE
            firstBannerHeading.text = bannerModel.title
        }
    }

    fun showSecondBanner(bannerModel: BannerModel) {
        secondBanner = bannerModel
        if (bannerModel.content!!.isNotEmpty()) {
            carouselViewSecond.visibility = View.VISIBLE
            carouselViewSecond.setViewListener(secondBannerViewListener)
            carouselViewSecond.pageCount = bannerModel.content!!.size
        }
        if (bannerModel.title!!.isNotEmpty()) {
            secondBannerHeading.visibility = View.VISIBLE
            secondBannerHeading.text = bannerModel.title
        }
    }

    /**
     * Inflates one page and loads content[position] with Glide. The entry is appended after
     * provideBaseUrl() and pub/media/, so it must be a path relative to that media folder. isGif
     * must be non-null: when it is true, asGif decodes the file as an animated GIF; otherwise a
     * plain image load is used. Both kinds are center-cropped into the page's ImageView.
     */
    private fun createFirstBannerView(position: Int): View {
        val customView: View = layoutInflater.inflate(R.layout.banner_layout, null)
        val imageView = customView.findViewById<ImageView>(R.id.banner_image_view)
        val isImage = !firstBanner!!.isGif!!
        val image = firstBanner!!.content?.get(position)
        val url = "${AppModule.INSTANCE.provideBaseUrl()}pub/media/" + image
        val request = if (isImage) {
            Glide.with(context!!)
                .load(url)
        } else {
            Glide.with(context!!)
                .asGif()
                .load(url)
        }
        request.centerCrop().into(imageView)
        return customView
    }

    /**
     * Builds a page the same way as createFirstBannerView, but reads secondBanner.
     */
    private fun createSecondBannerView(position: Int): View {
        val customView: View = layoutInflater.inflate(R.layout.banner_layout, null)
        val imageView = customView.findViewById<ImageView>(R.id.banner_image_view)
        val isImage = !secondBanner!!.isGif!!
        val image: String? = secondBanner!!.content?.get(position)
        val url = "${AppModule.INSTANCE.provideBaseUrl()}pub/media/" + image
        val request = if (isImage) {
            Glide.with(context!!)
                .load(url)
        } else {
            Glide.with(context!!)
                .asGif()
                .load(url)
        }
        request.centerCrop().into(imageView)
        return customView
    }

    /**
     * Works like showFirstBanner for the new-user carousel, but sets no heading and makes no
     * follow-up banner request; ViewEventCollector requests the first banner after this.
     */
    fun showNewUserBanner(bannerModel: BannerModel) {
        newUserBanner = bannerModel
        if (bannerModel.content!!.isNotEmpty()) {
            newUserBlock.visibility = View.VISIBLE
            newUserBlock.setViewListener(newUserBannerViewListener)
            newUserBlock.pageCount = bannerModel.content!!.size
        }
    }

    /**
     * Builds a page from first_user_banner_layout, otherwise the same as createFirstBannerView,
     * reading newUserBanner.
     */
    private fun createFirstUserBannerView(position: Int): View {
        val customView: View = layoutInflater.inflate(R.layout.first_user_banner_layout, null)
        val imageView = customView.findViewById<ImageView>(R.id.banner_image_view)
        val isImage = !newUserBanner!!.isGif!!
        val image = newUserBanner!!.content?.get(position)
        val url = "${AppModule.INSTANCE.provideBaseUrl()}pub/media/" + image
        val request = if (isImage) {
            Glide.with(context!!)
                .load(url)
        } else {
            Glide.with(context!!)
                .asGif()
                .load(url)
        }
        request.centerCrop().into(imageView)
        return customView
    }


    /**
     * Acquires the wake lock with no timeout, then shows a non-cancelable horizontal dialog
     * starting at 0. The user's only way out is the cancel button, which stops the view model's
     * download coroutine. The title changes once updateDownloadProgress gets a value above 0.
     * hideProgress hides the dialog and releases the lock.
     */
    fun showDownloadProgressDialog() {
        wakeLock!!.acquire()
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setTitle(resources.getString(R.string.initialising_audio_book_download))
        progressDialog.setCancelable(false)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog.progress = 0
        progressDialog.setButton(
            ProgressDialog.BUTTON_NEGATIVE,
            "cancel"
        ) { _, _ -> cancelDownload() }
        progressDialog.show()
    }

    private fun cancelDownload() {
        viewModel.stopCoroutine()
    }

    fun showCustomDialog() {
        customDialog.show()
    }

    /**
     * Called from most UiState branches, so each close is guarded and nothing needs to be showing.
     * The progress dialog is hidden rather than dismissed so the same instance can be shown again.
     * Release is guarded by isHeld and wrapped in try, and any exception there is only logged.
     */
    fun hideProgress() {
        if (customDialog.isShowing) customDialog.dismiss()
        if (progressDialog.isShowing) {
            progressDialog.hide()
        }
        try {
            if (wakeLock!!.isHeld) wakeLock!!.release()
        } catch (e: Exception) {
            Log.e("hideProgress", e.message.toString())
        }
    }

    /**
     * Shows the sync alert and passes it bookSyncCallBack by reference. The callback then receives
     * the user's choice together with the same book and sync model.
     */
    fun showBookSyncDialog(
        title: String,
        message: String,
        book: MyBookResponseModel,
        bookSyncModel: BookSyncModel
    ) {
        AlertDialogs.showBookSyncAlert(
            requireContext(),
            title,
            message,
            ::bookSyncCallBack,
            book,
            bookSyncModel
        )
    }

    fun bookSyncCallBack(
        value: Boolean,
        book: MyBookResponseModel,
        bookSyncModel: BookSyncModel
    ) {
        // Accepting the sync loads the book data using the sync model.
        if (value) {
            viewModel.loadBookData(book, bookSyncModel)
        } else {
            // Declining the sync keeps the local state and opens the book without asking again.
            viewModel.openMyBook(book, true)
        }
    }

    /**
     * Callback for the expired-license alert built in ViewEventCollector; it removes the book
     * through the view model with the flag set to true.
     */
    fun bookExpired(book: MyBookResponseModel?) {
        viewModel.deleteBookFromMyBooks(book, true)
    }

    fun reloadMyBooks() {
        viewModel.loadMyBooks()
    }

    /**
     * Only acts when pagination is enabled. Removing before adding keeps exactly one copy of the
     * listener on the list, because adapters are replaced on each load. Clearing loadingMore lets
     * the next arrival at the end ask for another page.
     */
    private fun resetScrollListener() {
        if (UApplication.isPaginationEnabled()) {
            loadingMore = false
            lastOpenedList.removeOnScrollListener(scrollListener)
            lastOpenedList.addOnScrollListener(scrollListener)
        }
    }

    /**
     * Styles the screen from the app config, taking the darkMode or lightMode subtree according to
     * the current night mode. A missing key throws JSONException, which is caught at the end, so
     * styling stops at that key and every later step is skipped, including progressDialogStyle.
     * Colour values must be strings Color.parseColor accepts, such as #RRGGBB.
     */
    fun applyDisplayConfig() {

        try {
            myBooksJSONObject = UApplication.getAppConfig()
            val displayConfigJsonObject = if (BookStorage.Helper.isNightMode(appContext!!)) {
                Log.d("isDarkTheme", "true")
                myBooksJSONObject!!.getJSONObject("darkMode")
            } else {
                Log.d("isDarkTheme", "false")
                myBooksJSONObject!!.getJSONObject("lightMode")
            }
            val myBooksScreenObj = displayConfigJsonObject.getJSONObject("myBooksScreen")
            val lastOpenedObj = myBooksScreenObj.getJSONObject("lastOpened")
            val recentlyAddedEbooksObj = myBooksScreenObj.getJSONObject("recentlyAddedEbooks")
            val recentlyAddedAudioBooksObj =
                myBooksScreenObj.getJSONObject("recentlyAddedAudioBooks")
            val seeAllEbookObj = recentlyAddedEbooksObj.getJSONObject("seeAllLink")
            val seeAllAudioBooksObj = recentlyAddedAudioBooksObj.getJSONObject("seeAllLink")
            val popupObj = myBooksScreenObj.getJSONObject("popup")
            val firstBannerObj = myBooksScreenObj.getJSONObject("firstBanner")
            val secondBannerObj = myBooksScreenObj.getJSONObject("secondBanner")
            val featuredObj = myBooksScreenObj.getJSONObject("FeaturedAudioAndEbooks")
            val customCategoriesUrlStr = myBooksScreenObj.getString("customCategoriesUrl").toString()
            // customCategoriesUrl is placed between rest/V1/ and sellerid/ with no separator, so
            // it needs its own trailing slash. For example, cats/ with sellerId 7 gives
            // rest/V1/cats/sellerid/7.
            recommendedUrl = "rest/V1/" + customCategoriesUrlStr +
                    "sellerid/" + myBooksJSONObject!!.getString("sellerId")
            try {
                // The stored user name is URL-encoded as UTF-8 before going into the path, so a
                // name like a b becomes a+b.
                customOrdersUrl = "rest/V1/customOrders/" + URLEncoder.encode(
                    TokenPreferences.readString(
                        appContext!!, "keyUserName"
                    ), "utf-8"
                ) +
                        "/sellerid/" + myBooksJSONObject!!.getString("sellerId")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            frameLayoutBackground.setBackgroundColor(Color.parseColor(myBooksScreenObj.getString("background")))

            lastOpenedLable.text = lastOpenedObj.getString("text")
            lastOpenedLable.textSize = lastOpenedObj.getInt("textSize").toFloat()
            lastOpenedLable.setTextColor(Color.parseColor(lastOpenedObj.getString("textColor")))

            eBooksText.text = recentlyAddedEbooksObj.getString("text")
            eBooksText.textSize = recentlyAddedEbooksObj.getInt("textSize").toFloat()
            eBooksText.setTextColor(Color.parseColor(recentlyAddedEbooksObj.getString("textColor")))

            mEbookSeeAll.text = seeAllEbookObj.getString("text")
            mEbookSeeAll.setTextColor(Color.parseColor(seeAllEbookObj.getString("textColor")))

            eAudioBookText.text = recentlyAddedAudioBooksObj.getString("text")
            eAudioBookText.textSize = recentlyAddedAudioBooksObj.getInt("textSize").toFloat()
            eAudioBookText.setTextColor(
                Color.parseColor(
                    recentlyAddedAudioBooksObj.getString("textColor")
                )
            )

            mAudiobookSeeAll.text = seeAllAudioBooksObj.getString("text")
            mAudiobookSeeAll.setTextColor(
                Color.parseColor(
                    seeAllAudioBooksObj.getString("textColor")
                )
            )

            firstBannerHeading.text = firstBannerObj.getString("text")
            firstBannerHeading.textSize = firstBannerObj.getInt("textSize").toFloat()
            firstBannerHeading.setTextColor(Color.parseColor(firstBannerObj.getString("textColor")))

            secondBannerHeading.text = secondBannerObj.getString("text")
            secondBannerHeading.textSize = secondBannerObj.getInt("textSize").toFloat()
            secondBannerHeading.setTextColor(Color.parseColor(secondBannerObj.getString("textColor")))


            // Looks the style up by name in this app's package; getIdentifier returns 0 when no
            // style has that name.
            progressDialogStyle = resources.getIdentifier(
                popupObj.getString("progressDialogStyle"), "style", appContext!!.packageName
            )

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Handles the first page of last-opened books with their progress, after sending the tap-read
     * event to the view model. A new adapter and layout manager replace the old ones, and the list
     * is copied into lastOpenedBooks. lastItemCount records the list's size as the baseline for
     * the next page, and then the scroll listener is re-armed.
     */
    fun handleBooksProgressState(event: MyBooksViewModel.UiState.BooksProgressState) {
        viewModel.sendTapReadEvent()
        lastOpenedAdapter =
            BookListAdapter(this, event.booksProgress)
        val lastOpenedRecyclerView = binding.lastOpenedList
        lastOpenedRecyclerView.layoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.HORIZONTAL,
            false
        )
        lastOpenedRecyclerView.adapter = lastOpenedAdapter
        lastOpenedBooks.clear()
        lastOpenedBooks.addAll(event.myBooks)
        lastItemCount = event.myBooks.size
        lastOpenedAdapter!!.submitList(event.myBooks)
        resetScrollListener()
    }

    /**
     * Handles a page appended by loadMyBooksMore. Replacing the adapter resets the scroll
     * position, so the list scrolls back using lastItemCount from before this page. If
     * getMyBooks(), which must be non-null, still has lastItemCount items, it goes to
     * lastItemCount - 2 when that is above 0; otherwise it goes to lastItemCount - 1. With 10 old
     * items and 20 now it scrolls to index 9; with 10 and 10 it scrolls to index 8. The baseline
     * is then updated to the new size.
     */
    fun handleBooksWithProgressState(event: MyBooksViewModel.UiState.BooksWithProgressState) {
        lastOpenedAdapter =
            BookListAdapter(this, event.booksProgress)
        val lastOpenedRecyclerView = binding.lastOpenedList
        lastOpenedRecyclerView.layoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.HORIZONTAL,
            false
        )
        lastOpenedRecyclerView.adapter = lastOpenedAdapter
        lastOpenedAdapter!!.submitList(event.myBooks)
        resetScrollListener()
        Log.e("loadmore1", "loadMore1..." + lastItemCount)
        if (viewModel.getMyBooks()!!.size == lastItemCount) {
            if (lastItemCount - 2 > 0) {
                lastOpenedList.layoutManager?.scrollToPosition(
                    lastItemCount - 2
                )
            }
        } else {
            lastOpenedList.layoutManager?.scrollToPosition(
                lastItemCount - 1
            )
        }
        Log.e("loadmore1", "loadMore1..." + lastItemCount)

        lastItemCount = event.myBooks.size
    }

    /**
     * Shows or hides each section from the loaded lists. The recently-added rows are checked only
     * when myBooks is non-empty; an empty myBooks hides every section and sub-heading. toList
     * hands each adapter a new list instance. With pagination off, recommended books are requested
     * here after every load, whatever the lists hold.
     */
    fun handleBooksLoadedState(event: MyBooksViewModel.UiState.BooksLoadedState) {
        if (event.myBooks.isNotEmpty()) {
            lastOpenedList.visibility = View.VISIBLE
            lastOpenedLable.visibility = View.VISIBLE
            viewModel.sortLastOpenedBooks()
            if (isFromRegister) loSubHead.visibility = View.VISIBLE
            if (event.recentlyAddedEBooks.isNotEmpty()) {
                recentlyAddedEbookBar.visibility = View.VISIBLE
                recentlyAddedEBook.visibility = View.VISIBLE
                ebookAdapter?.submitList(event.recentlyAddedEBooks.toList())
                if (isFromRegister) raESubHead.visibility = View.VISIBLE
                // Replaced on every load, so the see-all links use the latest list.
                ebookGroups.clear()
                ebookGroups.add(AttributeGroup("Recently Added eBooks", event.recentlyAddedEBooks.toList()))
            } else {
                recentlyAddedEbookBar.visibility = View.GONE
                recentlyAddedEBook.visibility = View.GONE
                raESubHead.visibility = View.GONE
            }

            if (event.recentlyAddedAudioBooks.isNotEmpty()) {
                recentlyAddedAudiobookBar.visibility = View.VISIBLE
                recentlyAddedAudioBook.visibility = View.VISIBLE
                audioAdapter?.submitList(event.recentlyAddedAudioBooks.toList())
                if (isFromRegister) raEASubHead.visibility = View.VISIBLE
                audioGroups.clear()
                audioGroups.add(AttributeGroup("Recently Added Audiobooks", event.recentlyAddedAudioBooks.toList()))
            } else {
                recentlyAddedAudiobookBar.visibility = View.GONE
                recentlyAddedAudioBook.visibility = View.GONE
                raEASubHead.visibility = View.GONE
            }
        } else {
            lastOpenedList.visibility = View.GONE
            lastOpenedLable.visibility = View.GONE
            recentlyAddedEbookBar.visibility = View.GONE
            recentlyAddedEBook.visibility = View.GONE
            recentlyAddedAudiobookBar.visibility = View.GONE
            recentlyAddedAudioBook.visibility = View.GONE
            loSubHead.visibility = View.GONE
            raESubHead.visibility = View.GONE
            raEASubHead.visibility = View.GONE
        }

        if (!UApplication.isPaginationEnabled()) {
            viewModel.loadRecommendedBooks()
        }
    }

    /**
     * The title switches only when a value above 0 arrives and the fragment is still attached. The
     * progress bar value is set in every case.
     */
    fun updateDownloadProgress(progress: Int) {
        if (progress > 0 && context != null && isAdded)
            progressDialog.setTitle(
                appContext!!.getString(
                    R.string.downloading_first_track
                )
            )
        progressDialog.progress = progress
    }

    /**
     * launchWhenStarted suspends collection while the fragment is below STARTED and resumes it
     * afterwards. Each emitted UiState is passed to a ViewEventCollector bound to this fragment.
     */
    private fun listenViewModelEvents() {
        collectJob = lifecycleScope.launchWhenStarted {
            viewModel.conversion
                .collect(ViewEventCollector(this@MyBooksFragment)).exhaustive
        }
    }
}
