/*
 * Shows the user's downloaded books in a grid, lets them tick single books or all of them, shows
 * the total size of the ticked books, and deletes them through the view model after a confirmation
 * dialog. Colours, texts and drawables come from the app config JSON, picked by night mode, when
 * the view is created. The ticked set lives in viewModel.removalBooks and is shared by three
 * paths: the per-item callback, the select-all click and the remove click. The calls must run in
 * order: onAttach sets context, onCreateView builds the dialogs and styles the views, and
 * onViewCreated requests the books before collecting the view model's states.
 */
package uk.co.welvonia.glassboxx.app_screens.download_screen.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.DecimalFormat
import org.json.JSONException
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.download_screen.viewmodel.DownloadViewModel
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.binding.FragmentDownloadBinding
import uk.co.welvonia.glassboxx.dialogs.ProgressDialogFactory
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.ui.downloads.adapter.DownloadsAdapter
import uk.co.welvonia.glassboxx.model.MyBookResponseModel

/**
 * Receives each item's tick changes from DownloadsAdapter through DownloadSelectionListener.
 */
class DownloadFragment : HiltDownloadBaseFragment(R.layout.fragment_download),
    DownloadsAdapter.DownloadSelectionListener {
    private val TAG = DownloadFragment::class.simpleName.toString()
    private val viewModel by viewModels<DownloadViewModel>()
    private var param1: String? = null
    private var param2: String? = null
    private val paramOneKey: String = "param1"
    private val paramTwoKey: String = "param2"

    private val books = mutableListOf<MyBookResponseModel>()
    private val filteredBooks = mutableListOf<MyBookResponseModel>()
    private val selectedBooks = mutableListOf<MyBookResponseModel>()

    private lateinit var recyclerView: RecyclerView
    private lateinit var downloadedBookListAdapter: DownloadsAdapter

    private lateinit var selectAllCheckBox: CheckBox
    private lateinit var selectAllText: TextView
    private lateinit var removeButton: Button
    private lateinit var totalSizeText: TextView

    private lateinit var screenLayout: FrameLayout

    private lateinit var topDivider: View
    private lateinit var bottomDivider: View

    /**
     * These stay 0 until applyScreenStyle resolves them; a failed lookup or a JSON error leaves 0,
     * which setBackgroundResource treats as no background.
     */
    private var activeBackgroundResId: Int = 0
    private var inactiveBackgroundResId: Int = 0

    /**
     * ARGB colours from the config, used only when the remove button is enabled or disabled.
     */
    private var activeButtonColor: Int = 0
    private var inactiveButtonColor: Int = 0

    /**
     * Theme used for the delete confirmation AlertDialog.
     */
    private var progressDialogStyleRes: Int = 0

    private lateinit var loadingDialog: Dialog
    private lateinit var deletingDialog: Dialog

    /**
     * Assigned in onAttach; BookStorage checks and getIdentifier lookups read it, so none of them
     * may run before attach.
     */
    private lateinit var context: Context

    private lateinit var binding: FragmentDownloadBinding

    /**
     * applyScreenStyle runs last because it writes into the views assigned just above.
     */
    private fun bindViews(binding: FragmentDownloadBinding) {
        deletingDialog = ProgressDialogFactory.createProgressDialog(activity)
        recyclerView = binding.downloadedItems
        removeButton = binding.removeButton
        selectAllCheckBox = binding.selectAllCheckBox
        totalSizeText = binding.totalSizeText
        selectAllText = binding.selectAllTextView
        screenLayout = binding.container
        topDivider = binding.topDivider
        bottomDivider = binding.bottomDivider
        applyScreenStyle()
    }

    private fun listenViewModelEvents() {
        // Collection is tied to the view lifecycle, so it pauses below STARTED and stops when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.conversion.collect {
                when (it) {
                    is DownloadViewModel.ConversionState.Loading -> {
                        // loadingDialog must already exist, which onCreateView ensures before this
                        // collector is launched.
                        showLoadingDialog()
                    }

                    is DownloadViewModel.ConversionState.ResultsLoaded -> {
                        Log.e("Downloadss", it.result.toString())
                        downloadedBookListAdapter.submitList(it.result)
                        dismissLoadingDialog()
                    }
                    is DownloadViewModel.ConversionState.ResultsUpdated -> {
                        Log.e("Refresh", "Refresh")
                        // A fresh adapter drops every tick shown by the old one, so the remove
                        // button and the size label are hidden to match; the column rule is the
                        // same as in onViewCreated: 2 on phones, 4 otherwise.
                        downloadedBookListAdapter = DownloadsAdapter(this@DownloadFragment)
                        recyclerView.adapter = downloadedBookListAdapter
                        recyclerView.layoutManager = if (BookStorage.isPhone(context))
                            GridLayoutManager(recyclerView.context, 2)
                        else
                            GridLayoutManager(recyclerView.context, 4)
                        downloadedBookListAdapter.submitList(it.result)
                        dismissLoadingDialog()
                        removeButton.visibility = View.GONE
                        totalSizeText.visibility = View.GONE
                    }
                    else -> {}
                }
            }
        }
    }

    fun showLoadingDialog() {
        loadingDialog.show()
    }

    fun dismissLoadingDialog() {
        // Guarded so a result that arrives without a preceding Loading state does not dismiss a
        // dialog that is not showing.
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    override fun onSelectionChanged(book: MyBookResponseModel, isChecked: Boolean) {
        // Any single-item change clears the select-all box, even when the change completes the
        // selection.
        selectAllCheckBox.isChecked = false
        var totalDownloadSize = 0.0
        val df = DecimalFormat("#.##")
        if (!isChecked) {
            // The book object is removed first, and then one more entry with the same SKU is
            // removed if one exists, so a separate instance of the same book is dropped too.
            viewModel.removalBooks.remove(book)
            val deletedBook = viewModel.removalBooks.find {
                it.getSku() == book.getSku()
            }
            deletedBook?.let {
                viewModel.removalBooks.remove(deletedBook)
            }
        } else {
            viewModel.removalBooks.add(book)
        }
        // The total is recomputed from the whole removal list on every change; each book needs a
        // non-null fileSize. For example, 1,572,864 + 524,288 bytes = 2,097,152 bytes / 1,048,576
        // = 2, so the label reads "Selected 2MB". Because of "#.##", 1.5 MB shows as "1.5" with no
        // trailing zero.
        if (viewModel.removalBooks.size > 0) {
            enableDeleteButton(activeBackgroundResId, activeButtonColor)
            for (serverBook in viewModel.removalBooks) {
                totalDownloadSize += serverBook.fileSize!!.toDouble()
                // The label is rewritten on every loop pass, and the last pass holds the full sum.
                totalSizeText.text =
                    "Selected " + df.format(totalDownloadSize / (1024 * 1024)) + "MB"
            }
        } else {
            disableDeleteButton(inactiveBackgroundResId, inactiveButtonColor)
            totalSizeText.text = resources.getString(R.string.selected_0_00mb)
        }
    }

    /**
     * Reads darkMode or lightMode, then downloadsScreen and its selectAll, totalSize, removeButton
     * and popup objects. A missing key throws JSONException, which is only printed, so styling
     * applied before the failing key stays and everything after it keeps its default or 0.
     */
    fun applyScreenStyle() {
        try {
            val json = UApplication.getAppConfig()
            val styleJson =
                if (BookStorage.isNightMode(context)) json.getJSONObject("darkMode") else json.getJSONObject(
                    "lightMode"
                )
            val selectedLevelsStyle = styleJson.getJSONObject("downloadsScreen")
            val selectAllStyle = selectedLevelsStyle.getJSONObject("selectAll")
            val totalSizeStyle = selectedLevelsStyle.getJSONObject("totalSize")
            val removeButtonStyle = selectedLevelsStyle.getJSONObject("removeButton")
            val popupStyle = selectedLevelsStyle.getJSONObject("popup")
            screenLayout.setBackgroundColor(
                selectedLevelsStyle.getString("screenBackground").toColorInt()
            )
            // Both dividers share the single dividerColor value.
            topDivider.setBackgroundColor(selectedLevelsStyle.getString("dividerColor").toColorInt())
            bottomDivider.setBackgroundColor(
                selectedLevelsStyle.getString("dividerColor").toColorInt()
            )
            CompoundButtonCompat.setButtonTintList(
                selectAllCheckBox,
                ColorStateList.valueOf(
                    selectedLevelsStyle.getString("checkboxColor").toColorInt()
                )
            )
            inactiveButtonColor = removeButtonStyle.getString("inactiveColor").toColorInt()
            activeButtonColor = removeButtonStyle.getString("activeColor").toColorInt()
            selectAllText.text = selectAllStyle.getString("text")
            selectAllText.setTextColor(selectAllStyle.getString("textColor").toColorInt())
            selectAllText.textSize = selectAllStyle.getInt("textSize").toFloat()
            totalSizeText.text = totalSizeStyle.getString("text")
            totalSizeText.setTextColor(totalSizeStyle.getString("textColor").toColorInt())
            removeButton.text = removeButtonStyle.getString("text")
            removeButton.textSize = removeButtonStyle.getInt("textSize").toFloat()
            removeButton.setTextColor(removeButtonStyle.getString("textColor").toColorInt())
            // The neutral background is applied now, while the active and inactive drawable ids
            // are stored for later swaps by enableDeleteButton and disableDeleteButton.
            removeButton.setBackgroundResource(
                resources.getIdentifier(
                    removeButtonStyle.getString("background"),
                    "drawable",
                    context.packageName
                )
            )
            inactiveBackgroundResId = resources.getIdentifier(
                removeButtonStyle.getString("inactiveBackground"),
                "drawable",
                context.packageName
            )
            activeBackgroundResId = resources.getIdentifier(
                removeButtonStyle.getString("activeBackground"),
                "drawable",
                context.packageName
            )
            // Resolves a style name to an id; an unknown name yields 0.
            progressDialogStyleRes =
                resources.getIdentifier(
                    popupStyle.getString("progressDialogStyle"),
                    "style",
                    context.packageName
                )

            // On non-phones the button gets a fixed width of 500 pixels, since layout params are
            // in pixels.
            if (!BookStorage.isPhone(context)) {
                val layoutParams = removeButton.layoutParams
                layoutParams.width = 500
                removeButton.layoutParams = layoutParams
            }
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
    }

    /**
     * The drawer is set up only when the host activity is a HomeActivity; otherwise this step is
     * skipped.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireActivity() as? HomeActivity)?.setupDrawer()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    /**
     * Both strings stay null when the fragment has no arguments bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = requireArguments().getString(paramOneKey)
            param2 = requireArguments().getString(paramTwoKey)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Order matters: loadingDialog is created before bindViews, and bindViews styles the views
        // it has just bound.
        binding = FragmentDownloadBinding.inflate(inflater, container, false)
        rootView = binding.root
        loadingDialog = ProgressDialogFactory.createProgressDialog(requireActivity())
        bindViews(binding)
        /** Setting Firebase screen tracking parameters*/
        FirebaseAnalytics.getInstance(requireActivity()).setCurrentScreen(
            requireActivity(),
            "Downloads-Screen",
            null
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The books are requested before the collector is launched, and the collector only starts
        // collecting once the view reaches STARTED.
        viewModel.getMyBooks()
        listenViewModelEvents()
        downloadedBookListAdapter = DownloadsAdapter(this)
        recyclerView.adapter = downloadedBookListAdapter
        recyclerView.layoutManager = if (BookStorage.isPhone(context))
            GridLayoutManager(recyclerView.context, 2)
        else
            GridLayoutManager(recyclerView.context, 4)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Ticking select-all marks every adapter item and adds every downloaded book to the
        // removal list; unticking clears the list.
        selectAllCheckBox.setOnClickListener {
            downloadedBookListAdapter.setAllSelected(selectAllCheckBox.isChecked)
            if (selectAllCheckBox.isChecked) {
                viewModel.removalBooks.addAll(viewModel.downloadedBooks)
            } else {
                viewModel.removalBooks.clear()
            }
            var totalDownloadSize = 0.0
            val df = DecimalFormat("#.##")
            // The size shown here is summed over downloadedBooks, not removalBooks. When ticked
            // with an empty list, the button and the label keep their previous state.
            if (selectAllCheckBox.isChecked) {
                if (viewModel.downloadedBooks.size > 0) {
                    enableDeleteButton(activeBackgroundResId, activeButtonColor)
                    for (serverBook in viewModel.downloadedBooks) {
                        totalDownloadSize += serverBook.fileSize!!.toDouble()
                        totalSizeText.text =
                            "Selected " + df.format(totalDownloadSize / (1024 * 1024)) + "MB"
                    }
                }
            } else {
                disableDeleteButton(inactiveBackgroundResId, inactiveButtonColor)
                totalSizeText.text = resources.getString(R.string.selected_0_00mb)
            }
        }
        // The confirmation appears only when something is selected; the select-all box is cleared
        // on every click, before the user answers.
        removeButton.setOnClickListener {
            val builder = AlertDialog.Builder(context, progressDialogStyleRes)
            if (viewModel.removalBooks.size > 0) {
                builder.setMessage("Are you sure you want to delete the selected books ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes") { _, _ ->
                        deletingDialog.show()
                        // The deleting dialog is shown and dismissed around removeBooks, and the
                        // label is reset to the zero-size string afterwards.
                        viewModel.removeBooks()
                        deletingDialog.dismiss()
                        totalSizeText.text = resources.getString(R.string.selected_0_00mb)
                    }.setNegativeButton("No, cancel") { _, _ ->
                    }
                builder.show()
            }
            selectAllCheckBox.isChecked = false
        }
    }

    /**
     * The button and the size label are always shown or hidden together; the background and text
     * colour come from the values stored by applyScreenStyle.
     */
    fun enableDeleteButton(backgroundResId: Int, textColor: Int) {
        totalSizeText.visibility = View.VISIBLE
        removeButton.visibility = View.VISIBLE
        removeButton.isEnabled = true
        removeButton.setBackgroundResource(backgroundResId)
        removeButton.setTextColor(textColor)
    }

    fun disableDeleteButton(backgroundResId: Int, textColor: Int) {
        totalSizeText.visibility = View.GONE
        removeButton.visibility = View.GONE
        removeButton.isEnabled = false
        removeButton.setBackgroundResource(backgroundResId)
        removeButton.setTextColor(textColor)
    }

    companion object {}

    /**
     * Assigned in onCreateView from the binding root and returned as the fragment's view.
     */
    lateinit var rootView: ViewGroup
}
