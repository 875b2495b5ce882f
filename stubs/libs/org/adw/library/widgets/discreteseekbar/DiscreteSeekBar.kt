// Stands in for the discrete-seekbar library (org.adw.library.widgets.discreteseekbar), not served by any
// registry: the reader's page seek bar, a platform SeekBar.
package org.adw.library.widgets.discreteseekbar

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

class DiscreteSeekBar(context: Context, attrs: AttributeSet?) : SeekBar(context, attrs)
