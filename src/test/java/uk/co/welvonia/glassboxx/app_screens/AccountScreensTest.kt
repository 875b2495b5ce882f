/*
 * Drives HomeActivity and OrderDetailsActivity through Robolectric against a Backend that is
 * started once for the class and stopped after it. One test checks what Home stores from its
 * launch extras. Another signs in by one-time code, stores the token through PreferencesManager,
 * opens order history from the navigation drawer and follows a row into the details screen. The
 * last test builds OrderDetail values directly to check which billing and payment views the
 * details screen shows for each payment form.
 */
package uk.co.welvonia.glassboxx.app_screens

import android.content.Intent
import android.view.View
import android.widget.TextView
import backend.Backend
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.app_screens.order_details_screen.view.OrderDetailsActivity
import uk.co.welvonia.glassboxx.dialogs.TokenPreferences
import uk.co.welvonia.glassboxx.orders.OrderDetail
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.repository.AppRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.appRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.await
import uk.co.welvonia.glassboxx.AppBackend.Companion.startBackend
import uk.co.welvonia.glassboxx.AppBackend.Companion.signInByCode

/** Home and order details as the app starts them (UApplication from the manifest). */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    companion object {
        /**
         * Shared by every test in the class; start sets it before any test runs.
         */
        private lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun start() {
            backend = startBackend()
        }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }

    @Test
    fun homeRecordsTheUserAndWhereItCameFrom() {
        // The launch extras name the user and the screen it came from, in the form registration
        // sends them.
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
            .putExtra("keyUserName", "reader@example.com").putExtra("from", "register_activity")
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        // Home is expected to persist the user name in TokenPreferences while it is set up.
        assertEquals("reader@example.com", TokenPreferences.readString(home, "keyUserName"))
        // My Books, shown first, took Home's first-load flag
        assertTrue(home.isFromRegister && !home.isInitialized)
    }

    @Test
    fun orderHistoryListsTheSignedInUsersOrdersAndARowOpensItsLoadedDetails() {
        val context = RuntimeEnvironment.getApplication()
        val repository = appRepository()
        runBlocking {
            // runBlocking lets the suspend sign-in and the stored login finish before Home is
            // built, so Home starts already logged in.
            val token = signInByCode(backend, repository)
            PreferencesManager(context).updateLoginDetails("reader@example.com", token, true)
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Performing the drawer item's action takes the same path as a tap, which should bring up
        // the order history list.
        home.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view).menu
            .performIdentifierAction(R.id.nav_order_history, 0)
        // The first row exists only once the orders have loaded, so the lookup is wrapped in
        // await.
        val row = await { home.findViewById<RecyclerView>(R.id.order_list)?.findViewHolderForAdapterPosition(0)?.itemView }
        assertEquals("#1001", row.findViewById<TextView>(R.id.glassboxx_order_id).text.toString())
        // The order date is expected as day, short month name and year.
        assertEquals("02 Nov 2026", row.findViewById<TextView>(R.id.order_date).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.total).text.startsWith("£"))
        row.performClick()
        // Clicking a row starts the details activity, so the started intent is read from the
        // activity's shadow.
        val opened = await { shadowOf(home).nextStartedActivity }
        assertEquals(OrderDetailsActivity::class.java.name, opened.component!!.className)
        // The row hands over the whole OrderDetail, books included, as a parcelable extra.
        val detail = opened.getParcelableExtra<OrderDetail>("orderDetailModel")!!
        assertEquals(listOf("1001", 3), listOf(detail.orderNumber, detail.books!!.size))
        // The list shows the detail's total with a pound sign in front, so the two screens agree.
        assertEquals(row.findViewById<TextView>(R.id.total).text.toString(), "£" + detail.total)
    }

    /**
     * Builds and sets up the details screen from an OrderDetail in its intent, under the same
     * extra key the order list uses.
     */
    private fun details(order: OrderDetail): OrderDetailsActivity = Robolectric.buildActivity(OrderDetailsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity::class.java).putExtra("orderDetailModel", order)).setup().get()

    /**
     * True only when the view is VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private fun OrderDetailsActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun orderDetailsLaysOutEachPaymentForm() {
        // The cases below copy this base and change only token or paymentMethod, so each one
        // differs from it in a single field.
        val order = OrderDetail("2026-12-01 18:40:00", "1002", "Order date", "12.98", emptyList(), null, "Discount token used",
            "1 Quay Street", "Harbourtown", "HT1 2AB", "United Kingdom")
        // With no token, the token layouts are shown and the total is hidden.
        details(order).run { assertTrue(shown(R.id.billing_info_token) && shown(R.id.payment_method_token) && !shown(R.id.total)) }
        // With a token, the token is appended on its own line after the address, and the total
        // becomes visible.
        details(order.copy(token = "WELCOME10")).run {
            assertTrue(findViewById<TextView>(R.id.billing_info_vendor_plus).text.endsWith("United Kingdom\nWELCOME10"))
            assertEquals("Discount token used", findViewById<TextView>(R.id.payment_method_vendor_plus).text.toString())
            assertTrue(shown(R.id.total))
        }
        details(order.copy(paymentMethod = "Card")).run {
            // A card payment switches to the vendor layouts, and the total is hidden again.
            assertTrue(shown(R.id.billing_info_vendor) && shown(R.id.payment_method_vendor) && !shown(R.id.total))
        }
    }
}
