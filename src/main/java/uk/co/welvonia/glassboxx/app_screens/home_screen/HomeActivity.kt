package uk.co.welvonia.glassboxx.app_screens.home_screen

import android.os.Bundle
import androidx.appcompat.app.ActionBarDrawerToggle
import javax.inject.Inject
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.app_screens.discover_screen.view.DiscoverFragment
import uk.co.welvonia.glassboxx.app_screens.download_screen.view.DownloadFragment
import uk.co.welvonia.glassboxx.app_screens.my_books.view.MyBooksFragment
import uk.co.welvonia.glassboxx.app_screens.order_history_screen.view.OrderHistoryFragment
import uk.co.welvonia.glassboxx.binding.ActivityMyBookBinding
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.dialogs.TokenPreferences
import uk.co.welvonia.glassboxx.preferences.PreferencesManager

/**
 * The drawer shell: My Books, Discover, Downloads and Order history, one at a time, chosen from
 * the navigation drawer. My Books opens first.
 */
class HomeActivity : HomeBaseActivity() {

    @Inject
    lateinit var dispatchers: DispatcherProvider

    @Inject
    lateinit var preferencesManager: PreferencesManager

    private lateinit var binding: ActivityMyBookBinding
    private var drawerToggle: ActionBarDrawerToggle? = null

    // True until My Books has made its first load after this activity started.
    private var initialized = true
    val isInitialized: Boolean get() = initialized

    fun setInitialized(value: Boolean) {
        initialized = value
    }

    var isFromRegister = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyBookBinding.inflate(layoutInflater)
        setContentView(binding.root)
        isFromRegister = intent.getStringExtra("from") == "register_activity"
        // The book screens read the signed-in email from here.
        intent.getStringExtra("keyUserName")?.let { TokenPreferences.writeString(this, "keyUserName", it) }
        binding.navView.setNavigationItemSelectedListener { item ->
            showFragment(item.itemId)
            binding.drawerLayout.closeDrawers()
            true
        }
        if (savedInstanceState == null) showFragment(R.id.nav_my_books)
    }

    /**
     * Called by each hosted fragment once it is created: the toolbar becomes the action bar with
     * the drawer toggle, titled after the chosen entry.
     */
    fun setupDrawer() {
        val toolbar = binding.appBarContainer.toolbar
        if (drawerToggle == null) {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            drawerToggle = ActionBarDrawerToggle(this, binding.drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close)
            binding.drawerLayout.addDrawerListener(drawerToggle!!)
        }
        drawerToggle?.syncState()
        binding.appBarContainer.toolbarTitle.text = binding.navView.checkedItem?.title
    }

    // Each drawer entry and the screen it shows.
    private val destinations = mapOf(
        R.id.nav_my_books to MyBooksFragment::class.java,
        R.id.nav_discover to DiscoverFragment::class.java,
        R.id.nav_downloads to DownloadFragment::class.java,
        R.id.nav_order_history to OrderHistoryFragment::class.java
    )

    private fun showFragment(itemId: Int) {
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, destinations.getValue(itemId).name)
        binding.navView.setCheckedItem(itemId)
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment).commit()
    }
}
