/*
 * Builds the Discover screen: a banner carousel above a list of book categories, filled from a
 * view model that sends state events to the screen. onCreateView binds the views and reads the
 * app's JSON screen config for colours, request paths and spinner layouts, storing the paths on
 * the view model. It then asks for category data and starts collecting the view model's events. A
 * categories event fills the list, asks for the banner and installs a sort spinner that re-sorts
 * the books in each category and saves the choice. A banner event fills the carousel, whose taps
 * either open a category or fetch book details, and a details event opens the book details screen.
 */
package uk.co.welvonia.glassboxx.app_screens.discover_screen.view

import uk.co.welvonia.glassboxx.di.AppModule
import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.synnapps.carouselview.CarouselView
import com.synnapps.carouselview.ViewListener
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.book_details_screen.view.MyBookDetailsActivity
import uk.co.welvonia.glassboxx.app_screens.discover_screen.viewmodel.DiscoverViewModel
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.app_screens.search_screen.view.SearchActivity
import uk.co.welvonia.glassboxx.app_screens.see_all_screen.view.SeeAllActivity
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.common.exhaustive
import uk.co.welvonia.glassboxx.binding.FragmentDiscoverBinding
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.adapter.BookListPdfAdapter
import uk.co.welvonia.glassboxx.model.AttributeGroup
import uk.co.welvonia.glassboxx.model.BannerModel
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.ui.discover.adapter.CategoryAdapter
import uk.co.welvonia.glassboxx.dialogs.AlertDialogs
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.dialogs.ProgressDialogFactory
import uk.co.welvonia.glassboxx.dialogs.TokenPreferences
import uk.co.welvonia.glassboxx.widget.CustomSpinner

/**
 * Also serves as the category click listener (onCategoryClick) and the book tap listener
 * (onMoreClicked) for the list adapters.
 */
class DiscoverFragment : InjectableFragment(R.layout.fragment_discover), CategoryAdapter.CategorySelectionListener, BookListPdfAdapter.OnPdfBookClickListener {
    private var param1: String? = null
    private var param2 = false
    /**
     * Argument keys read in onCreate to fill param1 and param2.
     */
    private val ARG_PARAM1 = "param1"
    private val ARG_PARAM2 = "param2"
    /**
     * Set in onAttach; the many mContext!! calls below assume the fragment is attached when they
     * run.
     */
    private var mContext: Context? = null
    private lateinit var binding: FragmentDiscoverBinding
    lateinit var rootView: ViewGroup
    @Inject
    lateinit var appPreferences: PreferencesManager
    private val viewModel by viewModels<DiscoverViewModel>()
    /**
     * Spinner entries by position: 0 is a "Sort" placeholder, 1 sorts by title, 2 by author;
     * setupSpinnerListener and the saved sortOrder use the same numbers.
     */
    private val sortOptions: MutableList<String> = mutableListOf()
    private lateinit var customDialog: Dialog
    private lateinit var noAvailabilityText:TextView
    val logTag = DiscoverFragment::class.simpleName.toString()
    private lateinit var categoryRecyclerView:RecyclerView
    private lateinit var noConnectionLayout:RelativeLayout
    private lateinit var mainLayout:RelativeLayout
    private lateinit var sortSpinner:CustomSpinner
    private lateinit var sortLayout:LinearLayout
    private lateinit var filterButton:Button
    private lateinit var categoryListAdapter: CategoryAdapter
    private lateinit var searchEditText: EditText
    @Inject
    lateinit var dispatchers: DispatcherProvider
    /**
     * Working lists rebuilt on each sort selection; every category gets a new list rather than
     * sharing one.
     */
    private var allBooks: MutableList<MyBookResponseModel> = arrayListOf()
    private var sortedCategories: MutableList<AttributeGroup> = arrayListOf()
    /**
     * Last category list from CategoriesState, searched by showCategory when a banner is tapped.
     */
    private  var categories:List<AttributeGroup> = arrayListOf()
    private lateinit var carouselView: CarouselView
    lateinit var bannerHeading: TextView
    /**
     * Assigned in setBanner before the carousel gets its page count, and read by viewListener for
     * every page it builds.
     */
    private var  currentBanner:BannerModel? = null
    /**
     * Both paths are assigned only in applyScreenConfig, from the screen config.
     */
    private lateinit var bannerUrl:String
    private lateinit var categoryUrl: String

