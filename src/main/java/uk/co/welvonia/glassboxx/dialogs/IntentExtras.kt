package uk.co.welvonia.glassboxx.dialogs

import java.text.SimpleDateFormat
import java.util.Locale

/** Intent extra keys shared by the screens, and the date format of a book's expiry_date. */
object IntentExtras {
    const val bookDetailsKey = "bookDetailsModel"
    const val PARAM_BOOK_TYPE = "PREVIEW_INTENT_CONSTANT"

    /** The extra that carries a book's format to the details screen. */
    fun previewIntentKey(): String = PARAM_BOOK_TYPE

    /** Calendar days only, so expiry checks compare whole days. */
    fun getDateFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
}
