/*
 * Builds modal alert dialogs from layout resources and sends button taps back to callers. Each
 * public show method creates a Dialog with no title bar, sets a layout and shows it. It then finds
 * the title, content and OK views (and Cancel for book sync) and fills them in. Click listeners
 * call private handlers that dismiss the dialog first and then run the caller's callback or finish
 * the activity. An exception from show() is caught and printed, so view lookup still runs
 * afterwards. No state is kept between calls.
 */
package uk.co.welvonia.glassboxx.dialogs

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.booksync.BookSyncModel
import uk.co.welvonia.glassboxx.model.MyBookResponseModel

object AlertDialogs {

    /**
     * Yes handler for the book sync alert: it passes true as the first callback argument, along
     * with the same book and sync model the dialog was built with.
     */
    private fun onBookSyncConfirmClick(
            dialog: Dialog,
            callback: (speak: Boolean, book: MyBookResponseModel, bookSyncModel: BookSyncModel) -> Unit,
            book: MyBookResponseModel,
            bookSyncModel: BookSyncModel,
            view: View?
    ) {
        // Dismiss runs first, so if it throws the callback is skipped. An exception from the
        // callback is logged here.
        try {
            dialog.dismiss()
            callback(true, book, bookSyncModel)
        } catch (e: Exception) {
            Log.e("BookSyncAlert", e.message.toString())
            e.printStackTrace()
        }
    }

    /**
     * No handler: it follows the same order as the confirm path but passes false, and an exception
     * is only printed, not logged under a tag.
     */
    private fun onBookSyncCancelClick(
            dialog: Dialog,
            callback: (boolean: Boolean, book: MyBookResponseModel, bookSyncModel: BookSyncModel) -> Unit,
            book: MyBookResponseModel,
            bookSyncModel: BookSyncModel,
            view: View?
    ) {
        try {
            dialog.dismiss()
            callback(false, book, bookSyncModel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closes the standard alert. An exception from dismiss is printed and swallowed.
     */
    private fun onStdAlertDismiss(dialog: Dialog, view: View?) {
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onSimpleAlertDismiss(dialog: Dialog, view: View?) {
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dismisses the dialog and then finishes the host activity, so the user leaves that screen. If
     * dismiss throws, finish is skipped.
     */
    private fun onFinishClick(dialog: Dialog, context: AppCompatActivity, view: View?) {
        try {
            dialog.dismiss()
            context.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onSmallTitleAlertDismiss(dialog: Dialog, view: View?) {
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exceptions from dismiss or from the callback are swallowed without printing, so a failing
     * callback leaves nothing in the log.
     */
    private fun onExpiredConfirmClick(dialog: Dialog, callback: () -> Unit, view: View?) {
        try {
            dialog.dismiss()
            callback()
        } catch (e: Exception) {
            // Ignored
        }
    }

    /**
     * Hands back the book the dialog was built with, which may be null.
     */
    private fun onBookExpiredConfirmClick(
        dialog: Dialog,
        callback: (MyBookResponseModel?) -> Unit,
        book: MyBookResponseModel?,
        view: View?
    ) {
        try {
            dialog.dismiss()
            callback(book)
        } catch (e: Exception) {
            // Ignored
        }
    }

    /**
     * Same as onExpiredConfirmClick, used by the audiobook expiry alert.
     */
    private fun onAudioBookExpiredClick(dialog: Dialog, callback: () -> Unit, view: View?) {
        try {
            dialog.dismiss()
            callback()
        } catch (e: Exception) {
            // Ignored
        }
    }

    /**
     * Shows a yes/no dialog that the back key and outside touches cannot cancel, so the user must
     * pick. The callback gets true for yes and false for no. A null context makes !! throw
     * NullPointerException before anything is shown.
     */
    fun showBookSyncAlert(
            context: Context?, title: String?, message: String?, callback: (speak: Boolean,
                                                                            book:  MyBookResponseModel,
                                                                            bookSyncModel: BookSyncModel) -> Unit,
            book: MyBookResponseModel,
            bookSyncModel: BookSyncModel
    ) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.alert_book_sync)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // If show fails, the failure is logged under BookSyncAlert and the method still goes on to
        // look up views and attach listeners.
        try {
            dialog.show()
        } catch (e: Exception) {
            Log.e("BookSyncAlert", e.message.toString())
            e.printStackTrace()
        }
        // These casts assume alert_book_sync contains these ids with these view types. A missing
        // id returns null, and the cast then throws.
        val txtTitle = dialog.findViewById<View>(R.id.txtTitleAlert) as TextView
        val txtContent = dialog.findViewById<View>(R.id.txtContentAlert) as TextView
        val btnOk = dialog.findViewById<View>(R.id.btnOk) as Button
        // Both button labels are replaced with the yes and no strings, whatever the layout
        // defines.
        btnOk.text = context.getString(R.string.btn_yes)
        val btnCancel = dialog.findViewById<View>(R.id.btnCancel) as Button
        btnCancel.text = context.getString(R.string.btn_no)
        txtTitle.text = title
        txtContent.text = message
        btnOk.setOnClickListener { onBookSyncConfirmClick(dialog, callback, book, bookSyncModel, it) }
        btnCancel.setOnClickListener { onBookSyncCancelClick(dialog, callback, book, bookSyncModel, it) }
    }

    /**
     * This alert can be cancelled with the back key or an outside touch, and the OK button keeps
     * the label from the alert_std layout.
     */
    fun showStandardAlert(context: Context?, title: String?, message: String?) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.alert_std)
        try {
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val txtTitle = dialog.findViewById<View>(R.id.txtTitleAlert) as TextView
        val txtContent = dialog.findViewById<View>(R.id.txtContentAlert) as TextView
        val btnOk = dialog.findViewById<View>(R.id.btnOk) as Button
        txtTitle.text = title
        txtContent.text = message
        btnOk.setOnClickListener { onStdAlertDismiss(dialog, it) }
    }

    /**
     * Uses the same layout and setup as showStandardAlert, differing only in which dismiss handler
     * the OK button calls.
     */
    fun showSimpleAlert(context: Context?, title: String?, message: String?) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.alert_std)
        try {
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val txtTitle = dialog.findViewById<View>(R.id.txtTitleAlert) as TextView
        val txtContent = dialog.findViewById<View>(R.id.txtContentAlert) as TextView
        val btnOk = dialog.findViewById<View>(R.id.btnOk) as Button
        txtTitle.text = title
        txtContent.text = message
        btnOk.setOnClickListener { onSimpleAlertDismiss(dialog, it) }
    }

    /**
     * Takes a non-null AppCompatActivity, so no !! is needed. Because the dialog cannot be
     * cancelled, OK is the only way out, and it finishes the activity.
     */
    fun showFinishingAlert(context: AppCompatActivity, title: String?, message: String?) {
        val dialog = Dialog(context)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.alert_std)
        try {
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val txtTitle = dialog.findViewById<View>(R.id.txtTitleAlert) as TextView
        val txtContent = dialog.findViewById<View>(R.id.txtContentAlert) as TextView
        val btnOk = dialog.findViewById<View>(R.id.btnOk) as Button
        txtTitle.text = title
        txtContent.text = message
        btnOk.setOnClickListener { onFinishClick(dialog, context, it) }
    }

    /**
     * Same as the standard alert, but it inflates alert_with_title_in_small_letters, so that
     * layout must define the same three ids.
     */
    fun showSmallTitleAlert(context: Context?, title: String?, message: String?) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.alert_with_title_in_small_letters)
        try {
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val txtTitle = dialog.findViewById<View>(R.id.txtTitleAlert) as TextView
        val txtContent = dialog.findViewById<View>(R.id.txtContentAlert) as TextView
        val btnOk = dialog.findViewById<View>(R.id.btnOk) as Button
        txtTitle.text = title
        txtContent.text = message
        btnOk.setOnClickListener { onSmallTitleAlertDismiss(dialog, it) }
    }

    /**
     * Takes no text from the caller: the title, message and OK label all come from string
     * resources. The dialog cannot be cancelled, so the callback runs only through OK.
     */
    fun showBookExpiredAlert(context: Context?, callback: () -> Unit) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.alert_std)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        try {
            dialog.show()
        } catch (e: Exception) {
            Log.e("BookExpiredAlert", e.message.toString())
            e.printStackTrace()
        }
        val txtTitle = dialog.findViewById<View>(R.id.txtTitleAlert) as TextView
        val txtContent = dialog.findViewById<View>(R.id.txtContentAlert) as TextView
        val btnOk = dialog.findViewById<View>(R.id.btnOk) as Button
        btnOk.text = context.getString(R.string.ok)
        txtContent.text = context.getString(R.string.ebook_expired)
        txtTitle.text = context.getString(R.string.error)

        btnOk.setOnClickListener { onExpiredConfirmClick(dialog, callback, it) }
    }

    /**
     * Non-cancellable expiry alert whose message depends on the book's format. The same book,
     * possibly null, is passed back to the callback on OK.
     */
    fun showBookExpiredAlertForBook(context: Context?, callback: (MyBookResponseModel?) -> Unit, book: MyBookResponseModel?) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.alert_std)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        try {
            dialog.show()
        } catch (e: Exception) {
            Log.e("BookExpiredAlert", e.message.toString())
            e.printStackTrace()
        }
        val txtTitle = dialog.findViewById<View>(R.id.txtTitleAlert) as TextView
        val txtContent = dialog.findViewById<View>(R.id.txtContentAlert) as TextView
        val btnOk = dialog.findViewById<View>(R.id.btnOk) as Button
        btnOk.text = context.getString(R.string.ok)
        txtTitle.text = context.getString(R.string.error)

