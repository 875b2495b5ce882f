/*
 * Shows the books of one category in a grid and fetches more pages as the user scrolls. onCreate
 * reads the category and sort key from the intent, builds the views and applies colours and the
 * category URL from the app config. It then either shows the intent's own values or asks the view
 * model for page 0. View model states go to ViewModelEventCollector, which fills the shared books
 * list and calls back here for the dialog and banner. BookScrollListener later calls loadMoreBooks
 * with the same sort key and the URL that configureAppUi set.
 */
package uk.co.welvonia.glassboxx.app_screens.see_all_screen.view

import uk.co.welvonia.glassboxx.di.AppModule
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import org.json.JSONException
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.app_screens.see_all_screen.viewmodel.SeeAllViewModel
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.dialogs.ProgressDialogFactory
import uk.co.welvonia.glassboxx.model.AttributeGroup
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.binding.SeeAllActivityBinding
import uk.co.welvonia.glassboxx.seeall.adapter.SeeAllAdapter
import uk.co.welvonia.glassboxx.common.exhaustive

class SeeAllActivity : SeeAllBaseActivity(), SeeAllAdapter.OnSeeAllItemClickListener {
    /**
     * Exposed through logTag so the event collector can log under this activity's name.
     */
    private val tag = SeeAllActivity::class.simpleName.toString()
    /**
     * Internal so ViewModelEventCollector can show and hide the shimmer layout.
     */
    internal lateinit var binding: SeeAllActivityBinding
    private val viewModel: SeeAllViewModel by viewModels()
    internal lateinit var bookListAdapter: SeeAllAdapter
    /**
     * Set only in configureAppUi; onCreate and loadMoreBooks dereference it with !!, so
     * configureAppUi must run before any load.
     */
    private var categoriesUrl: String? = null
    private lateinit var customDialog: Dialog
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarLogoImage: ImageView
    private lateinit var relativeLayoutBackground: RelativeLayout
    private lateinit var toolbarTitle: TextView
    /**
     * 1 sorts by name, 2 by author, and any other value, including the default 0, sends an empty
     * sort string.
     */
    private var sortKey: Int = 0
    internal lateinit var bookListRv: RecyclerView
    private lateinit var bannerImage: ImageView
    private lateinit var bannerText: TextView
    /**
     * Holds every page loaded so far; the collector appends to it, the adapter is given this list,
     * and BookScrollListener reads the category of its first item.
     */
    internal val books = mutableListOf<MyBookResponseModel>()

