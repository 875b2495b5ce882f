/*
 * Runs a book search screen: the user's text goes to SearchViewModel, and the activity redraws
 * itself from the UiState values that the view model's conversion flow emits. onCreate inflates
 * the binding, fills the lateinit view fields, colours the screen from the app config JSON, sets
 * up the result grid and wires the listeners, and only then starts collecting. Typing and the
 * keyboard search action both send the trimmed text to onSearchSubmitted. Tapping a result asks
 * the view model for details, and a BookDetailsLoaded state opens MyBookDetailsActivity. Two
 * Firebase events record the search screen opening and the detail lookup.
 */
package uk.co.welvonia.glassboxx.app_screens.search_screen.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.book_details_screen.view.MyBookDetailsActivity
import uk.co.welvonia.glassboxx.app_screens.search_screen.viewmodel.SearchViewModel
import uk.co.welvonia.glassboxx.binding.SearchActivityBinding
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.dialogs.IntentExtras
import uk.co.welvonia.glassboxx.dialogs.ProgressDialogFactory
import uk.co.welvonia.glassboxx.dialogs.TokenPreferences
import uk.co.welvonia.glassboxx.common.exhaustive
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.search.adapter.SearchAdapter

class SearchActivity : SearchBaseActivity(), View.OnClickListener,
        SearchAdapter.OnSearchItemClickListener {

    private val viewModel: SearchViewModel by viewModels()
    private lateinit var binding: SearchActivityBinding
    private lateinit var editText: EditText
    private lateinit var cancelButton: TextView
    private lateinit var bookList: RecyclerView
    private lateinit var bookListAdapter: SearchAdapter
    private lateinit var progressBar: ProgressBar
    private lateinit var toolbarBackground: ConstraintLayout
    private lateinit var constraintLayoutBackground: ConstraintLayout
    /**
     * Created once in onCreate and shared by showDialog and dismissDialog, so DetailsLoading and
     * the two states that follow it open and close the same instance.
     */
    private lateinit var customDialog: Dialog // Progress Dialog
    private lateinit var searchJSONObject: JSONObject


    /**
     * Uses the "darkMode" or "lightMode" block's "searchScreen" object, depending on night mode.
     * Any missing key throws JSONException, which is only printed, so every step after the failing
     * lookup is skipped. For example, a missing "toolbarBackground" also leaves the cancel colour
     * and sellerId unset. A malformed colour string makes Color.parseColor throw
     * IllegalArgumentException, and that is not caught here.
     */
    private fun configureAppUi() {
        try {
            searchJSONObject = UApplication.getAppConfig()

            val screenConfig = if (BookStorage.Helper.isNightMode(this))
                searchJSONObject.getJSONObject("darkMode").getJSONObject("searchScreen")
            else searchJSONObject.getJSONObject("lightMode").getJSONObject("searchScreen")

            constraintLayoutBackground.setBackgroundColor(
                    android.graphics.Color.parseColor(screenConfig.getString("screenBackground")))
            toolbarBackground.setBackgroundColor(
                    Color.parseColor(screenConfig.getString("toolbarBackground")))
            // The cancel button colour is read from config only when the app name matches this
            // value; otherwise it keeps its layout colour.
            if (UApplication.getAppName() == "Glassboxx") {
                cancelButton.setTextColor(
                        android.graphics.Color.parseColor(screenConfig.getString("cancelButtonColor")))
            }
            // Assigned last, so it depends on every earlier lookup succeeding.
            viewModel.sellerId = searchJSONObject.getString("sellerId")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * Must run before configureAppUi and any listener setup, because those read these lateinit
     * fields.
     */
    private fun bindViews(binding: SearchActivityBinding) {
        editText = binding.searchText
        bookList = binding.bookList
        progressBar = binding.progressBar
        cancelButton = binding.cancelButton
        toolbarBackground = binding.contentLayout
        constraintLayoutBackground = binding.rootLayout
    }
    /**
     * launchWhenStarted suspends collection while the activity is below STARTED and resumes it on
     * return, so emissions are handled only when views are on screen.
     */
    private fun listenViewModelEvents() {
        lifecycleScope.launchWhenStarted {
            viewModel.conversion.collect(SearchEventCollector()).exhaustive
        }
    }

    /**
     * Turns each UiState into view changes; states not listed fall into the empty else branch and
     * are ignored.
     */
    private inner class SearchEventCollector : FlowCollector<SearchViewModel.UiState> {
        @SuppressLint("NotifyDataSetChanged")
        override suspend fun emit(value: SearchViewModel.UiState) {
            // The Loading state sets a right-hand clear icon; the touch listener in onCreate
            // measures compoundDrawables[2], so that icon is what makes tap-to-clear work.
            when (value) {
                is SearchViewModel.UiState.Loading -> editText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.search_scn_search_default,
                        0,
                        R.drawable.serach_scn_search_clear_deafult,
                        0
                )

                is SearchViewModel.UiState.EmptyQuery -> {
                    // Dropping the right drawable removes the clear icon, so taps at the right
                    // edge then fall through the touch listener's catch and are ignored.
                    editText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.search_scn_search_default, 0, 0, 0
                    )
                    bookListAdapter.submitList(null)
                    Toast.makeText(this@SearchActivity, value.message, Toast.LENGTH_SHORT).show()
                }

                is SearchViewModel.UiState.SearchResults -> {
                    progressBar.visibility = View.GONE
                    bookList.visibility = View.VISIBLE
                    // Both branches submit the list; the empty branch adds a toast.
                    if (value.result.isNotEmpty()) {
                            bookListAdapter.submitList(value.result)
                    } else {
                        bookListAdapter.submitList(value.result)
                        // The hint depends on the trimmed field text, not on the query the view
                        // model received. "ab" gives three_or_more_char, while "abc" gives
                        // no_books_available.
                        val message = if (editText.text.toString().trim().length > 2) {
                            getString(R.string.no_books_available)
                        } else {
                            getString(R.string.three_or_more_char)
                        }
                        Toast.makeText(this@SearchActivity, message, Toast.LENGTH_SHORT).show()
                    }

                    binding.shimmerLayout.visibility = View.GONE
                    binding.shimmerLayout.stopShimmer()
                }

                is SearchViewModel.UiState.Searching -> {
                    // Searching hides the list behind the progress bar and shimmer; SearchResults
                    // or Failure must follow to stop the shimmer.
                    progressBar.visibility = View.VISIBLE
                    bookList.visibility = View.GONE
                    binding.shimmerLayout.visibility = View.VISIBLE
                    binding.shimmerLayout.startShimmer()
                }

                is SearchViewModel.UiState.DetailsLoading -> {
                    showDialog()
                }

                is SearchViewModel.UiState.BookDetailsLoaded -> {
                    // Closes the dialog opened by DetailsLoading before navigating.
                    dismissDialog()
                    logBookDetailsEvent()
                    val intent = Intent(this@SearchActivity, MyBookDetailsActivity::class.java)
                     intent.putExtra("bookDetailsModel", value.result)
                    // The details screen receives both the loaded detail model and the format of
                    // the tapped book.
                    intent.putExtra(IntentExtras.previewIntentKey(), value.book.format)
                    startActivity(intent)

                }

                is SearchViewModel.UiState.NoResults -> {
                    // NoResults here ends a details lookup, so it closes the progress dialog
                    // rather than touching the list.
                    dismissDialog()
                    Toast.makeText(this@SearchActivity, value.error, Toast.LENGTH_SHORT).show()
                }

                is SearchViewModel.UiState.Failure -> {
                    // Failure stops the progress bar and shimmer but leaves bookList as Searching
                    // left it, so the list stays hidden until the next SearchResults.
                    progressBar.visibility = View.GONE
                    binding.shimmerLayout.visibility = View.GONE
                    binding.shimmerLayout.stopShimmer()

                }
                is SearchViewModel.UiState.NetworkState -> {
                    // The state's code is used as the grid's span count, replacing the 2 or 4
                    // columns set in onCreate.
                    bookList.layoutManager = GridLayoutManager(this@SearchActivity, value.code)
                    bookList.itemAnimator = DefaultItemAnimator()
                    // The adapter is reassigned and fully refreshed so existing items lay out with
                    // the new span count.
                    bookList.adapter = bookListAdapter
                    bookListAdapter.notifyDataSetChanged()
                }
                else -> {}
            }
        }
    }

    override fun onBookClick(book: MyBookResponseModel) {
        // Requires a non-null sku; the !! throws a NullPointerException otherwise.
        viewModel.loadBookDetails(book.sku!!, book)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Phones are locked to portrait; other devices follow the user's rotation setting.
        requestedOrientation = if (BookStorage.Helper.isPhone(this))
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        viewModel.loadUserData()
        bindViews(binding)
        configureAppUi()

        binding.shimmerLayout.visibility = View.GONE

        // The field takes focus on open; the starting drawable has no clear icon until a Loading
        // state adds one.
        editText.requestFocus()
        progressBar.visibility = View.GONE
        editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_scn_search_default, 0, 0, 0)
        customDialog =ProgressDialogFactory.createProgressDialog(this)

        // The activity is passed as the adapter's click listener, so taps arrive at onBookClick.
        bookListAdapter = SearchAdapter(this)
        val itemDecorator = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        itemDecorator.setDrawable(ContextCompat.getDrawable(baseContext, R.drawable.serach_scn_line_divider_default)!!)
        bookList.addItemDecoration(itemDecorator)
        bookList.adapter = bookListAdapter

        // The grid uses two columns on phones and four elsewhere, until a NetworkState emission
        // changes it.
        bookList.layoutManager = if (BookStorage.Helper.isPhone(this)) {
            GridLayoutManager(
                    this, 2
            )
        } else {
            GridLayoutManager(
                    this, 4
            )
        }
        // Keeps up to 80 offscreen item views bound, trading memory for fewer rebinds while
        // scrolling.
        bookList.setItemViewCacheSize(80)
        bookList.itemAnimator = DefaultItemAnimator()
        bookList.isNestedScrollingEnabled = false

        // Returning true only for IME_ACTION_SEARCH consumes that action; other editor actions
        // keep their default handling.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                viewModel.onSearchSubmitted(editText.text.toString().trim())
                true
            } else {
                false
            }
        }
        // Every edit submits the trimmed text, so the view model receives a query on each
        // keystroke as well as on the search action.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                viewModel.onSearchSubmitted(editText.text.toString().trim())
            }
        })
        cancelButton.setOnClickListener{finish()}

        // On ACTION_UP, a touch counts as a clear tap when x lies within the right drawable's
        // width from the right edge. With a 600 px field and a 48 px icon, x ≥ 552 qualifies.
        editText.setOnTouchListener { _, event ->
            try {
                if (event.action == MotionEvent.ACTION_UP) {

                    if (event.x >= (editText.width - editText.compoundDrawables[2].bounds.width())) {
                        if (editText.text.toString().trim().isNotEmpty()) {
                            // Setting empty text also fires afterTextChanged, so an empty query is
                            // submitted after the list is cleared.
                            editText.setText("")
                            bookListAdapter.submitList(null)
                        }
                        // The touch is consumed at the icon even when the field is already blank,
                        // so the tap does not move the cursor.
                        return@setOnTouchListener true
                    }
                }
            } catch (e: Exception) {
                // The clear icon may be missing; the touch is then ignored
            }
            return@setOnTouchListener false
        }
        listenViewModelEvents()
        logSearchEvent()
    }

     override fun onClick(view: View?) {
        TODO("Not yet implemented")
    }

    /**
     * Sends a "DiscoverBookDetails" event with app version, device make and model, OS release, a
     * formatted timestamp and the stored user name. If getPackageInfo throws, the error is logged
     * and no event is sent.
     */
    fun logBookDetailsEvent() {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        try {
            val info = packageManager.getPackageInfo(packageName, 0)
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val result = Date(System.currentTimeMillis())

            bundle.putString("app_version", info.versionName)
            bundle.putString("make", Build.MANUFACTURER)
            bundle.putString("model", Build.MODEL)
            bundle.putString("os", "Android " + Build.VERSION.RELEASE)
            bundle.putString("date", format.format(result))
            bundle.putString("email", TokenPreferences.readString(this, "keyUserName"))
            mFirebaseAnalytics.logEvent("DiscoverBookDetails", bundle)
        } catch (e: java.lang.Exception) {
            Log.e("logBookDetailsEvent-S", e.localizedMessage)
        }
    }

    /**
     * Builds the same parameter set as logBookDetailsEvent but sends "DiscoverSearch"; onCreate
     * calls it once per creation.
     */
    fun logSearchEvent() {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        try {
            val info = packageManager.getPackageInfo(packageName, 0)
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val result = Date(System.currentTimeMillis())

            bundle.putString("app_version", info.versionName)
            bundle.putString("make", Build.MANUFACTURER)
            bundle.putString("model", Build.MODEL)
            bundle.putString("os", "Android " + Build.VERSION.RELEASE)
            bundle.putString("date", format.format(result))
            bundle.putString("email", TokenPreferences.readString(this, "keyUserName"))
            mFirebaseAnalytics.logEvent("DiscoverSearch", bundle)
        } catch (e: java.lang.Exception) {
            Log.e("logSearchEvent", e.localizedMessage)
        }
    }

    fun dismissDialog() {
        customDialog.dismiss()
    }

    fun showDialog() {
        customDialog.show()
    }

    /**
     * Pins fontScale to 1 so the system font-size setting does not resize this screen's text.
     * applyOverrideConfiguration must come after super.attachBaseContext and before any resources
     * are read, which is why it is placed here.
     */
    override fun attachBaseContext(newBase: Context) {
        val configuration = Configuration(newBase.resources.configuration)
        configuration.fontScale = 1F
        super.attachBaseContext(newBase)
        applyOverrideConfiguration(configuration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The view model is asked to refresh before the framework applies the new configuration.
        viewModel.refreshNetworkState()
        super.onConfigurationChanged(newConfig)
    }
}