    // Builds one carousel page from the banner image at the given position
    private var viewListener = ViewListener { position ->
        val bannerView = layoutInflater.inflate(R.layout.banner_layout, null)
        val bannerImageView = bannerView.findViewById<ImageView>(R.id.banner_image_view)
        var imagePath: String? = null
        val requestBuilder: RequestBuilder<out Drawable>
        // A banner whose isImage is false is loaded as a GIF, any other as a static drawable; both
        // load the content entry at the carousel position.
        if (currentBanner?.isImage?.not()!!) {
            requestBuilder = Glide.with(context!!).asGif()
            imagePath = currentBanner?.content?.get(position)
        } else {
            requestBuilder = Glide.with(context!!).asDrawable()
            imagePath = currentBanner?.content?.get(position)
        }
        // The image URL is the base URL, then "pub/media/", then the content path; for a path
        // "b/1.jpg" it ends in "pub/media/b/1.jpg". The image is center-cropped into the page.
        requestBuilder.load("${AppModule.INSTANCE.provideBaseUrl()}pub/media/" + imagePath).centerCrop().into(bannerImageView)
        bannerView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for methods that need a Context outside the view callbacks.
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read only when a bundle was supplied, so param1 and param2 keep their
        // defaults otherwise.
        arguments?.let {
            param1 = requireArguments().getString(ARG_PARAM1)
            param2 = requireArguments().getBoolean(ARG_PARAM2)
        }
        // User data is requested once per fragment instance, before any view exists.
        viewModel.loadUserData()
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDiscoverBinding.inflate(inflater, container, false)
        rootView = binding.root
        // The view model is handed the binding and root view of this view instance, so it holds
        // references to the current views.
        viewModel.filter = binding
        viewModel.containerView = rootView
        val firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
        firebaseAnalytics.setCurrentScreen(requireActivity(), "Discover-Screen", null /* class override */)
        // The progress dialog must exist before event collection starts, because showDialog and
        // dismissDialog use it.
        customDialog= ProgressDialogFactory.createProgressDialog(activity)
        categoryRecyclerView=binding.categoryList
        noConnectionLayout=binding.noConnectionLayout
        mainLayout=binding.mainLayout
        noAvailabilityText=binding.noAvailabilityText
        sortSpinner=binding.sortSpinner
        sortLayout=binding.sortFilterLayout
        filterButton=binding.filterButton
        carouselView=binding.carouselView
        bannerHeading=binding.bannerHeading
        searchEditText=binding.searchText
        searchEditText.setOnClickListener{onSearchClick(it)}
        // sortOptions is a fragment field, so it is cleared first; otherwise a recreated view
        // would add the three entries again.
        sortOptions.clear()
        sortOptions.add("Sort")
        sortOptions.add("Title")
        sortOptions.add("Author")
        // Runs before getCustomCategoryData so the view model already holds the request paths and
        // seller id when data is asked for.
        applyScreenConfig()
        viewModel.getCustomCategoryData()
        listenViewModelEvents()
        // The carousel is hidden up front when the app name matches this value, ignoring case;
        // setBanner can still make it visible later if the banner has content.
        if (UApplication.getAppName().equals("PartnerReader",true))
        {
            carouselView.visibility=View.GONE
        }
        // The fragment is passed for both constructor arguments and receives category and book
        // clicks back through the listener methods.
        categoryListAdapter = CategoryAdapter(this,this)
        categoryRecyclerView.adapter = categoryListAdapter
        categoryRecyclerView.layoutManager=LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL,
            false
        )
        // A large view cache and disabled nested scrolling keep category rows from being rebound
        // often and stop the list scrolling on its own.
        categoryRecyclerView.setItemViewCacheSize(120);
        categoryRecyclerView.setItemAnimator(DefaultItemAnimator());
        categoryRecyclerView.setNestedScrollingEnabled(false);
        logBrowseEvent()
        // The drawer is set up only when the host activity is HomeActivity.
        if (requireActivity() is HomeActivity ) (requireActivity() as HomeActivity).setupDrawer()
        return rootView
    }

    /**
     * The search field works as a button: a tap opens SearchActivity, and the fragment takes no
     * typed text from it.
     */
    private fun onSearchClick(it: View?) {
        val intent = Intent(mContext,SearchActivity::class.java)
        startActivity(intent)
    }

    private fun listenViewModelEvents() {
        // Collection runs in the view lifecycle scope, so it pauses while the view is stopped and
        // ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.conversion.collect { event ->
                 when (event) {
                     is DiscoverViewModel.DiscoverState.CategoryLoadingState->{
                         // The shimmer runs from this event until a failure, banner error or
                         // categories event stops it.
                         binding.shimmerLayout.visibility=View.VISIBLE
                         binding.shimmerLayout.startShimmer()
                     }
                     is DiscoverViewModel.DiscoverState.LoadingState -> showDialog()
                     is DiscoverViewModel.DiscoverState.BookDetailsState->{
                         Log.e(logTag,event.result.toString())
                         dismissDialog()
                         logBookDetailsEvent()
                         val intent = Intent(requireContext(), MyBookDetailsActivity::class.java)
                         intent.putExtra("bookDetailsModel",event.result)
                         startActivity(intent)
                     }
                     is DiscoverViewModel.DiscoverState.FailureState -> {
                         dismissDialog()
                         categoryRecyclerView.visibility=View.GONE
                         noAvailabilityText.visibility=View.VISIBLE
                         binding.shimmerLayout.visibility=View.GONE
                         binding.shimmerLayout.stopShimmer()
                         viewModel.getBanner()

                     }

                     is DiscoverViewModel.DiscoverState.EmptyResultState -> {
                         dismissDialog()
                         Toast.makeText(requireActivity(),event.error,Toast.LENGTH_SHORT).show()
                     }
                     is DiscoverViewModel.DiscoverState.ErrorState ->{
                         dismissDialog()
                         carouselView.visibility=View.GONE
                         bannerHeading.visibility=View.GONE
                         binding.shimmerLayout.visibility=View.GONE
                         binding.shimmerLayout.stopShimmer()
                         val tag="BannerFailure"
                         Log.e(tag,tag)

                     }
                     is DiscoverViewModel.DiscoverState.ProductInfoState ->{
                         // The banner is shown only when its active flag is true; an inactive
                         // banner hides the carousel and heading.
                         if (event.result.active!!)
                           setBanner(event.result)
                           else{
                           carouselView.visibility=View.GONE
                           bannerHeading.visibility=View.GONE
                         }
                         Log.e(logTag,event.result.toString())
                         dismissDialog()
                         val tag="BannerSuccess"
                         Log.e(tag,tag)
                     }
                     is DiscoverViewModel.DiscoverState.CategoriesState -> {
                         // The banner is requested after every categories event, so the carousel
                         // loads only after the categories do.
                         viewModel.getBanner()
                         // A non-empty list shows the category rows and the main layout; an empty
                         // list shows the no-availability text.
                         if (event.result!!.isNotEmpty()) {
                             categoryRecyclerView.visibility = View.VISIBLE
                             noAvailabilityText.visibility = View.GONE
                             categoryListAdapter.submitList(event.result)
                             if (event.result !=null) {
                                 mainLayout.visibility = View.VISIBLE
                                 noConnectionLayout.visibility = View.GONE
                             } else {
                                 mainLayout.visibility = View.GONE
                                 noConnectionLayout.visibility = View.VISIBLE
                             }

                         } else {
                             categoryRecyclerView.visibility = View.GONE
                             noAvailabilityText.visibility = View.VISIBLE
                         }
                         Log.e("RecList", event.result.toString())
                         // The spinner listener captures this list, so each categories event
                         // replaces the listener with one that sorts the newest data.
                         setupSpinnerListener(event.result)
                         setCategories(event.result)
                         // A saved sort order of 1 or 2 selects the same spinner position. The
                         // listener above is installed first, so the restored selection sorts this
                         // list.
                         if (event.sortOrder == 1) {
                             sortSpinner.setSelection(1)
                         } else if (event.sortOrder == 2) {
                             sortSpinner.setSelection(2)
                         }
                         // The shimmer stops once the categories are handled, whatever the list
                         // size.
                         binding.shimmerLayout.visibility=View.GONE
                         binding.shimmerLayout.stopShimmer()

                     }
                     is DiscoverViewModel.DiscoverState.MessageState -> {
                         dismissDialog()
                         Toast.makeText(mContext, event.message, Toast.LENGTH_SHORT).show()

                     }
                     else -> {}
                 }
            }.exhaustive


        }

    }

    /**
     * Kept so showCategory can match a banner's category id against the current groups.
     */
    private fun setCategories(result: List<AttributeGroup>) {
        categories= result
    }

    private fun setupSpinnerListener(list: List<AttributeGroup>) {
        sortSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // Position 0 is the placeholder and falls to the empty else branch, so choosing it
                // leaves the current order unchanged.
                when (position) {
                    1 -> {
                        // A new list per selection; each category's books are copied and sorted,
                        // and a new AttributeGroup with the same key is built.
                        sortedCategories = ArrayList()
                        sortedCategories.clear()
                        for (index in list.indices) {
                            allBooks = ArrayList()
                            allBooks.clear()
                            val catItem = list[0].values
                         Log.d("Category value size", catItem?.size.toString())
                            allBooks.addAll(list[index].values!!)
                            // Sorts the copy in place with the view model's title comparator; the
                            // group's original values list stays in its old order.
                            Collections.sort(allBooks, viewModel.titleComparator)
                            sortedCategories.add(AttributeGroup(list[index].key, allBooks as ArrayList<MyBookResponseModel>))
                        }
                        Log.d("sortedList", sortedCategories.toString())
                        Log.d("sortedList size", sortedCategories.size.toString())
                        Log.d(
                                "sorted item 1",
                                sortedCategories.getOrNull(0)?.values.toString()
                        )
                        Log.d(
                                "sorted item 2",
                                sortedCategories.getOrNull(1)?.values.toString()
                        )
                        Log.d("spinner sorted list", sortedCategories.size.toString())
                        // The adapter is cleared before it gets the sorted groups.
                        categoryListAdapter.submitList(null)
                        categoryListAdapter.submitList(sortedCategories)


                        try {
                            // Saves the key 1 on the IO dispatcher in the fragment's lifecycle
                            // scope; a later CategoriesState with sortOrder 1 restores spinner
                            // position 1.
                            lifecycleScope.launch(dispatchers.io) {
                                viewModel.saveSortKey(1)
                            }
                        } catch (exception: Exception) {
                            Log.e(logTag, exception.localizedMessage)
                        }
                    }
                    // Position 2, shown as "Author", uses the view model's name comparator and
                    // saves the key 2.
                    2 -> {
                        sortedCategories = ArrayList()
                        sortedCategories.clear()
                        for (index in list.indices) {
                            allBooks = ArrayList()
                            allBooks.clear()
                            allBooks.addAll(list[index].values!!)
                            Collections.sort(allBooks, viewModel.nameComparator)
                            sortedCategories.add(AttributeGroup(list[index].key, allBooks as ArrayList<MyBookResponseModel>))
                        }
                        categoryListAdapter.submitList(null)
                        categoryListAdapter.submitList(sortedCategories)
                        try {

                            lifecycleScope.launch(dispatchers.io) {
                                viewModel.saveSortKey(2)
                            }
                        } catch (exception: Exception) {
                            Log.e(logTag,exception.localizedMessage)

                        }
                    }
                    else ->{
                    }
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}

        }
    }

    /**
     * Shows the carousel only when the banner has content, with one page per content entry.
     * viewListener builds each page from currentBanner.
     */
    fun setBanner(bannerModel: BannerModel) {
        currentBanner=bannerModel
        if (bannerModel.content!!.isNotEmpty()) {
            carouselView.visibility = View.VISIBLE
            carouselView.setViewListener(viewListener)
            carouselView.pageCount = bannerModel.content!!.size
        }
        // Tap action order: with both sku and categoryId the category wins; with only a sku the
        // book details are fetched, which leads to BookDetailsState; with only a categoryId the
        // category opens; with neither, no tap listener is set here.
        if (!bannerModel.sku.isNullOrEmpty() && !bannerModel.categoryId.isNullOrEmpty()) {
            carouselView.setImageClickListener { showCategory(bannerModel.categoryId!!) }
        } else if (!bannerModel.sku.isNullOrEmpty()) {
            carouselView.setImageClickListener { viewModel.getBookDetails(bannerModel.sku!!) }
        } else if (!bannerModel.categoryId.isNullOrEmpty()) {
            carouselView.setImageClickListener { showCategory(bannerModel.categoryId!!) }
        }
    }

    // Opens the first category whose first book belongs to the given category id
    fun showCategory(categoryId: String) {
        // Each group is matched on its first book's categoryId. When no group matches, the tap
        // does nothing.
        for (index in categories.indices) {
            if (categories[index].values!![0].categoryId.equals(categoryId)) {
                onCategoryClick(categories[index])
                return
            }
        }
    }

    fun dismissDialog(){
        customDialog.dismiss()
    }
    fun showDialog()
    {
        customDialog.show()
    }
    /**
     * Logs a DiscoverBookDetails analytics event with app version, device make, model, OS release,
     * a "yyyy-MM-dd HH:mm:ss" timestamp and the stored user name. Any exception while building it
     * is logged instead of thrown.
     */
    fun logBookDetailsEvent(){
        val firebaseAnalytics = FirebaseAnalytics.getInstance(mContext!!)
        val bundle = Bundle()
        try {
            val pInfo = mContext!!.packageManager.getPackageInfo(mContext!!.packageName, 0)
            // Formatted with the default locale and time zone from the current clock.
            val timeStamp: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
            bundle.putString("app_version",pInfo.versionName)
            bundle.putString("make",Build.MANUFACTURER )
            bundle.putString("model",Build.MODEL )
            bundle.putString("os", "Android "+ Build.VERSION.RELEASE )
            bundle.putString("date", timeStamp )
            bundle.putString("email", TokenPreferences.readString(mContext!!, "keyUserName"))
            firebaseAnalytics.logEvent("DiscoverBookDetails", bundle);
        }
        catch (exception: Exception){
            val tag="logBookDetailsEvent-D"
            Log.e(tag,exception.localizedMessage)
        }

    }

    /**
     * Same fields as logBookDetailsEvent but logged as DiscoverBrowse, using the activity for
     * context. It runs from onCreateView, when the activity is present.
     */
    fun logBrowseEvent(){
        val firebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
        val bundle = Bundle()
        try {
            val pInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
            val timeStamp: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
            bundle.putString("app_version",pInfo.versionName)
            bundle.putString("make",Build.MANUFACTURER )
            bundle.putString("model",Build.MODEL )
            bundle.putString("os", "Android "+ Build.VERSION.RELEASE )
            bundle.putString("date", timeStamp )
            bundle.putString("email", TokenPreferences.readString(requireActivity(), "keyUserName"))
            firebaseAnalytics.logEvent("DiscoverBrowse", bundle)
        }
        catch (exception:Exception)
        {
            val tag="DiscoverBrowse"
            Log.e(tag,exception.localizedMessage)
        }

    }

    /**
     * For a pre-order, only an alert with the download date is shown. Otherwise, when removable
     * storage exists and the write-storage permission is missing, permission is requested and no
     * details are fetched in this call. In every other case the book details are requested by sku.
     */
    override fun onMoreClicked(book: MyBookResponseModel,isPreOrder:Boolean,preOrderDate:String) {
        if (isPreOrder)
        {
            AlertDialogs.showSmallTitleAlert(mContext,"Pre-order","This pre-order can be downloaded on $preOrderDate" )
        }else {
            val permissionCheck = mContext!!.checkCallingOrSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // The permission check applies only when removable storage is present; without it,
            // details are fetched at once.
            if (BookStorage.hasRemovableStorage(mContext!!) && permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission()
            } else {
                val bookId = book.sku
                viewModel.getBookDetails(bookId!!)

            }
        }
    }

    /**
     * Requests only the permissions not yet granted, using the request code supplied by
     * UApplication; nothing is requested when all are granted.
     */
    private fun requestStoragePermission() {
        val permissions = mutableListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val listPermissionsNeeded = permissions.filter { permission ->
            ContextCompat.checkSelfPermission(mContext!!, permission) != PackageManager.PERMISSION_GRANTED
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            requestPermissions(listPermissionsNeeded.toTypedArray(), UApplication.getPendingRequestCode())
        }
    }

    /**
     * Opens SeeAllActivity with the chosen group and the view model's current sort order, so that
     * screen receives the same ordering choice.
     */
    override fun onCategoryClick(categories: AttributeGroup) {
        val intent = Intent(activity,SeeAllActivity::class.java)
        intent.putExtra("sortKey",viewModel.sortOrder)
        intent.putExtra("categories",categories)
    startActivity(intent)
    }

    /**
     * Picks the dark or light config by night mode and reads the discover screen section. Only
     * JSONException is caught, so a missing key skips every step after it.
     */
    fun applyScreenConfig() {
        try {
           val config= UApplication.getAppConfig()
            var discoverJSONObject: JSONObject?=null
            if (BookStorage.isNightMode(mContext!!))
               discoverJSONObject =config.getJSONObject("darkMode")
              else discoverJSONObject =config.getJSONObject("lightMode")
            var discoverScreenConfig=discoverJSONObject.getJSONObject("discoverScreen")
            var sortJSONObject=discoverScreenConfig.getJSONObject("sort")
            // The category path is "rest/V1/" + customCategoriesUrl + "sellerid/" + sellerId; with
            // "cats/" and seller id 7 it becomes "rest/V1/cats/sellerid/7". The banner path is
            // "rest/V1/" + bannerUrl.
            categoryUrl="rest/V1/"+discoverScreenConfig.getString("customCategoriesUrl")+"sellerid/"+config.getString("sellerId")
            bannerUrl="rest/V1/"+discoverScreenConfig.getString("bannerUrl")
            // The banner path goes into dataKey, the seller id into searchText and the category
            // path into categoryId.
            viewModel.dataKey = bannerUrl!!
            viewModel.searchText = config.getString("sellerId")
            viewModel.categoryId = categoryUrl!!
            // Colours are config strings parsed by Color.parseColor; the sort strip and filter
            // button share the sortBackground colour.
            mainLayout.setBackgroundColor(
                    Color.parseColor(
                            discoverScreenConfig.getString(
                                    "screenBackground"
                            )
                    )
            )
            sortLayout.setBackgroundColor(
                    Color.parseColor(
                            discoverScreenConfig.getString(
                                    "sortBackground"
                            )
                    )
            )
            filterButton.setBackgroundColor(
                    Color.parseColor(
                            discoverScreenConfig.getString(
                                    "sortBackground"
                            )
                    )
            )
            // A dropdown background is set only when the sort visibility is 1; its drawable is
            // looked up by the name given in the config.
            if (sortJSONObject.getInt("visibility")==1) {
                sortSpinner.setPopupBackgroundResource(
                        mContext?.resources?.getIdentifier(
                                sortJSONObject.getString(
                                        "sortDropdownBackground"
                                ), "drawable", mContext!!.packageName)!!)
            }
            // The dropdown item layout and the selected item layout are resolved from config names
            // to layout ids in this package, then used by an adapter over sortOptions.
            val spinnerDropDownLayout=mContext?.resources?.getIdentifier(
                    sortJSONObject.getString(
                            "sortDropdownItemLayout"
                    ), "layout", mContext!!.packageName)
            val spinnerLayout=mContext?.resources?.getIdentifier(
                    sortJSONObject.getString(
                            "sortedItemLayout"
                    ), "layout", mContext!!.packageName)
          val spinnerAdapter=ArrayAdapter<String>(mContext!!,spinnerLayout!!,sortOptions)
            spinnerAdapter.setDropDownViewResource(spinnerDropDownLayout!!)
            sortSpinner.adapter=spinnerAdapter
            // On devices that are not phones the search field's weight becomes 8, widening it
            // within its row.
            if (!BookStorage.isPhone(mContext!!)){
               var layoutParams=searchEditText.getLayoutParams()
               (layoutParams as LinearLayout.LayoutParams).weight=8.0f
                searchEditText.layoutParams=layoutParams
            }
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    companion object
}
