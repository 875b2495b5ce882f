package uk.co.welvonia.glassboxx.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/** The modal spinner every screen shows while a request runs. */
object ProgressDialogFactory {
    fun createProgressDialog(context: Context?): Dialog = Dialog(context!!).apply {
        setContentView(ProgressBar(context))
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
