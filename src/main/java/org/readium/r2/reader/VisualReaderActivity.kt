/*
 * Hosts the reader that ReaderContract opens for comics, Divina and PDF files, and keeps the
 * container's system-bar padding matched to whether readerFragment is hidden. Coroutines run on
 * the main dispatcher unless given another context. onCreate saves the ISBN extra as sku and
 * starts a one-shot load of user data on IO. Back and Up then use both values to add a recent-book
 * entry. The decor view passes insets on to the activity container, whose listener pads or clears
 * it. Back-stack changes and onStart refresh system-UI visibility and ask for insets again.
 */
package org.readium.r2.reader

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.readium.r2.utils.clearPadding
import org.readium.r2.utils.padSystemUi
import org.readium.r2.utils.showSystemUi
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.preferences.UserData

@AndroidEntryPoint
open class VisualReaderActivity : Hilt_VisualReaderActivity(), CoroutineScope {
    @Inject
    lateinit var dispatchers: DispatcherProvider

    @Inject
    lateinit var preferencesManager: PreferencesManager

    /**
     * Null until preferencesFlow emits. It is written from the IO coroutine and read on main in
     * onBackPressed.
     */
    var userData: UserData? = null
    /**
     * Empty means back navigation writes no recent-book entry.
     */
    var sku: String = ""

    private fun loadUserData() {
        // dispatchers.io replaces the Main context for this coroutine only. cancel() therefore
        // stops just this collection.
        launch(dispatchers.io) {
            // Only the first emitted value is needed, so the collecting scope is cancelled afterwards
            preferencesManager.preferencesFlow.collect {
                userData = it
                cancel("No longer required")
            }
        }
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * The recent-book write runs in a coroutine launched before super.onBackPressed, so it does
     * not hold up leaving the screen.
     */
    override fun onBackPressed() {
        launch {
            // Skipped if the preferences have not emitted yet or no ISBN was given.
            if (userData != null && sku.isNotEmpty()) {
                preferencesManager.addRecentBook(
                    sku,
                    1,
                    userData!!,
                    true
                )
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Insets are applied to the decor view first, and its result is sent on to
        // activityContainer so the container's listener below receives it.
        window.decorView.setOnApplyWindowInsetsListener { view, insets: WindowInsets ->
            val result = binding.activityContainer.dispatchApplyWindowInsets(view.onApplyWindowInsets(insets))
            return@setOnApplyWindowInsetsListener result
        }
        // Padding is adjusted as a side effect, and the insets are returned unchanged.
        binding.activityContainer.setOnApplyWindowInsetsListener { container, insets ->
            updateSystemUiPadding(container, insets)
            insets
        }

        // Back-stack changes can show or hide readerFragment, so visibility and then padding are
        // worked out again.
        supportFragmentManager.addOnBackStackChangedListener {
            updateSystemUiVisibility()
        }

        // A missing ISBN extra leaves the sku empty.
        sku = intent.getStringExtra("ISBN") ?: ""
        loadUserData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up takes the same path as back, so it also records the recent book.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        updateSystemUiVisibility()
    }

    private fun updateSystemUiPadding(container: View, insets: WindowInsets) {
        // The system bars get padding only while readerFragment is hidden. While it shows, the
        // container has no padding.
        if (readerFragment.isHidden) {
            padSystemUi(container, insets, this)
        } else {
            clearPadding(container)
        }
    }

    private fun updateSystemUiVisibility() {
        // A hidden readerFragment means the activity shows the system UI itself. Otherwise
        // readerFragment decides.
        if (readerFragment.isHidden) {
            showSystemUi(this)
        } else {
            readerFragment.updateSystemUiVisibility()
        }
        // Runs the inset listeners again so that padding follows the new visibility.
        binding.activityContainer.requestApplyInsets()
    }
}
