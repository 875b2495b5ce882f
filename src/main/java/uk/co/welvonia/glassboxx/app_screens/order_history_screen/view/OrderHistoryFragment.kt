/*
 * Shows the user's order history in a RecyclerView and reacts to UiState events from
 * OrderListViewModel. onCreateView inflates the binding and gives it and its root to the view
 * model. It also sets up the list, requests user data, starts collecting events and styles the
 * header from the app's JSON config. Each collected event switches between shimmer, list and empty
 * views, shows or hides the progress dialog, shows toasts or opens OrderDetailsActivity. Tapping
 * an order leads to loadOrderDetails, and its DetailLoaded event starts the details screen.
 * onAttach must run before onCreateView, because attachedContext is used there.
 */
package uk.co.welvonia.glassboxx.app_screens.order_history_screen.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.json.JSONException
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.app_screens.order_details_screen.view.OrderDetailsActivity
import uk.co.welvonia.glassboxx.app_screens.order_history_screen.viewmodel.OrderListViewModel
import uk.co.welvonia.glassboxx.binding.OrderHistoryBinding
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.common.exhaustive
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.dialogs.ProgressDialogFactory
import uk.co.welvonia.glassboxx.order.adapter.OrderHistoryAdapter
import uk.co.welvonia.glassboxx.orders.OrderModel
import uk.co.welvonia.glassboxx.preferences.PreferencesManager

