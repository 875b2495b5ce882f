// Stands in for Readium 2's EPUB navigator (org.readium.r2.navigator), not served by any registry: shows
// the resources of a publication's reading order, one at a time, in a web view, from the local server
// (<baseUrl><href>), and keeps the current position as a Locator.
package org.readium.r2.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.URL
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class EpubNavigatorView(
    context: Context,
    private val publication: Publication,
    private val baseUrl: URL,
    initialLocator: Locator? = null
) : WebView(context), Navigator {

    private val readingOrder = publication.readingOrder

    private val _currentLocator = MutableStateFlow(locatorAt(0))
    override val currentLocator: StateFlow<Locator> = _currentLocator

    /** Index of the shown resource in the reading order. */
    val resourceIndex: Int get() = indexOf(_currentLocator.value.href)

    val resourceCount: Int get() = readingOrder.size

    init {
        settings.javaScriptEnabled = true
        webViewClient = WebViewClient()
        if (initialLocator == null || !go(initialLocator)) go(locatorAt(0))
    }

    override fun go(locator: Locator, animated: Boolean): Boolean {
        if (indexOf(locator.href) < 0) return false
        _currentLocator.value = locator
        loadUrl(baseUrl.toString() + locator.href)
        return true
    }

    fun goTo(index: Int): Boolean = index in readingOrder.indices && go(locatorAt(index))

    private fun indexOf(href: String) = readingOrder.indexOfFirst { it.href == href.substringBefore('#') }

    private fun locatorAt(index: Int): Locator {
        val link = readingOrder.getOrNull(index) ?: return Locator("", "")
        val title = publication.tableOfContents.firstOrNull { it.href.substringBefore('#') == link.href }?.title
        return Locator(
            link.href, link.type ?: "", title ?: link.title,
            Locator.Locations(progression = 0.0, position = index + 1, totalProgression = index.toDouble() / readingOrder.size)
        )
    }
}
