package app.ui.widget.seekbar

import android.widget.SeekBar

/** Calls [listener] with each progress change of this bar; touch start and stop are ignored. */
fun SeekBar.setOnProgressChangedListener(listener: (seekBar: SeekBar, progress: Int, fromUser: Boolean) -> Unit) {
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = listener(seekBar, progress, fromUser)

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    })
}
