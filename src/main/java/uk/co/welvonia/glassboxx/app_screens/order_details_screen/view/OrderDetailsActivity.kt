/*
 * Shows a single order passed in the launching intent as an OrderDetail parcel, then styles the
 * screen from the JSON app configuration. onCreate fixes the orientation and then calls three
 * steps in order. initViews reads the parcel and wires the toolbar, text views and book list.
 * bindOrderDetails fills in the text and picks one of three layouts from the token and payment
 * method. configureAppUi applies labels, colours and sizes for the current day or night mode.
 * Tapping the toolbar logo restarts the home screen as a fresh task, and the up arrow acts as
 * back.
 */
package uk.co.welvonia.glassboxx.app_screens.order_details_screen.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import javax.inject.Inject
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.app_screens.order_history_screen.viewmodel.OrderListViewModel
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.binding.OrderDetailsBinding
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.order.adapter.OrderDetailAdapter
import uk.co.welvonia.glassboxx.orders.OrderDetail
import uk.co.welvonia.glassboxx.preferences.PreferencesManager

/**
 * Registers itself as the click listener; the only view given this listener is the toolbar logo,
 * so onClick handles just that view.
 */
class OrderDetailsActivity : OrderDetailsBaseActivity(),
    View.OnClickListener {
    /**
     * Generated view binding inflated in onCreate; every lateinit view field below is an alias
     * into it, assigned in initViews, so none may be read before initViews runs.
     */
    private lateinit var binding: OrderDetailsBinding
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarLogo: ImageView
    /**
     * Bound to binding.orderDate in initViews and holds the formatted order date.
     */
    private lateinit var statusText: TextView
    private lateinit var totalText: TextView
    private lateinit var orderNumberText: TextView
    /**
     * Bound to binding.publisher in initViews and shows OrderDetail.dateText.
     */
    private lateinit var dateText: TextView
    /**
     * Bound to binding.publisherOrderNo in initViews; the token and plain-vendor branches fill it
     * with the order number.
     */
    private lateinit var publisherText: TextView
    private lateinit var billingInfoVendorText: TextView
    private lateinit var billingAddressText: TextView
    private lateinit var billingInfoTokenText: TextView
    private lateinit var paymentMethodVendorText: TextView
    private lateinit var paymentMethodText: TextView
    private lateinit var paymentMethodTokenText: TextView
    private lateinit var bookListRecyclerView: RecyclerView
    private lateinit var bookAdapter: OrderDetailAdapter
    /**
     * Stays null until initViews reads the intent extra; bindOrderDetails dereferences it with !!,
     * so launching without an "orderDetailModel" extra throws NullPointerException.
     */
    private var orderDetailModel: OrderDetail? = null
    /**
     * Read only in onClick, where its preferences flow supplies the user name passed on to the
     * home screen.
     */
    @Inject
    lateinit var sessionManager: PreferencesManager
    @Inject
    lateinit var configManager: DispatcherProvider
    private val viewModel: OrderListViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrderDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Locks phones to portrait, while other devices rotate freely under the user's rotation
        // setting.
        requestedOrientation =
            if (BookStorage.Helper.isPhone(this)) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        // initViews must come first because it assigns orderDetailModel and the view fields that
        // the next two calls use.
        initViews(intent)
        bindOrderDetails(orderDetailModel)
        configureAppUi()
    }

    fun initViews(intent: Intent) {
        // Returns null when the extra is absent or holds a different type, leaving the model null
        // for bindOrderDetails.
        orderDetailModel =
            intent.getParcelableExtra("orderDetailModel")
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setCurrentScreen(this, "OrderDetails-Screen", null /* class override */)
        toolbar = binding.toolbar
        toolbarLogo = binding.imageViewLogo
        setSupportActionBar(toolbar)
        // The !! holds because setSupportActionBar was called with the toolbar on the line above,
        // which gives the activity a non-null action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        statusText = binding.orderDate
        orderNumberText = binding.glassboxxOrderId
        dateText = binding.publisher
        publisherText = binding.publisherOrderNo
        billingInfoVendorText = binding.billingInfoVendor
        billingAddressText = binding.billingInfoVendorPlus
        billingInfoTokenText = binding.billingInfoToken
        paymentMethodVendorText = binding.paymentMethodVendor
        paymentMethodText = binding.paymentMethodVendorPlus
        paymentMethodTokenText = binding.paymentMethodToken
        totalText = binding.total
        bookListRecyclerView = binding.bookList
        bookAdapter = OrderDetailAdapter()
        bookListRecyclerView.adapter = bookAdapter
        bookListRecyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
        // Keeps up to 120 off-screen item views ready for reuse without rebinding, on top of the
        // shared recycled pool.
        bookListRecyclerView.setItemViewCacheSize(120)
        bookListRecyclerView.itemAnimator = DefaultItemAnimator()
        // With nested scrolling off, the list does not take part in nested scrolling with an
        // enclosing scrolling parent.
        bookListRecyclerView.isNestedScrollingEnabled = false
        toolbarLogo.setOnClickListener(this)
    }

    /**
     * Sets the common fields first, then chooses a layout. Example: token null and paymentMethod
     * "Discount token used" takes the first branch. Token "ABC" takes the second. Token "" with
     * paymentMethod "Card" takes the third.
     */
    private fun bindOrderDetails(orderDetailModel: OrderDetail?) {
        // The !! throws here if the intent carried no model; every later use of the parameter
        // relies on this check.
        statusText.text = BookStorage.Helper.formatDate(orderDetailModel!!.date)
        orderNumberText.text = "#" + orderDetailModel.orderNumber
        dateText.text = orderDetailModel.dateText
        // Prefixes the total with the pound-sign string resource; the total itself is appended
        // exactly as stored.
        totalText.text = getString(R.string.pound) + orderDetailModel.total
        // Gives the book list to the adapter; submitList is the ListAdapter-style call that diffs
        // it against any previous list.
        bookAdapter.submitList(orderDetailModel.books)
        // Discount-token branch. It needs both an empty or null token and a case-sensitive
        // substring match on the payment method; the token and payment-method labels are shown,
        // and the totals block is hidden.
        if (orderDetailModel.token.isNullOrEmpty() && orderDetailModel.paymentMethod.contains("Discount token used")) {
            binding.publisherOrderNoText.setVisibility(View.GONE)
            publisherText.visibility = View.GONE
            billingInfoVendorText.visibility = View.INVISIBLE
            billingAddressText.visibility = View.INVISIBLE
            billingInfoTokenText.visibility = View.VISIBLE
            paymentMethodVendorText.visibility = View.INVISIBLE
            paymentMethodText.visibility = View.INVISIBLE
            paymentMethodTokenText.visibility = View.VISIBLE
            binding.line4.visibility = View.GONE
            binding.totalText.visibility = View.GONE
            binding.total.visibility = View.GONE
            binding.line5.visibility = View.GONE
        } else if (orderDetailModel.token.isNullOrEmpty().not()) {
            orderNumberText.visibility = View.GONE
            publisherText.visibility = View.VISIBLE
            publisherText.text =
                orderDetailModel.orderNumber
            billingAddressText.visibility = View.VISIBLE
            // Joins the four address lines and the token with newline characters into one
            // multi-line block.
            billingAddressText.text =
                orderDetailModel.addressLine1.toString() + '\n' + orderDetailModel.addressLine2 + '\n' + orderDetailModel.addressLine3 + '\n' + orderDetailModel.addressLine4 + '\n' + orderDetailModel.token
            billingInfoVendorText.visibility = View.INVISIBLE
            billingInfoTokenText.visibility = View.INVISIBLE
            paymentMethodText.visibility = View.VISIBLE
            paymentMethodText.text = orderDetailModel.paymentMethod
        } else {
            binding.glassboxxOrderIdText.visibility = View.GONE
            orderNumberText.visibility = View.GONE
            dateText.visibility = View.VISIBLE
            publisherText.visibility = View.VISIBLE
            publisherText.text = orderDetailModel.orderNumber
            billingInfoVendorText.visibility = View.VISIBLE
            billingAddressText.visibility = View.INVISIBLE
            billingInfoTokenText.visibility = View.INVISIBLE
            paymentMethodVendorText.visibility = View.VISIBLE
            paymentMethodText.visibility = View.INVISIBLE
            paymentMethodTokenText.visibility = View.INVISIBLE
            binding.line4.visibility = View.GONE
            binding.totalText.visibility = View.GONE
            binding.total.visibility = View.GONE
            binding.line5.visibility = View.GONE
            // Anchor the dividers below the vendor labels
            val constraintLayout = binding.constraintLayout
            // Clones the layout's current constraints, re-attaches the tops of line2 and line3 to
            // the bottoms of the vendor labels, then applies the set back. Without applyTo, the
            // connect calls would not change the layout.
            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)
            constraintSet.connect(R.id.line2, ConstraintSet.TOP, R.id.billing_info_vendor, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.line3, ConstraintSet.TOP, R.id.payment_method_vendor, ConstraintSet.BOTTOM)
            constraintSet.applyTo(constraintLayout)
        }
    }

    /**
     * Chooses the "darkMode" or "lightMode" object by night mode, then reads its
     * "orderDetailScreen" section. A missing key or wrong type throws JSONException, which is
     * caught below. Styling then stops at that key, and the settings already applied stay in
     * place.
     */
    fun configureAppUi() {
        try {
            val appConfig = UApplication.getAppConfig()
            val jsonObject1: JSONObject = if (BookStorage.Helper.isNightMode(this)) {
                appConfig.getJSONObject("darkMode")
            } else appConfig.getJSONObject("lightMode")
            val jsonObject = jsonObject1.getJSONObject("orderDetailScreen")
                val jsonObject3: JSONObject = jsonObject.getJSONObject("toolbarLogo")
                val Value: String = jsonObject3.getString("logo")
                // Resolves the drawable named in the config to a resource id in this package;
                // getIdentifier returns 0 when no drawable has that name.
                val drawableImageId = resources.getIdentifier(Value, "drawable", packageName)
                toolbarLogo.setImageResource(drawableImageId)
                // The config integer is used directly as a View visibility, so it must be 0
                // (VISIBLE), 4 (INVISIBLE) or 8 (GONE).
                toolbarLogo.visibility = jsonObject3.getInt("visibility")
                //Toolbar back drawable
                val toolbarBackArrowDrawable = resources.getIdentifier(jsonObject.getString("toolbarBackArrow"), "drawable", packageName)
                // Replaces the default up-arrow icon with the configured drawable; this again
                // relies on the action bar set in initViews.
                getSupportActionBar()!!.setHomeAsUpIndicator(toolbarBackArrowDrawable);
                //Toolbar
                binding.toolbarTitle.text = jsonObject.getString("toolbarTitleText")
                binding.toolbarTitle.setTextColor(Color.parseColor(jsonObject.getString("toolbarTextColor")))
                toolbar.setBackgroundColor(Color.parseColor(jsonObject.getString("toolbarBackground")))
                binding.orderDetails.setBackgroundColor(Color.parseColor(jsonObject.getString("screenBackground")))
                binding.orderDateText.text = jsonObject.getString("orderDateText")
                binding.orderDateText.setTextColor(Color.parseColor(jsonObject.getString("textColor")))
                // The textSize setter reads the number as scaled pixels, so a config value of 14
                // gives 14sp text.
                binding.orderDateText.textSize = jsonObject.getInt("textSize").toFloat()
                statusText.setTextColor(Color.parseColor(jsonObject.getString("textColor")))
                statusText.textSize = jsonObject.getInt("textSize").toFloat()
                binding.glassboxxOrderIdText.text = jsonObject.getString("glassboxxOrderText")
                binding.glassboxxOrderIdText.setTextColor(Color.parseColor(jsonObject.getString("textColor")))
                binding.glassboxxOrderIdText.textSize = jsonObject.getInt("textSize").toFloat()
                orderNumberText.setTextColor(Color.parseColor(jsonObject.getString("textColor")))
                orderNumberText.textSize = jsonObject.getInt("textSize").toFloat()
                binding.publisherText.text = jsonObject.getString("publisherText")
                binding.publisherText.setTextColor(Color.parseColor(jsonObject.getString("textColor")))
                binding.publisherText.textSize = jsonObject.getInt("textSize").toFloat()
                dateText.setTextColor(Color.parseColor(jsonObject.getString("textColor")))
                dateText.textSize = jsonObject.getInt("textSize").toFloat()
                binding.publisherOrderNoText.text = jsonObject.getString("publisherOrderNoText")
                binding.publisherOrderNoText.setTextColor(Color.parseColor(jsonObject.getString("textColor")))
                binding.publisherOrderNoText.textSize = jsonObject.getInt("textSize").toFloat()
                publisherText.setTextColor(Color.parseColor(jsonObject.getString("textColor")))
                publisherText.textSize = jsonObject.getInt("textSize").toFloat()
                //Divider
                binding.line1.setBackgroundColor(Color.parseColor(jsonObject.getString("dividerColor")))
                binding.line2.setBackgroundColor(Color.parseColor(jsonObject.getString("dividerColor")))
                binding.line3.setBackgroundColor(Color.parseColor(jsonObject.getString("dividerColor")))
                binding.line4.setBackgroundColor(Color.parseColor(jsonObject.getString("dividerColor")))
                binding.line5.setBackgroundColor(Color.parseColor(jsonObject.getString("dividerColor")))
                binding.billingInfoText.text = jsonObject.getString("billingInfoText")
                binding.billingInfoText.setTextColor(Color.parseColor(jsonObject.getString("textColor")))
                binding.billingInfoText.textSize = jsonObject.getInt("textSize").toFloat()
                billingInfoVendorText.text = jsonObject.getString("billingInfoVendor")
                // The two vendor labels take their colour from "vendorBillingPaymentTextColor",
                // not the shared "textColor".
                billingInfoVendorText.setTextColor(Color.parseColor(jsonObject.getString("vendorBillingPaymentTextColor")))
                billingInfoVendorText.textSize = jsonObject.getInt("textSize").toFloat()
                billingAddressText.setTextColor(Color.parseColor(jsonObject.getString("textColor")))
                billingAddressText.textSize = jsonObject.getInt("textSize").toFloat()
                binding.billingInfoToken.text = jsonObject.getString("billingInfoTokenText")
                binding.billingInfoToken.setTextColor(Color.parseColor(jsonObject.getString("textColor")))
                binding.billingInfoToken.textSize = jsonObject.getInt("textSize").toFloat()
                binding.paymentMethodText.text = jsonObject.getString("paymentMethodText")
                binding.paymentMethodText.setTextColor(Color.parseColor(jsonObject.getString("textColor")))
                binding.paymentMethodText.textSize = jsonObject.getInt("textSize").toFloat()
                paymentMethodVendorText.text = jsonObject.getString("paymentMethodVendor")
                paymentMethodVendorText.setTextColor(Color.parseColor(jsonObject.getString("vendorBillingPaymentTextColor")))
                paymentMethodVendorText.textSize = jsonObject.getInt("textSize").toFloat()
                paymentMethodText.setTextColor(Color.parseColor(jsonObject.getString("textColor")))
                paymentMethodText.textSize = jsonObject.getInt("textSize").toFloat()
                binding.paymentMethodToken.text = jsonObject.getString("paymentMethodTokenText")
                binding.paymentMethodToken.setTextColor(Color.parseColor(jsonObject.getString("textColor")))
                binding.paymentMethodToken.textSize = jsonObject.getInt("textSize").toFloat()
                //Text background
                val textBackground = binding.root.context.resources.getIdentifier(jsonObject.getString("textBackground"), "drawable", binding.root.context.packageName)
                billingInfoVendorText.setBackgroundResource(textBackground)
                paymentMethodVendorText.setBackgroundResource(textBackground)
                //Total
                binding.totalText.text = jsonObject.getString("totalText")
                binding.totalText.setTextColor(Color.parseColor(jsonObject.getString("textColor")))
                binding.totalText.textSize = jsonObject.getInt("textSize").toFloat()
                totalText.setTextColor(Color.parseColor(jsonObject.getString("textColor")))
                totalText.textSize = jsonObject.getInt("textSize").toFloat()

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Compares ids to route the click; only the toolbar logo is wired to this listener, so other
     * views never arrive here.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == toolbarLogo.id) {
            val homeIntent = Intent(this@OrderDetailsActivity, HomeActivity::class.java)
            // NEW_TASK together with CLEAR_TASK clears the current back stack, so the home screen
            // becomes the root and back does not return here.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // The signed-in user's name, read from the stored session.
            lifecycleScope.launch {
                homeIntent.putExtra("keyUserName", sessionManager.preferencesFlow.first().userName)
                startActivity(homeIntent)
            }
        }
    }

    /**
     * Maps the toolbar's up arrow, which has the id android.R.id.home, to back navigation and
     * returns true to mark it handled. Other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Holds the class's simple name as text, "OrderDetailsActivity".
     */
    private var tag = OrderDetailsActivity::class.simpleName.toString()
}
