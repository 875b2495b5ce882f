package uk.co.welvonia.glassboxx.dialogs

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** The audio player's download dialog: a bar filled with the download's percentage. */
class DownloadProgressDialog(context: Context) : Dialog(context) {
    private val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }

    init {
        setContentView(bar)
        setCancelable(false)
    }

    fun updateProgress(progress: Int) {
        bar.progress = progress
    }
}
