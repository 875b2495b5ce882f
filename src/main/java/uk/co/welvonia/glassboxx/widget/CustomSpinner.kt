package uk.co.welvonia.glassboxx.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/** The discover screen's sort spinner (fragment_discover @id/spinnerSort); callers use only the Spinner API. */
class CustomSpinner(context: Context, attrs: AttributeSet?) : AppCompatSpinner(context, attrs)
