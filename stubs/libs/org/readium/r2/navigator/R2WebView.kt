// Stands in for Readium 2 (org.readium.r2.navigator.R2WebView), not served by any registry: the web view
// a resource of a publication is shown in (viewpager_fragment_epub, @id/webView).
package org.readium.r2.navigator

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class R2WebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs)
