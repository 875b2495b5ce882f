package org.readium.r2.epub

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.readium.r2.reader.EpubReaderFragment
import org.readium.r2.shared.publication.Locator
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.BookMarkDao
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.preferences.PreferencesManager

/**
 * The EPUB reader: one chapter of the reading order at a time, a seek bar through the chapters,
 * and the page last opened by this user (ebook_table) shown first.
 */
@AndroidEntryPoint
class EpubActivity : Hilt_EpubActivity() {
    @Inject
    lateinit var dao: BookMarkDao

    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var dispatchers: DispatcherProvider

    /** The book's ISBN, from the ISBN extra. */
    var sku: String = ""

    private val navigator get() = (readerFragment as EpubReaderFragment).epubNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sku = intent.getStringExtra("ISBN") ?: ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The seek bar comes back when the outline is closed.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) binding.layoutControl.visibility = View.VISIBLE
        }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) navigator.goTo(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        lifecycleScope.launchWhenStarted {
            val userName = preferencesManager.preferencesFlow.first().userName ?: ""
            val lastPage = withContext(dispatchers.io) { dao.getBookMarksByUserName(userName) }
                .firstOrNull { it.bookIsbn == sku }?.lastOpenedPage
            lastPage?.let { Locator.fromJSON(JSONObject(it)) }?.let { navigator.go(it, false) }
        }
        lifecycleScope.launchWhenStarted {
            navigator.currentLocator.collect {
                binding.seekBar.max = (navigator.resourceCount - 1).coerceAtLeast(0)
                binding.seekBar.progress = navigator.resourceIndex
                binding.controlText.text = "${navigator.resourceIndex + 1} / ${navigator.resourceCount}"
            }
        }
    }

    /** Leaving the reader records the book, when an ISBN was given, first among the recent books, with its progression in percent. */
    override fun onBackPressed() {
        val progress = navigator.resourceIndex * 100 / navigator.resourceCount
        if (sku.isNotEmpty()) lifecycleScope.launch { preferencesManager.addRecentBook(sku, progress, preferencesManager.preferencesFlow.value, true) }
        super.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun hideSeekBar() {
        binding.layoutControl.visibility = View.GONE
    }
}
