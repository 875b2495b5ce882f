/*
 * Puts a navigator view into the base reader fragment's container. Subclasses build the view, and
 * this class makes a tap toggle the system bars and keeps the view as the navigator. The EPUB and
 * PDF fragments differ only in the view they build, and both need a non-null base URL from the
 * activity's model.
 */
package org.readium.r2.reader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.readium.r2.navigator.EpubNavigatorView
import org.readium.r2.navigator.Navigator
import org.readium.r2.navigator.PdfNavigatorView
import org.readium.r2.utils.hideSystemUi
import org.readium.r2.utils.showSystemUi

/** A reader fragment whose navigator is a view; a tap on it shows or hides the system bars. */
abstract class VisualReaderFragment : BaseReaderFragment() {

    override lateinit var model: ReaderViewModel
    override lateinit var navigator: Navigator

    private var systemUiVisible = true

    protected abstract fun createNavigator(): View

    override fun onCreate(savedInstanceState: Bundle?) {
        // Taken before super.onCreate so it is already set when the base class runs. The host must
        // be a ReaderActivity, or the cast throws.
        model = (requireActivity() as ReaderActivity).model
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val navigatorView = createNavigator()
        navigatorView.setOnClickListener {
            // Starts at true, so the first tap hides the bars.
            systemUiVisible = !systemUiVisible
            updateSystemUiVisibility()
        }
        // The built view must also implement Navigator, or this cast throws ClassCastException.
        navigator = navigatorView as Navigator
        binding.readerContainer.addView(navigatorView)
        return view
    }

    fun updateSystemUiVisibility() {
        if (systemUiVisible) showSystemUi(requireActivity()) else hideSystemUi(requireActivity())
    }
}

class EpubReaderFragment : VisualReaderFragment() {

    val epubNavigator: EpubNavigatorView get() = navigator as EpubNavigatorView

    override fun createNavigator(): View =
        EpubNavigatorView(requireContext(), model.publication, model.baseUrl!!, model.initialLocator)
}

class PdfReaderFragment : VisualReaderFragment() {

    override fun createNavigator(): View =
        PdfNavigatorView(requireContext(), model.publication, model.baseUrl!!, model.initialLocator)
}