    /**
     * Pins the font scale to 1.0, so the system text size setting does not enlarge this screen's
     * text.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        val overrideConfiguration = Configuration(newBase.resources.configuration)
        overrideConfiguration.fontScale = 1.0f
        applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SeeAllActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Phones are locked to portrait; other devices follow the user's rotation setting.
        if (BookStorage.isPhone(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        }
        sortKey = intent.getIntExtra("sortKey", 0)

        viewModel.loadUserData()

        // setupViews must run first because configureAppUi writes to the toolbar views and support
        // action bar that it sets up.
        setupViews(binding)
        configureAppUi()

        val categories: AttributeGroup? =
            intent.getParcelableExtra("categories")


        // The intent must carry the categories extra; its key becomes the toolbar title.
        toolbarTitle.text = categories!!.key
        // Hidden here; a Loading state from the view model shows it again.
        binding.shimmerLayout.visibility = View.GONE
        // If the first value has no categoryId, the intent's values are shown as they are and no
        // request is made. The books list then stays empty, and no scroll listener is attached,
        // because the collector adds one only on BooksLoaded.
        if (categories.values!![0].categoryId == null) {
            bookListAdapter.submitList(categories.values)
        } else {
            // The same mapping is repeated in loadMoreBooks; both must change together so later
            // pages keep the first page's order.
            val sortBy = when (sortKey) {
                1 -> "name"
                2 -> "author"
                else -> ""
            }
            // The first request always asks for page 0 of the first value's category.
            viewModel.loadBooks(
                categoriesUrl!!,
                categories.values!![0].categoryId!!,
                sortBy,
                0
            )
        }
        listenViewModelEvents()
    }

    /*  Setup views*/
    private fun setupViews(binding: SeeAllActivityBinding) {
        toolbar = binding.toolbar
        toolbarLogoImage = binding.logoImage
        toolbarTitle = binding.toolbarTitle
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        relativeLayoutBackground = binding.mainLayout
        // Shown on Refreshing and dismissed by most of the other states in the collector.
        customDialog = ProgressDialogFactory.createProgressDialog(this)
        bookListRv = binding.bookList
        bannerImage = binding.bannerImageView
        bannerText = binding.bannerText
        bookListAdapter = SeeAllAdapter(this)
        bookListRv.adapter = bookListAdapter
        // Phones get 2 columns and other devices 4. The BooksLoaded handler repeats these counts.
        bookListRv.layoutManager = if (BookStorage.isPhone(this)) {
            GridLayoutManager(this, 2)
        } else {
            GridLayoutManager(this, 4)
        }
        // Keeps up to 30 off-screen item views before rebinding is needed.
        bookListRv.setItemViewCacheSize(30)
        bookListRv.itemAnimator = DefaultItemAnimator()
        bookListRv.isNestedScrollingEnabled = false
        // The toolbar logo opens the home screen.
        toolbarLogoImage.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    HomeActivity::class.java
                )
            )
        }
    }


    /* Configure UI and colours*/
    private fun configureAppUi() {
        try {
            // The night mode setting picks the darkMode or lightMode section of the app config.
            val config = if (BookStorage.isNightMode(this))
                UApplication.getAppConfig().getJSONObject("darkMode") else
                UApplication.getAppConfig().getJSONObject(
                    "lightMode"
                )
            val seeAllConfig = config.getJSONObject("seeAllScreen")
            val toolbarLogo = seeAllConfig.getJSONObject("toolbarLogo")
            // Builds a relative path, so a configured value of "categories" gives
            // "rest/V1/categories".
            categoriesUrl = "rest/V1/" + seeAllConfig.getString("customCategoriesUrl")
            // getIdentifier turns the configured drawable name into a resource id, or 0 when no
            // drawable has that name.
            val drawableResourceId: Int = resources.getIdentifier(
                toolbarLogo.getString("logo"), "drawable",
                packageName
            )
            toolbarLogoImage.setImageResource(drawableResourceId)
            // The config supplies the raw visibility int, so it must be one of View.VISIBLE,
            // INVISIBLE or GONE.
            toolbarLogoImage.visibility = toolbarLogo.getInt("visibility")
            relativeLayoutBackground.setBackgroundColor(Color.parseColor(seeAllConfig.getString("screenBackground")))
            val drawableId = resources.getIdentifier(
                seeAllConfig.getString("toolbarBackArrow"),
                "drawable",
                packageName
            )
            supportActionBar!!.setHomeAsUpIndicator(drawableId)
            toolbarTitle.setTextColor(Color.parseColor(seeAllConfig.getString("toolbarTextColor")))
            toolbar.setBackgroundColor(Color.parseColor(seeAllConfig.getString("toolbarBackground")))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /* Listen viewmodel events here*/
    private fun listenViewModelEvents() {
        lifecycleScope.launchWhenStarted {
            viewModel.conversion.collect(ViewModelEventCollector(this@SeeAllActivity)).exhaustive
        }
    }

    /*Load more books here*/
    internal fun loadMoreBooks(page: Int, categoryId: String) {
        val sortBy = when (sortKey) {
            1 -> "name"
            2 -> "author"
            else -> ""
        }
        viewModel.loadMoreBooks(categoriesUrl!!, categoryId, sortBy, page)
    }

    /**
     * The view model answers with BookDetailsLoaded, which the collector turns into the details
     * screen.
     */
    override fun onBookClick(book: MyBookResponseModel) {
        viewModel.loadBookDetails(book.sku!!, book.format!!)
    }

    fun logTag(): String {
        return tag
    }

    fun dismissDialog() {
        customDialog.dismiss()
    }

    fun showDialog() {
        customDialog.show()
    }

    /**
     * Asks the view model to recheck connectivity before the change is passed on.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        viewModel.checkConnectivity()
        super.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow acts like the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /*Load banner image here*/
    fun loadBanner(imageUrl: String, key: String) {
        // The banner is shown only when the path is non-empty and is not the literal "false". For
        // example, "a/b.jpg" loads from the base URL followed by "pub/media/a/b.jpg".
        if (imageUrl != "false" && imageUrl.isNotEmpty()) {
            bannerImage.visibility = View.VISIBLE
            bannerText.visibility = View.VISIBLE
            Glide.with(this).load("${AppModule.INSTANCE.provideBaseUrl()}pub/media/" + imageUrl)
                .centerCrop()
                .into(bannerImage)
            bannerText.text = key
        } else {
            bannerImage.visibility = View.GONE
            bannerText.visibility = View.GONE
        }
    }
}