@AndroidEntryPoint
class OrderHistoryFragment : OrderHistoryBaseFragment(R.layout.fragment_order_history),
    OrderHistoryAdapter.OrderClickListener {

    private lateinit var binding: OrderHistoryBinding

    /**
     * The binding's root, also given to the view model as viewContainer.
     */
    lateinit var rootView: ViewGroup

    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var dispatchers: DispatcherProvider

    /**
     * These are assigned in onCreateView before applyTheme runs. applyTheme dereferences them with
     * !!, so calling it earlier throws.
     */
    private var orderDateView: TextView? = null
    private var glassboxxOrderView: TextView? = null
    private var publisherView: TextView? = null
    private var totalView: TextView? = null

    // TODO: Rename and change types of parameters
    private var param1Value: String? = null
    /**
     * Filled from the fragment arguments in onCreate. getBoolean yields false when the key is
     * absent.
     */
    private var param2Value = false

    /**
     * Set in onAttach and used for the dialog, the night-mode check and the NoInternet toast.
     * Reading it before onAttach throws UninitializedPropertyAccessException.
     */
    private lateinit var attachedContext: Context
    private lateinit var orderListRecyclerView: RecyclerView
    private lateinit var orderHistoryAdapter: OrderHistoryAdapter
    /**
     * A progress dialog shown for LoadingDetails and dismissed by the result, error and
     * no-internet events.
     */
    private lateinit var customDialog: Dialog
    private val tag = OrderHistoryFragment::class.simpleName.toString()

    /**
     * Scoped to this fragment, so it survives configuration changes of the fragment.
     */
    private val orderListViewModel: OrderListViewModel by viewModels()

    private val param1Key = "param1"
    private val param2Key = "param2"

    companion object {}

    /**
     * platformOrderId must be non-null. The loaded details come back as a DetailLoaded event,
     * which opens OrderDetailsActivity.
     */
    override fun onOrderClick(order: OrderModel) {
        orderListViewModel.loadOrderDetails(order.platformOrderId!!)
    }

    /**
     * Picks the darkMode or lightMode block of the app config according to night mode. A missing
     * JSON key throws JSONException, which is caught and printed. That stops styling at the
     * failing key, so the views after it keep their layout defaults.
     */
    public fun applyTheme() {
        try {
            val theme = UApplication.getAppConfig()
            val orderHistoryScreen = if (BookStorage.Helper.isNightMode(attachedContext)) {
                theme.getJSONObject("darkMode").getJSONObject("orderHistoryScreen")
            } else {
                theme.getJSONObject("lightMode").getJSONObject("orderHistoryScreen")

            }

            binding.orderListLayout.setBackgroundColor(Color.parseColor(orderHistoryScreen.getString("screenBackground")))
            binding.lowerLine.setBackgroundColor(Color.parseColor(orderHistoryScreen.getString("dividerColor")))

            orderDateView!!.text = orderHistoryScreen.getString("orderDateText")
            orderDateView!!.setTextColor(Color.parseColor(orderHistoryScreen.getString("textColor")))
            // The config holds an integer size. TextView.setTextSize(float) reads it as scaled
            // pixels (sp).
            orderDateView!!.setTextSize(orderHistoryScreen.getInt("textSize").toFloat())

            // Apply styles for the "Glassboxx Order Id" text
            glassboxxOrderView!!.text = orderHistoryScreen.getString("glassboxxOrderText")
            glassboxxOrderView!!.setTextColor(Color.parseColor(orderHistoryScreen.getString("textColor")))
            glassboxxOrderView!!.setTextSize(orderHistoryScreen.getInt("textSize").toFloat())

            // Apply styles for the "Publisher" text
            publisherView!!.text = orderHistoryScreen.getString("publisherText")
            publisherView!!.setTextColor(Color.parseColor(orderHistoryScreen.getString("textColor")))
            publisherView!!.setTextSize(orderHistoryScreen.getInt("textSize").toFloat())

            // Apply styles for the "Total" text
            totalView!!.text = orderHistoryScreen.getString("totalText")
            totalView!!.setTextColor(Color.parseColor(orderHistoryScreen.getString("textColor")))
            totalView!!.setTextSize(orderHistoryScreen.getInt("textSize").toFloat())

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Kept for later use because onCreateView and the event handlers need a Context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both params keep their defaults: null and false.
        if (arguments != null) {
            param1Value = requireArguments().getString(param1Key)
            param2Value = requireArguments().getBoolean(param2Key)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = OrderHistoryBinding.inflate(inflater, container, false)
        rootView = binding.root
        // The view model receives the binding and root view before any loading is requested.
        orderListViewModel.adapter = binding
        orderListViewModel.viewContainer = rootView
        // Reports this screen to Firebase Analytics under a fixed screen name.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity())
        mFirebaseAnalytics.setCurrentScreen(
            requireActivity(), "OrderHistory-Screen", null
        )

        customDialog = ProgressDialogFactory.createProgressDialog(attachedContext)
        orderListRecyclerView = binding.orderList
        orderHistoryAdapter = OrderHistoryAdapter(this)
        orderListRecyclerView.adapter = orderHistoryAdapter

        orderListRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL, false
        )
        // Keeps up to 120 off-screen item views before they go to the recycler pool.
        orderListRecyclerView.setItemViewCacheSize(120)
        orderListRecyclerView.itemAnimator = DefaultItemAnimator()
        orderListRecyclerView.isNestedScrollingEnabled = false

        // The shimmer stays hidden until a LoadingList event shows it.
        binding.shimmerLayout.visibility = View.GONE

        orderDateView = binding.orderDate
        glassboxxOrderView = binding.glassboxxOrderId
        publisherView = binding.publisher
        totalView = binding.total


        // Loading is requested first. The events it produces are handled by the collector started
        // in listenViewModelEvents, and theming follows once the text views are set.
        orderListViewModel.loadUserData()
        listenViewModelEvents()
        applyTheme()
        val activity = requireActivity()

        // The drawer is set up only when the host is HomeActivity; other hosts skip it.
        if (activity is HomeActivity) {
            // Call the setupDrawer method
            activity.setupDrawer()
        }
        return rootView
    }


    private fun listenViewModelEvents() {
        // Collection pauses while the view lifecycle is below STARTED and is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            orderListViewModel.conversion.collect { event ->
                when (event) {

                    is OrderListViewModel.UiState.LoadingList -> {
                        // Hides both the list and the empty-state message so only the running
                        // shimmer is visible.
                        binding.mainLayout.visibility = View.GONE
                        binding.noOrders.visibility = View.GONE
                        binding.shimmerLayout.visibility = View.VISIBLE
                        binding.shimmerLayout.startShimmer()

                    }

                    is OrderListViewModel.UiState.LoadingDetails -> {
                        showDialog()
                    }

                    is OrderListViewModel.UiState.ListLoaded -> {
                        dismissDialog()
                        binding.shimmerLayout.visibility = View.GONE

                        // An empty result shows the noOrders view instead of the list.
                        if (event.result.isNotEmpty()) {
                            binding.mainLayout.visibility = View.VISIBLE
                            orderHistoryAdapter.submitList(event.result)
                        } else {
                            binding.mainLayout.visibility = View.GONE
                            binding.noOrders.visibility = View.VISIBLE
                        }
                    }

                    is OrderListViewModel.UiState.Error -> {
                        dismissDialog()
                        // The list is hidden only when the shimmer was showing, meaning the error
                        // came during the list load. An error while loading details leaves the
                        // current list on screen.
                        if (binding.shimmerLayout.visibility == View.VISIBLE) {
                            binding.mainLayout.visibility = View.GONE
                        }
                        binding.shimmerLayout.visibility = View.GONE
                        binding.shimmerLayout.stopShimmer()
                        Toast.makeText(requireActivity(), event.error, Toast.LENGTH_SHORT).show()
                    }

                    is OrderListViewModel.UiState.DetailLoaded -> {
                        dismissDialog()
                      val openOrderDetailActivityIntent =
                            Intent(activity, OrderDetailsActivity::class.java)
                        // OrderDetailsActivity reads the loaded details from this extra key.
                        openOrderDetailActivityIntent.putExtra("orderDetailModel", event.result)
                        startActivity(openOrderDetailActivityIntent)
                    }

                    is OrderListViewModel.UiState.NoInternet -> {
                        dismissDialog()
                        Toast.makeText(attachedContext, event.message, Toast.LENGTH_SHORT).show()
                    }
                    OrderListViewModel.UiState.Idle -> {}
                }
            }.exhaustive
        }

    }

    /**
     * Called for every event except LoadingList and Idle. Dismissing a dialog that is not showing
     * has no effect.
     */
    fun dismissDialog() {
        customDialog.dismiss()
    }

    fun showDialog() {
        customDialog.show()
    }


}
