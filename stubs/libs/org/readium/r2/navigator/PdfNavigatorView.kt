// Stands in for Readium 2's PDF navigator (org.readium.r2.navigator), not served by any registry: shows
// a page of the PDF resource of a publication, fetched from the local server (<baseUrl><href>), drawn by
// the platform's PdfRenderer, and keeps the current page as a Locator.
package org.readium.r2.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import java.io.File
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication

@SuppressLint("ViewConstructor")
class PdfNavigatorView(
    context: Context,
    publication: Publication,
    baseUrl: URL,
    initialLocator: Locator? = null,
    private val scope: CoroutineScope = MainScope()
) : ImageView(context), Navigator {

    private val link = publication.readingOrder.first()
    private val url = URL(baseUrl.toString() + link.href)
    private var renderer: PdfRenderer? = null

    private val _currentLocator = MutableStateFlow(initialLocator?.takeIf { it.href == link.href } ?: locatorAt(0))
    override val currentLocator: StateFlow<Locator> = _currentLocator

    /** The PDF as served, once it was fetched. */
    var file: File? = null
        private set

    val pageCount: Int get() = renderer?.pageCount ?: 0

    init {
        setBackgroundColor(Color.WHITE)
        scope.launch {
            val pdf = withContext(Dispatchers.IO) {
                File.createTempFile("page", ".pdf", context.cacheDir).also { f ->
                    url.openStream().use { input -> f.outputStream().use { input.copyTo(it) } }
                }
            }
            file = pdf
            renderer = PdfRenderer(ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY))
            show(_currentLocator.value.locations.position?.minus(1) ?: 0)
        }
    }

    override fun go(locator: Locator, animated: Boolean): Boolean {
        if (locator.href != link.href) return false
        return show(locator.locations.position?.minus(1) ?: 0)
    }

    private fun show(index: Int): Boolean {
        val renderer = renderer ?: return false
        if (index !in 0 until renderer.pageCount) return false
        renderer.openPage(index).use { page ->
            val bitmap = Bitmap.createBitmap(page.width.coerceAtLeast(1), page.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            setImageBitmap(bitmap)
        }
        _currentLocator.value = locatorAt(index)
        return true
    }

    private fun locatorAt(index: Int) = Locator(
        link.href, link.type ?: "application/pdf", link.title,
        Locator.Locations(position = index + 1, totalProgression = if (pageCount > 0) index.toDouble() / pageCount else 0.0)
    )
}