        // The comparison ignores case, so a format of "EBOOK" or "Pdf" selects the ebook message.
        // If book or format is null, the safe call gives null, equals returns false, and the
        // audiobook message is shown; any other format, such as "audio", also gets the audiobook
        // message.
        val expiredText = if (book?.format.equals("eBook",true) || book?.format.equals("pdf",true))
            context.getString(R.string.ebook_expired) else context.getString(R.string.audio_book_expired)

        txtContent.text = expiredText

        btnOk.setOnClickListener { onBookExpiredConfirmClick(dialog, callback, book, it) }
    }

    /**
     * Mirrors showBookExpiredAlert but always shows the audiobook expiry message.
     */
    fun showAudioBookExpiredAlert(context: Context?, callback: () -> Unit) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.alert_std)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        try {
            dialog.show()
        } catch (e: Exception) {
            Log.e("BookExpiredAlert", e.message.toString())
            e.printStackTrace()
        }
        val txtTitle = dialog.findViewById<View>(R.id.txtTitleAlert) as TextView
        val txtContent = dialog.findViewById<View>(R.id.txtContentAlert) as TextView
        val btnOk = dialog.findViewById<View>(R.id.btnOk) as Button
        btnOk.text = context.getString(R.string.ok)
        txtContent.text = context.getString(R.string.audio_book_expired)
        txtTitle.text = context.getString(R.string.error)

        btnOk.setOnClickListener { onAudioBookExpiredClick(dialog, callback, it) }
    }

}
