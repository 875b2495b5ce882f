/*
 * When inflated with attributes, this text view loads the font named at FontText index 0 from the
 * app assets, or RobotoMedium.ttf when that value is null or empty. It applies the font once,
 * during construction.
 */
package uk.co.welvonia.glassboxx.fonts

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import uk.co.welvonia.glassboxx.R

class TextViewRobotoMedium(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        applyTypefaceFromAttrs(context, attrs)
    }

    private fun applyTypefaceFromAttrs(context: Context, attrs: AttributeSet?) {
        // A view built in code with null attrs skips loading and keeps the theme's typeface.
        if (attrs != null) {
            val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.FontText)
            try {

                val fontName = a.getString(0)
                val typeface: Typeface =
                    if (!fontName.isNullOrEmpty()) Typeface.createFromAsset(
                        context.assets,
                        fontName
                    ) else Typeface.createFromAsset(
                        context.assets,
                        "RobotoMedium.ttf"
                    )

                setTypeface(typeface)
            } catch (e: Exception) {
                // A bad asset name makes createFromAsset throw; the exception is only printed and
                // the previous typeface stays.
                e.printStackTrace()
            } finally {
                // In finally, so the TypedArray is released on both success and failure.
                a.recycle()
            }
        }
    }
}
