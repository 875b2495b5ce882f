/*
 * These are static helpers for an Android book reader. They answer device questions (network,
 * screen size, night mode), convert date strings, and work out where book, licence, PDF and
 * preview files live. Storage paths prefer a second external files volume when the device reports
 * one, and otherwise use the app folder under primary shared storage. The lookup methods check the
 * removable location first and then the other one. The create and IfSpace methods pick a location
 * by free space and post toasts to the main thread. The last group adds a clickable More/Less
 * toggle to a TextView. It keeps the full text in the view's tag and rebuilds the shortened text
 * on the next layout pass.
 */
package uk.co.welvonia.glassboxx.dialogs

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import uk.co.welvonia.glassboxx.R

class BookStorage {
    /**
     * Every member sits in this companion, so callers write BookStorage.method(...) without an
     * instance. Nothing is cached here between calls. The only state carried across calls is the
     * tag that setExpandableText stores on a TextView.
     */
    companion object Helper {
        /**
         * Returns false when the ConnectivityManager reports no active network. Otherwise it
         * returns whether that network is connected or in the middle of connecting, so a link that
         * is still coming up already counts as available.
         */
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
        }
        /**
         * Reformats a "yyyy-MM-dd HH:mm:ss" string into "dd MMM yyyy", dropping the time of day.
         * Both formats are pinned to Locale.US, so month abbreviations come out in English
         * whatever the device language.
         */
        fun formatDate(inputDate: String?): String {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val outputFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)
            var formattedDate = ""
            // Nothing catches errors here: a null or badly shaped input makes parse throw, and the
            // exception reaches the caller.
            val date = inputFormat.parse(inputDate)
            formattedDate = outputFormat.format(date)
            return formattedDate
        }
        /**
         * Removes only the direct entries of dir and does not recurse. File.delete returns false
         * for a non-empty subdirectory, and those results are ignored, so nested folders with
         * content survive. A path that is not a directory is left alone.
         */
        fun clearDirectory(dir: File) {
            if (dir.isDirectory) {
                // list() returns null when the directory cannot be read, and the !! below then
                // throws NullPointerException to the caller.
                val files = dir.list()
                // delete the entries directly inside the directory
                for (file in files!!) {
                    val f = File(dir, file)
                    f.delete()
                }
            }
        }
        /**
         * Returns the whole number of days from now until the given string, parsed with
         * IntentExtras' shared format. It returns 0 on any parse failure, so a 0 result does not
         * tell a same-day date from a bad input.
         */
        fun daysUntil(input: String?): Long {
            var inputDate = Date()
            var currentDate = Date()
            // The current time is formatted and parsed again with the same format, so "now" has
            // that format's precision. Any finer part of the clock is dropped before the two
            // values are subtracted.
            var currentStrDate = IntentExtras.getDateFormat().format(currentDate)
            val diff: Long
            try {
                inputDate = IntentExtras.getDateFormat().parse(input)
                currentDate = IntentExtras.getDateFormat().parse(currentStrDate)
                diff = inputDate.time - currentDate.time
            } catch (e: Exception) {
                e.printStackTrace()
                return 0
            }
            // TimeUnit conversion truncates toward zero. A gap of 36 hours gives 1, minus 36 hours
            // gives -1, and any gap under 24 hours either way gives 0.
            return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
        }
        /**
         * Hides the soft keyboard only when some view in the activity has focus, using that view's
         * window token with no flags. A NullPointerException, for example when focus is lost
         * between the check and the !!, is printed rather than thrown.
         */
        fun hideKeyboard(activity: Activity) {
            try {
                if (activity.currentFocus != null) {
                    val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        // Screen size check: anything that is not a tablet is a phone
        fun isPhone(context: Context): Boolean {
            return !isTablet(context)
        }
        /**
         * Counts as a tablet when the screen layout's size bits are either the value 4 or
         * SCREENLAYOUT_SIZE_LARGE. Every other size class, including undefined, falls through to
         * phone in isPhone.
         */
        fun isTablet(context: Context): Boolean {
            // Kotlin's infix `and` binds tighter than `==`, so the mask is applied before the
            // comparison.
            val xlarge = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK == 4
            val large = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK == Configuration.SCREENLAYOUT_SIZE_LARGE
            return xlarge || large
        }
        /**
         * Masks uiMode down to its night bits, so only an explicit night setting returns true.
         * "Not night" and "undefined" both give false.
         */
        fun isNightMode(context: Context): Boolean {
            return context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        }
        /**
         * True when getExternalFilesDirs reports at least two volumes and the second one is
         * currently mounted, since unmounted entries come back null. This does not test
         * removability: getExternalDataDir makes that extra check and may still fall back to
         * primary storage.
         */
        fun hasRemovableStorage(ctx: Context): Boolean {
            return ctx.getExternalFilesDirs("").size >= 2 && ctx.getExternalFilesDirs("")[1] != null
        }
        /**
         * Picks the root that book folders are built under. The result ends in a separator either
         * way, so callers can append a folder name directly.
         */
        fun getDataDir(context: Context): String {
            return if (!hasRemovableStorage(context)) {
                getInternalDataDir(context)
            } else {
                getExternalDataDir(context)
            }
        }
        /**
         * Derives the app's data root on the second storage volume from its files directory. It
         * returns the primary shared-storage path instead when there is no second volume, the
         * entry is null, or the platform says the volume is not removable.
         */
        fun getExternalDataDir(context: Context): String {
            val externalFiles: Array<out File?> = context.getExternalFilesDirs("")
            // This fallback builds the same string as getInternalDataDir. A non-removable second
            // volume therefore behaves exactly like having no second volume.
            if ((externalFiles.size < 2) || (externalFiles[1] == null) || (!Environment.isExternalStorageRemovable(externalFiles[1]!!))) {
                return Environment.getExternalStorageDirectory().toString() + File.separator + "Android" + File.separator + "data" + File.separator + context.packageName + File.separator
            }
            val secondaryExternalSDCard: File = externalFiles[1]!!
            val absoluteSecondaryExternalPath: String = secondaryExternalSDCard.path
            // Drop the "files" part of the path
            val indexOfFilesDir: Int = absoluteSecondaryExternalPath.indexOf("files")
            val extDataDirPath: String = if (indexOfFilesDir >= 0) {
                // Removes every occurrence of "files", not just the last path segment. For
                // example, "/storage/card/Android/data/app/files" becomes
                // "/storage/card/Android/data/app/", which keeps the trailing separator that
                // callers rely on.
                absoluteSecondaryExternalPath.replace("files", "")
            } else {
                absoluteSecondaryExternalPath
            }
            return extDataDirPath
        }
        /**
         * Despite the name, this builds <primary external storage>/Android/data/<package>/ from
         * Environment.getExternalStorageDirectory, not the app's private internal directory. The
         * trailing separator lets callers append a folder directly.
         */
        fun getInternalDataDir(context: Context): String {
            return Environment.getExternalStorageDirectory().toString() + File.separator + "Android" + File.separator + "data" + File.separator + context.packageName + File.separator
        }
        /**
         * Removes spaces from the folder name and appends a separator. For example, "My Book"
         * becomes "<data root>MyBook/". The choice of root follows hasRemovableStorage, the same
         * as getDataDir.
         */
        fun getBookDir(context: Context, bookName: String): String {
            return if (!hasRemovableStorage(context)) {
                getInternalDataDir(context) + bookName.replace(" ", "") + File.separator
            } else {
                getExternalDataDir(context) + bookName.replace(" ", "") + File.separator
            }
        }
        /**
         * Deletes <isbn>.mp3 from the eAudioBooks folder. With a second volume it checks that
         * volume's copy first and falls back to the primary-storage copy only when the first is
         * absent. At most one file is removed per call, and the path is logged before deletion.
         */
        fun deleteFirstTrack(isbn:String, ctx: Context){
            val fileName = "$isbn.mp3"
            if (hasRemovableStorage(ctx)) {
                val dataPath = File(
                    getExternalBookPath(ctx.getString(R.string.eAudioBooks), ctx),
                    fileName
                )
                if (dataPath.exists()) {
                    Log.e("deleteFirstTrack", dataPath.absolutePath)
                    dataPath.delete()
                } else {
                    val intenalPath = File(
                        getInternalBookDir(ctx.getString(R.string.eAudioBooks), ctx),
                        fileName
                    )
                    if (intenalPath.exists()) {
                        Log.e("deleteFirstTrack", intenalPath.absolutePath)
                        intenalPath.delete()
                    }
                }
            } else {
                val intenalPath = File(
                    getInternalBookDir(ctx.getString(R.string.eAudioBooks), ctx),
                    fileName
                )
                if (intenalPath.exists()) {
                    Log.e("deleteFirstTrack", intenalPath.absolutePath)
                    intenalPath.delete()
                }
            }

        }
        /**
         * Uses the same search order as deleteFirstTrack but only reports the path. It returns the
         * absolute path of the first <isbn>.mp3 found, or an empty string when neither location
         * has it.
         */
        fun getFirstTrackPath(isbn: String, ctx: Context): String {
            val fileName = "$isbn.mp3"
            if (hasRemovableStorage(ctx)) {
                val dataPath = File(
                    getExternalBookPath(ctx.getString(R.string.eAudioBooks), ctx),
                    fileName
                )
                if (dataPath.exists()) {
                    return dataPath.absolutePath
                } else {
                    val intenalPath = File(
                        getInternalBookDir(ctx.getString(R.string.eAudioBooks), ctx),
                        fileName
                    )
                    return if (intenalPath.exists()) {
                        intenalPath.absolutePath
                    } else {
                        // The inner `return` leaves the function directly, so the surrounding
                        // `return if` never receives this value. The result is the same either
                        // way.
                        return ""
                    }
                }
            } else {
                val intenalPath = File(
                    getInternalBookDir(ctx.getString(R.string.eAudioBooks), ctx),
                    fileName
                )
                return if (intenalPath.exists()) {
                    intenalPath.absolutePath
                } else {
                    return ""
                }
            }
        }
        /**
         * Builds the eAudioBooks, ebooks, pdf or preview folder under primary shared storage,
         * regardless of whether a second volume exists. The lookup methods use it as their
         * fallback location.
         */
        fun getInternalBookDir(bookName: String, ctx: Context): String {
            return getInternalDataDir(ctx) + bookName.replace(" ", "") + File.separator
        }
        /**
         * Builds the same folder under getExternalDataDir. That root can itself be primary storage
         * when the second volume is missing or not removable.
         */
        fun getExternalBookPath(bookName: String, ctx: Context): String {
            return getExternalDataDir(ctx) + bookName.replace(" ", "") + File.separator
        }
        /**
         * Looks up a preview file in the preview folder, searching the second volume first and
         * then primary storage. It returns an empty string when the file is in neither place.
         */
        fun getPreviewPath(isbn: String, ctx: Context, isAudio: Boolean): String {
            // The file ending is chosen by the flag: false gives "<isbn>_a.mp3" and true gives
            // "<isbn>_e". createPreviewFile maps its isBritishSign flag the same way, so a path
            // created there is found here with the same boolean.
            val fileNameSuffix = if (!isAudio) {
                "_a.mp3"
            } else {
                "_e"
            }
            if (hasRemovableStorage(ctx)) {
                val dataPath = File(
                    getExternalBookPath(ctx.getString(R.string.preview), ctx),
                    "$isbn$fileNameSuffix"
                )
                if (dataPath.exists()) {
                    return dataPath.absolutePath
                } else {
                    val intenalPath = File(
                        getInternalBookDir(ctx.getString(R.string.preview), ctx),
                        "$isbn$fileNameSuffix"
                    )
                    return if (intenalPath.exists()) {
                        intenalPath.absolutePath
                    } else {
                        return ""
                    }
                }
            } else {
                val intenalPath = File(
                    getInternalBookDir(ctx.getString(R.string.preview), ctx),
                    "$isbn$fileNameSuffix"
                )
                return if (intenalPath.exists()) {
                    intenalPath.absolutePath
                } else {
                    return ""
                }
            }

        }
        fun getCachePath(context: Context): String {
            return context.cacheDir.absolutePath
        }
        /**
         * Gives the licence path for pdf
         *
         */
        fun getPdfLicensePath(isbn: String, ctx: Context): String {
            // The licence sits next to the PDF in the pdf folder as "<isbn>.lcpl". createPdfFile
            // creates a file with this same name, so this lookup finds what it made.
            val fileName = "$isbn.lcpl"
            if (hasRemovableStorage(ctx)) {
                val dataPath = File(
                    getExternalBookPath(ctx.getString(R.string.pdf), ctx),
                    fileName
                )
                if (dataPath.exists()) {
                    return dataPath.absolutePath
                } else {
                    val intenalPath = File(
                        getInternalBookDir(ctx.getString(R.string.pdf), ctx),
                        fileName
                    )
                    return if (intenalPath.exists()) {
                        intenalPath.absolutePath
                    } else {
                        return ""
                    }
                }
            } else {
                val intenalPath = File(
                    getInternalBookDir(ctx.getString(R.string.pdf), ctx),
                    fileName
                )
                return if (intenalPath.exists()) {
                    intenalPath.absolutePath
                } else {
                    return ""
                }
            }

        }


        /**
         * Looks up the "<isbn>.lcpdf" file that getPdfPathIfSpace hands out. It uses the same
         * search order as the other lookups and returns an empty string when the file is missing.
         */
        fun getPdfPath(isbn: String, ctx: Context): String {
            val fileName = "$isbn.lcpdf"

            if (hasRemovableStorage(ctx)) {
                val dataPath = File(
                    getExternalBookPath(ctx.getString(R.string.pdf), ctx),
                    fileName
                )
                if (dataPath.exists()) {
                    return dataPath.absolutePath
                } else {
                    val intenalPath = File(
                        getInternalBookDir(ctx.getString(R.string.pdf), ctx),
                        fileName
                    )
                    return if (intenalPath.exists()) {
                        intenalPath.absolutePath
                    } else {
                        return ""
                    }
                }
            } else {
                val intenalPath = File(
                    getInternalBookDir(ctx.getString(R.string.pdf), ctx),
                    fileName
                )
                return if (intenalPath.exists()) {
                    intenalPath.absolutePath
                } else {
                    return ""
                }
            }
        }

        /**
         * Finds "<isbn>.lcpl" for an ebook or audiobook. The category folder decides which tree is
         * searched, so passing the wrong isEbook value returns an empty string even when the file
         * exists in the other folder.
         */
        fun getLicensePath(isbn: String, isEbook: Boolean, ctx: Context): String {
            val fileName = "$isbn.lcpl"
            // The folder name comes from a string resource. Spaces are removed from it when the
            // path is built, so the on-disk name can differ from the displayed resource text.
            val cat = if (isEbook) R.string.ebooks else R.string.eAudioBooks

            if (hasRemovableStorage(ctx)) {
                val dataPath = File(getExternalBookPath(ctx.getString(cat), ctx), fileName)
                if (dataPath.exists()) {
                    return dataPath.absolutePath
                } else {
                    val intenalPath = File(getInternalBookDir(ctx.getString(cat), ctx), fileName)
                    return if (intenalPath.exists()) {
                        intenalPath.absolutePath
                    } else {
                        return ""
                    }
                }
            } else {
                val intenalPath = File(getInternalBookDir(ctx.getString(cat), ctx), fileName)
                return if (intenalPath.exists()) {
                    intenalPath.absolutePath
                } else {
                    return ""
                }
            }
        }
        /**
         * Finds the "<isbn>.lcpl.epub" file that getEpubPathIfSpace hands out, using the same
         * isEbook folder choice and the same order of checking the second volume first.
         */
        fun getEpubPath(isbn: String, isEbook: Boolean, ctx: Context): String {
            val fileName = "$isbn.lcpl.epub"
            val cat = if (isEbook) R.string.ebooks else R.string.eAudioBooks
            if (hasRemovableStorage(ctx)) {
                val dataPath = File(getExternalBookPath(ctx.getString(cat), ctx), fileName)
                if (dataPath.exists()) {
                    return dataPath.absolutePath
                } else {
                    val intenalPath = File(getInternalBookDir(ctx.getString(cat), ctx), fileName)
                    return if (intenalPath.exists()) {
                        intenalPath.absolutePath
                    } else {
                        return ""
                    }
                }
            } else {
                val intenalPath = File(getInternalBookDir(ctx.getString(cat), ctx), fileName)
                return if (intenalPath.exists()) {
                    intenalPath.absolutePath
                } else {
                    return ""
                }
            }

        }
        /**
         * Creates an empty "<isbn>.lcpl" in the ebooks or eAudioBooks folder on whichever storage
         * has room, and returns it. It returns null when neither storage fits or when an exception
         * happens before the File is assigned. The toasts are posted to the main looper, so this
         * can run off the main thread.
         */
        fun createLicenseFile(ctx: Context, requiredSpace: String, isEbook: Boolean, isbn: String): File? {
            var file_width: File? = null
            try {
                // requiredSpace is a decimal byte count. Text that is not a number throws
                // NumberFormatException here; the catch logs it and the method returns null.
                val finalSize = requiredSpace.toLong()
                Log.e("Audiobooksize", ":::${finalSize / (1024 * 1024)}")
                val filetype = "lcpl"
                val fileName = "$isbn.$filetype"
                val isRemovable = hasRemovableStorage(ctx)
                var isExternal = false
                if (isRemovable) {
                    // The root is created before its free space is measured, because
                    // File.freeSpace reports 0 for a path that does not exist. Skipping this step
                    // would make a fresh install look full.
                    val externalDataDir = File(getExternalDataDir(ctx))
                    if (!externalDataDir.exists()) {
                        externalDataDir.mkdirs()
                    }
                    // Requires room for twice the file plus 50 KB. For a 10 MB file (10485760
                    // bytes), the volume needs more than 2 × (51200 + 10485760) = 21073920 bytes
                    // free.
                    isExternal =
                        externalDataDir.freeSpace > 2 * (1024 * 50 + finalSize) // double size.
                }
                val dataDir = File(getInternalDataDir(ctx))
                if (!dataDir.exists()) {
                    dataDir.mkdirs()
                }
                val isInternal =
                    dataDir.freeSpace > 2 * (1024 * 50 + finalSize) // double size.
                val cat = if (isEbook) R.string.ebooks else R.string.eAudioBooks
                // The order of branches matters. The second volume wins when it fits. A second
                // volume without room falls back to primary storage with a warning toast. With no
                // second volume, primary storage is used silently when it fits. Otherwise the
                // method only shows the no-storage toast.
                if (isRemovable && isExternal) {
                    file_width =
                        File(getExternalBookPath(ctx.getString(cat), ctx), fileName)
                    val publicationDir = file_width!!.parentFile
                    if (!publicationDir.exists()) publicationDir.mkdirs()
                    if (!file_width!!.exists()) {
                        file_width!!.createNewFile()
                    }
                } else if (isRemovable && !isExternal && isInternal) {
                    // Toasts need a Looper thread. Posting to the main looper lets the message
                    // show even when this runs on a worker thread, and the file work continues
                    // without waiting for it.
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post { showSdCardFullToast(ctx) }
                    file_width =
                        File(getInternalBookDir(ctx.getString(cat), ctx), fileName)
                    val publicationDir = file_width!!.parentFile
                    if (!publicationDir.exists()) publicationDir.mkdirs()
                    if (!file_width!!.exists()) {
                        file_width!!.createNewFile()
                    }
                } else if (isInternal) {
                    file_width =
                        File(getInternalBookDir(ctx.getString(cat), ctx), fileName)
                    val publicationDir = file_width!!.parentFile
                    if (!publicationDir.exists()) publicationDir.mkdirs()
                    if (!file_width!!.exists()) {
                        file_width!!.createNewFile()
                    }
                } else {
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post { showNoStorageToast(ctx) }
                }
            } catch (ex: Exception) {
                ex.message?.let {
                    Log.e("checkFreeSpace", it)
                }
            }
            return file_width
        }
        /**
         * Posted only from createLicenseFile. It tells the user the book is going to primary
         * storage because the card lacks space.
         */
        private fun showSdCardFullToast(ctx: Context) {
            Toast.makeText(
                ctx, ctx.resources.getString(R.string.sdcard_is_full_storing_internal_storage),
                Toast.LENGTH_SHORT
            ).show()
        }
        private fun showNoStorageToast(ctx: Context) {
            Toast.makeText(ctx, ctx.getString(R.string.no_storage), Toast.LENGTH_SHORT)
                .show()
        }
        /**
         * Chooses a location for "<isbn>.lcpl.epub" with the same free-space rule and branch order
         * as createLicenseFile. It creates only the parent folder and returns the absolute path as
         * a string, or null when nothing fits or an exception is caught.
         */
        fun getEpubPathIfSpace(
            ctx: Context,
            requiredSpace: String,
            isEbook: Boolean,
            isbn: String
        ): String? {
            try {
                val finalSize = requiredSpace.toLong()
                Log.e("Audiobooksize", ":::${finalSize / (1024 * 1024)}")
                val filetype = "lcpl.epub"
                val fileName = "$isbn.$filetype"
                val isRemovable = hasRemovableStorage(ctx)
                var isExternal = false
                if (isRemovable) {
                    val externalDataDir = File(getExternalDataDir(ctx))
                    if (!externalDataDir.exists()) {
                        externalDataDir.mkdirs()
                    }
                    isExternal =
                        externalDataDir.freeSpace > 2 * (1024 * 50 + finalSize) // double size.
                }
                val dataDir = File(getInternalDataDir(ctx))
                if (!dataDir.exists()) {
                    dataDir.mkdirs()
                }
                val isInternal =
                    dataDir.freeSpace > 2 * (1024 * 50 + finalSize) // double size.
                val cat = if (isEbook) R.string.ebooks else R.string.eAudioBooks
                if (isRemovable && isExternal) {
                    val publicationFile =
                        File(getExternalBookPath(ctx.getString(cat), ctx), fileName)
                    val publicationDir = publicationFile.parentFile
                    if (!publicationDir.exists()) publicationDir.mkdirs()
                    // No file is created here. The caller writes to the returned path, and
                    // getEpubPath finds the file only after that write.
                    return publicationFile.absolutePath
                } else if (isRemovable && !isExternal && isInternal) {
                    // This toast is made directly, not posted. The method therefore expects a
                    // caller on a Looper thread. On a thread without a Looper, makeText throws,
                    // and the catch below turns that into a null result.
                    Toast.makeText(
                        ctx,
                        "Your external storage is full we are saving your book in internal storage",
                        Toast.LENGTH_SHORT
                    ).show()
                    val publicationFile =
                        File(getInternalBookDir(ctx.getString(cat), ctx), fileName)
                    val publicationDir = publicationFile.parentFile
                    if (!publicationDir.exists()) publicationDir.mkdirs()
                    return publicationFile.absolutePath
                } else if (isInternal) {
                    val publicationFile =
                        File(getInternalBookDir(ctx.getString(cat), ctx), fileName)
                    val publicationDir = publicationFile.parentFile
                    if (!publicationDir.exists()) publicationDir.mkdirs()
                    return publicationFile.absolutePath
                }
            } catch (ex: Exception) {
                ex.message?.let {
                    Log.e("checkFreeSpace", it)
                }
            }
            // Reached when no storage fits: unlike the create methods, this one returns null
            // without showing a toast.
            return null
        }

        /**
         * This method checks if external/internal storage is available and returns
         * file to store if it fits the criteria.
         */
        fun getPdfPathIfSpace(
            ctx: Context,
            requiredSpace: String,
            isbn: String
        ): String? {
            // Same steps as getEpubPathIfSpace, with a double-size-plus-50 KB check and a toast
            // made directly on the calling thread. The difference is that the file always goes
            // into the pdf folder, and the method returns a path string or null.
            try {
                val finalSize = requiredSpace.toLong()
                Log.e("Pdfbooksize", ":::${finalSize / (1024 * 1024)}")
                // The ".lcpdf" name here is the one getPdfPath searches for, so a path handed out
                // here is found there once written.
                val fileType = "lcpdf"
                val fileName = "$isbn.$fileType"
                val isRemovable = hasRemovableStorage(ctx)
                var isExternal = false
                if (isRemovable) {
                    val externalDataDir = File(getExternalDataDir(ctx))
                    if (!externalDataDir.exists()) {
                        externalDataDir.mkdirs()
                    }
                    isExternal =
                        externalDataDir.freeSpace > 2 * (1024 * 50 + finalSize) // double size.
                }
                val dataDir = File(getInternalDataDir(ctx))
                if (!dataDir.exists()) {
                    dataDir.mkdirs()
                }
                val isInternal =
                    dataDir.freeSpace > 2 * (1024 * 50 + finalSize) // double size.
                if (isRemovable && isExternal) {
                    val publicationFile =
                        File(getExternalBookPath(ctx.getString(R.string.pdf), ctx), fileName)
                    val publicationDir = publicationFile.parentFile
                    if (!publicationDir.exists()) publicationDir.mkdirs()
                    return publicationFile.absolutePath
                } else if (isRemovable && !isExternal && isInternal) {
                    Toast.makeText(
                        ctx,
                        "Your external storage is full we are saving your book in internal storage",
                        Toast.LENGTH_SHORT
                    ).show()
                    val publicationFile =
                        File(getInternalBookDir(ctx.getString(R.string.pdf), ctx), fileName)
                    val publicationDir = publicationFile.parentFile
                    if (!publicationDir.exists()) publicationDir.mkdirs()
                    return publicationFile.absolutePath
                } else if (isInternal) {
                    val publicationFile =
                        File(getInternalBookDir(ctx.getString(R.string.pdf), ctx), fileName)
                    val publicationDir = publicationFile.parentFile
                    if (!publicationDir.exists()) publicationDir.mkdirs()
                    return publicationFile.absolutePath
                }
            } catch (ex: Exception) {
                ex.message?.let {
                    Log.e("checkFreeSpace", it)
                }
            }
            return null
        }


        /**
         * This method checks if external/internal storage is available and returns
         * file to store if it fits the criteria.
         */
        fun createPdfFile(
            ctx: Context,
            requiredSpace: String,
            isbn: String
        ): File? {
            // Creates the PDF licence file, using the same free-space rule and branch order as
            // createLicenseFile. The toasts are posted to the main looper and the method returns
            // null when nothing fits.
            var file_width: File? = null
            try {
                val finalSize = requiredSpace.toLong()

                Log.e("Audiobooksize", ":::${finalSize / (1024 * 1024)}")
                // The extension is "lcpl" and the folder is pdf, so the created file is
                // "<isbn>.lcpl" in the pdf folder, which is what getPdfLicensePath looks up.
                val filetype = "lcpl"
                val fileName = "$isbn.$filetype"

                val isRemovable = hasRemovableStorage(ctx)
                var isExternal = false
                if (isRemovable) {
                    val externalDataDir = File(getExternalDataDir(ctx))
                    if (!externalDataDir.exists()) {
                        externalDataDir.mkdirs()
                    }
                    isExternal =
                        externalDataDir.freeSpace > 2 * (1024 * 50 + finalSize) // double size.
                }

                val dataDir = File(getInternalDataDir(ctx))
                if (!dataDir.exists()) {
                    dataDir.mkdirs()
                }
                val isInternal =
                    dataDir.freeSpace > 2 * (1024 * 50 + finalSize) // double size.

                if (isRemovable && isExternal) {
                    file_width =
                        File(getExternalBookPath(ctx.getString(R.string.pdf), ctx), fileName)
                    val publicationDir = file_width!!.parentFile
                    if (!publicationDir.exists()) publicationDir.mkdirs()
                    if (!file_width!!.exists()) {
                        file_width!!.createNewFile()
                    }
                } else if (isRemovable && !isExternal && isInternal) {

                    // Posted to the main looper so the toast can show while this runs on a worker
                    // thread.
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post { showSdCardFullToastPosted(ctx) }
                    file_width =
                        File(getInternalBookDir(ctx.getString(R.string.pdf), ctx), fileName)
                    val publicationDir = file_width!!.parentFile
                    if (!publicationDir.exists()) publicationDir.mkdirs()
                    if (!file_width!!.exists()) {
                        file_width!!.createNewFile()
                    }
                } else if (isInternal) {
                    file_width =
                        File(getInternalBookDir(ctx.getString(R.string.pdf), ctx), fileName)
                    val publicationDir = file_width!!.parentFile
                    if (!publicationDir.exists()) publicationDir.mkdirs()
                    if (!file_width!!.exists()) {
                        file_width!!.createNewFile()
                    }
                } else {
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post { showNoStorageToastPosted(ctx) }

                }
            } catch (ex: Exception) {
                ex.message?.let {
                    Log.e("checkFreeSpace", it)
                }
            }
            return file_width
        }
        /**
         * Posted only by createPdfFile. It shows the same text as showSdCardFullToast.
         */
        private fun showSdCardFullToastPosted(ctx: Context) {
            Toast.makeText(
                ctx, ctx.resources.getString(R.string.sdcard_is_full_storing_internal_storage),
                Toast.LENGTH_SHORT
            ).show()
        }
        private fun showNoStorageToastPosted(ctx: Context) {
            Toast.makeText(ctx, ctx.getString(R.string.no_storage), Toast.LENGTH_SHORT)
                .show()
        }
        /**
         * This method checks if external/internal storage is available and returns
         * file to store if it fits the criteria.
         */
        fun createPreviewFile(
            ctx: Context,
            requiredSpace: String,
            isBritishSign: Boolean,
            isbn: String
        ): File? {
            // Creates a preview file in the preview folder. It returns null when the size string
            // cannot be parsed or when neither storage has room.
            var file_width: File? = null

            var isExternal = false
            // Uses the same mapping as getPreviewPath: false gives "<isbn>_a.mp3" and true gives
            // "<isbn>_e".
            val fileNameSuffix = if (!isBritishSign) {
                "_a.mp3"
            } else {
                "_e"
            }
            try {
                val fileName = "$isbn$fileNameSuffix"
                val finalSize = requiredSpace.toLong()
                Log.e("Previewsize", ":::${finalSize / (1024 * 1024)}")

                val isRemovable = hasRemovableStorage(ctx)
                if (isRemovable) {
                    val externalDataDir = File(getExternalDataDir(ctx))
                    if (!externalDataDir.exists()) {
                        externalDataDir.mkdirs()
                    }
                    // Previews need only the file size plus 50 KB, with no doubling. For example,
                    // a 1 MB file (1048576 bytes) needs more than 1099776 bytes free.
                    isExternal = externalDataDir.freeSpace > (1024 * 50 + finalSize) // size of the file plus a margin.
                }

                val dataDir = File(getInternalDataDir(ctx))
                if (!dataDir.exists()) {
                    dataDir.mkdirs()
                }
                val isInternal =
                    dataDir.freeSpace > (1024 * 50 + finalSize) // size of the file plus a margin.

                if (isRemovable && isExternal) {
                    file_width =
                        File(getExternalBookPath(ctx.getString(R.string.preview), ctx), fileName)
                    val publicationDir = file_width!!.parentFile
                    if (!publicationDir.exists()) publicationDir.mkdirs()
                    if (!file_width!!.exists()) {
                        file_width!!.createNewFile()
                    }
                    // clearDirectory deletes every entry directly inside the preview folder at
                    // this point, so previews from earlier calls do not pile up.
                    clearDirectory(publicationDir)
                } else if (isRemovable && !isExternal && isInternal) {
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post { showSdCardFullToastDelayed(ctx) }

                    file_width =
                        File(getInternalBookDir(ctx.getString(R.string.preview), ctx), fileName)
                    val publicationDir = file_width!!.parentFile
                    if (!publicationDir.exists()) publicationDir.mkdirs()
                    if (!file_width!!.exists()) {
                        file_width!!.createNewFile()
                    }
                    clearDirectory(publicationDir)
                } else if (isInternal) {
                    file_width =
                        File(getInternalBookDir(ctx.getString(R.string.preview), ctx), fileName)
                    val publicationDir = file_width!!.parentFile
                    if (!publicationDir.exists()) publicationDir.mkdirs()
                    if (!file_width!!.exists()) {
                        file_width!!.createNewFile()
                    }
                    clearDirectory(publicationDir)
                } else {
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post { showNoStorageToastDelayed(ctx) }
                }
            } catch (ex: Exception) {
                ex.message?.let {
                    Log.e("checkFreeSpace", it)
                }
            }

            return file_width
        }
        /**
         * Posted only by createPreviewFile. It shows the same text as the other card-full helpers.
         */
        private fun showSdCardFullToastDelayed(ctx: Context) {
            Toast.makeText(
                ctx, ctx.resources.getString(R.string.sdcard_is_full_storing_internal_storage),
                Toast.LENGTH_SHORT
            ).show()
        }
        private fun showNoStorageToastDelayed(ctx: Context) {
            Toast.makeText(ctx, ctx.getString(R.string.no_storage), Toast.LENGTH_SHORT)
                .show()
        }

        /**
         * Copies the spanned text and attaches a click span over the first occurrence of the
         * toggle label. If the label is not found, the copy comes back with no span, and the view
         * then has nothing clickable.
         */
        private fun buildHighlightedText(
            spanned: Spanned,
            textView: TextView,
            lineEnd: Int,
            text: String,
            isExpanded: Boolean,
            color: String
        ): SpannableStringBuilder {
            val builder = SpannableStringBuilder(spanned)
            val spannedString = spanned.toString()
            // indexOf finds the first match. If the body text happens to contain the label
            // earlier, the span lands there instead of on the appended label.
            if (spannedString.contains(text)) {
                val expandClickSpan = ExpandClickSpan(isExpanded, textView, color)
                builder.setSpan(
                    expandClickSpan,
                    spannedString.indexOf(text),
                    spannedString.indexOf(text) + text.length,
                    0
                )
            }
            return builder
        }
        /**
         * The click span on the More/Less label. isExpanded records which way a click goes: true
         * restores the full text, false shortens it back to three lines.
         */
        class ExpandClickSpan(
            private val isExpanded: Boolean,
            private val textView: TextView,
            private val color: String
        ) :
            ColoredLinkSpan(false, color) {

            override fun onClick(widget: View) {
                // Receives true from the "...More" label. The call below uses maxLines -1, which
                // sends the listener to its whole-text branch, and creates a new "Less" label
                // whose span collapses the text on the next click.
                if (isExpanded) {
                    // Setting the same layout params again asks the view for a new layout. That
                    // pass is what fires the listener registered just below by setExpandableText.
                    val layoutParams = textView.layoutParams
                    textView.layoutParams = layoutParams
                    // The tag holds the full original text saved on the first setExpandableText
                    // call. Restoring it first means the cut is always taken from the whole text,
                    // not from an already shortened one.
                    textView.setText(textView.tag.toString(), TextView.BufferType.SPANNABLE)
                    textView.invalidate()
                    setExpandableText(
                        textView,
                        -1,
                        "Less",
                        false,
                        color
                    )
                } else {
                    val layoutParams = textView.layoutParams
                    textView.layoutParams = layoutParams
                    textView.setText(textView.tag.toString(), TextView.BufferType.SPANNABLE)
                    textView.invalidate()
                    // Collapses back to three lines with a "...More" label. That label's span
                    // carries true, so the next click expands again.
                    setExpandableText(
                        textView,
                        3,
                        "...More",
                        true,
                        color
                    )
                }


            }
        }

        /**
         * Runs once, after the TextView has been laid out. At that point line breaks are known, so
         * the text can be cut at a real line end before the bold label is appended.
         */
        class ExpandLayoutListener(
            private val textView: TextView, private val maxLines: Int,
            private val expandText: String,
            private val isExpanded: Boolean,
            private val color: String
        ) : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself first, because the text changes below trigger another layout.
                // Without this the listener would rerun on every pass and keep cutting and
                // appending.
                textView.viewTreeObserver.removeGlobalOnLayoutListener(this)

                // only the first line is kept
                if (maxLines == 0) {
                    // maxLines 0 keeps the first line and drops the last label-length-minus-one
                    // characters to make room. For example, a first line ending at 40 with
                    // "...More" (7 characters) keeps characters 0 to 33. A line shorter than that
                    // gives a negative end, and subSequence then throws.
                    val lineEndIndex = textView.layout.getLineEnd(0)
                    val text =
                        textView.text.subSequence(
                            0,
                            lineEndIndex - expandText.length + 1
                        ).toString() + " <b>" + expandText + "</b>"
                    textView.text = text
                    textView.movementMethod = LinkMovementMethod.getInstance()
                    // The text is parsed as HTML so the <b> tags render bold. Any HTML-like
                    // characters in the original text are interpreted as markup too.
                    val spanned = Html.fromHtml(textView.text.toString())
                    val result =
                        buildHighlightedText(
                            spanned,
                            textView,
                            maxLines,
                            expandText,
                            isExpanded,
                            color
                        )
                    textView.setText(result, TextView.BufferType.SPANNABLE)
                } else if ((maxLines <= 0) || (textView.lineCount < maxLines)) {
                    val lineEndIndex = textView.layout.getLineEnd(textView.layout.lineCount - 1)
                    val text =
                        textView.text.subSequence(0, lineEndIndex).toString() + " <b>" + expandText + "</b>"
                    textView.text = text
                    textView.movementMethod = LinkMovementMethod.getInstance()
                    val spanned = Html.fromHtml(textView.text.toString())
                    val result =
                        buildHighlightedText(
                            spanned,
                            textView,
                            lineEndIndex,
                            expandText,
                            isExpanded,
                            color
                        )
                    textView.setText(result, TextView.BufferType.SPANNABLE)
                } else {
                    // The text has at least maxLines lines, so it is cut at the end of line
                    // maxLines and shortened by the label length minus one. For example, with
                    // maxLines 3, a third line ending at 120, and "...More", 114 characters are
                    // kept before the label.
                    val lineEndIndex = textView.layout.getLineEnd(maxLines - 1)
                    val text = textView.text.subSequence(
                        0,
                        lineEndIndex - expandText.length + 1
                    ).toString() + " <b>" + expandText + "</b>"
                    textView.text = text
                    textView.movementMethod = LinkMovementMethod.getInstance()
                    val spanned = Html.fromHtml(textView.text.toString()) as Spanned
                    val result =
                        buildHighlightedText(
                            spanned,
                            textView,
                            maxLines,
                            expandText,
                            isExpanded,
                            color
                        )
                    textView.setText(result, TextView.BufferType.SPANNABLE)
                }
            }
        }
        /**
         * Entry point for the toggle. It saves the original text once and registers a one-shot
         * listener. The change shows only after the next layout pass, so the view must still be
         * laid out (for example on first display) or be made to lay out again, as ExpandClickSpan
         * does.
         */
        fun setExpandableText(
            tv: TextView,
            maxLines: Int,
            expandText: String,
            isExpanded: Boolean,
            color: String
        ) {
            // The tag is written only when it is empty. Later calls therefore keep the first, full
            // text even though the view then shows a shortened version. Any other use of this
            // view's tag would be turned into a string and shown instead.
            if (tv.tag == null) {
                tv.tag = tv.text
            }
            val observer = tv.viewTreeObserver
            // Listeners added here are removed only by themselves when they run. Calling this
            // again before a layout pass adds a second listener, and each one then edits the text.
            observer.addOnGlobalLayoutListener(
                ExpandLayoutListener(
                    tv, maxLines, expandText,
                    isExpanded, color
                )
            )
        }
    }
}
