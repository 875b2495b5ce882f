/*
 * Builds the ReaderViewModel from the intent, adds or reuses the reader fragment under a fixed
 * tag, and listens on the view model's channel for outline requests. The outline is added over the
 * hidden reader and put on the back stack, and closeOutline pops it. finish releases the
 * publication the intent refers to.
 */
package org.readium.r2.reader

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import org.readium.r2.outline.BookmarksFragment
import org.readium.r2.shared.extensions.destroyPublication
import org.readium.r2.shared.publication.Locator
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.binding.ReaderActivityBinding

/**
 * Hosts the reader fragment of the publication the intent carries (ReaderContract's extras) and,
 * on request, the outline over it.
 */
@AndroidEntryPoint
open class ReaderActivity : Hilt_ReaderActivity() {

    lateinit var model: ReaderViewModel
        private set

    protected lateinit var binding: ReaderActivityBinding

    protected lateinit var readerFragment: VisualReaderFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        val input = ReaderContract.parseIntent(this)
        // Created before super.onCreate because fragments restored there read activity.model in
        // their own onCreate. After recreation the provider returns the existing model, and the
        // factory is not used.
        model = ViewModelProvider(this, ReaderViewModel.Factory(application, input.publication, input.bookId, input.baseUrl, input.initialLocator))
            .get(ReaderViewModel::class.java)

        super.onCreate(savedInstanceState)

        binding = ReaderActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // After recreation the tag finds the restored fragment, so no second one is added.
        // VisualReaderActivity subclasses get the PDF fragment, and commitNow makes the fragment
        // exist right away.
        readerFragment = supportFragmentManager.findFragmentByTag(READER_FRAGMENT_TAG) as VisualReaderFragment?
            ?: (if (this is VisualReaderActivity) PdfReaderFragment() else EpubReaderFragment()).also {
                supportFragmentManager.beginTransaction()
                    .add(R.id.activity_container, it, READER_FRAGMENT_TAG)
                    .commitNow()
            }

        // OpenDrmManagementRequested is received but does nothing.
        model.channel.receive(this) { event ->
            when (event) {
                is ReaderViewModel.Event.OpenOutlineRequested -> showOutline()
                is ReaderViewModel.Event.OpenDrmManagementRequested -> {}
            }
        }
    }

    override fun finish() {
        intent.destroyPublication(this)
        super.finish()
    }

    private fun showOutline() {
        supportFragmentManager.beginTransaction()
            .hide(readerFragment)
            .add(R.id.activity_container, BookmarksFragment(), OUTLINE_FRAGMENT_TAG)
            .addToBackStack(null)
            .commit()
    }

    /** Closes the outline and shows [locator] in the reader. */
    fun closeOutline(locator: Locator) {
        // The immediate pop shows the reader again before it is moved.
        supportFragmentManager.popBackStackImmediate()
        readerFragment.go(locator, false)
    }

    companion object {
        const val READER_FRAGMENT_TAG = "reader"
        const val OUTLINE_FRAGMENT_TAG = "outline"
    }
}
