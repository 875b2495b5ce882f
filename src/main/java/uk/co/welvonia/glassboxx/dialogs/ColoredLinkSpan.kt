package uk.co.welvonia.glassboxx.dialogs

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan

/** A clickable span drawn in [color] (a "#rrggbb" string), underlined or not. */
abstract class ColoredLinkSpan(private val underline: Boolean, private val color: String) : ClickableSpan() {
    override fun updateDrawState(paint: TextPaint) {
        paint.color = Color.parseColor(color)
        paint.isUnderlineText = underline
    }
}
