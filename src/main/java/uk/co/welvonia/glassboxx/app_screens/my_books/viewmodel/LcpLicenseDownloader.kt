/*
 * Fetches the license for one book and turns the outcome into a UiState on the view model. It
 * first has BookStorage create a target file chosen by format (eBook license, PDF file or
 * audiobook license), then asks the repository to write the license beside it. It logs a
 * license_download analytics event and checks the written text. It then either opens the book or,
 * for an audiobook whose mp3 is missing or tiny, hands the folder to saveBookPath.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel

import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.model.MyBookResponseModel

/**
 * Callers must pass a non-null path and a book with a non-null sku, since both are asserted with
 * !! below.
 */
internal suspend fun downloadLcpLicense(
    book: MyBookResponseModel,
    model: MyBooksViewModel,
    path: String?
) {
    val ctx = model.context
    var file: File? = null

    // The first branch matches "eBook" exactly while the pdf branch ignores case; every other
    // format is handled as an audiobook.
    file = if (book.format.equals("eBook")) {
        BookStorage.Helper.createLicenseFile(ctx, book.fileSize.toString(), true, book.sku!!)
    } else if (book.format.equals("pdf", true)) {
        BookStorage.Helper.createPdfFile(ctx, book.fileSize.toString(), book.sku!!)
    } else {
        // The audiobook size is the book size plus the first track's size, so 1000 and 250 give
        // "1250". A null size, a value that cannot be converted or an empty track list is logged
        // instead, and 0 is passed on.
        var totalSize = 0L
        try {
            totalSize =
                book.fileSize!!.toLong() + book.tracks?.get(0)?.fileSize!!.toLong()
        } catch (ne: RuntimeException) {
            Log.e(model.tag, ne.toString())
            ne.printStackTrace()
        }
        BookStorage.Helper.createLicenseFile(ctx, totalSize.toString(), false, book.sku!!)
    }

    // A null file from BookStorage resets the screen to idle and shows no error message.
    if (file == null) {
        model.stateFlow.value = MyBooksViewModel.UiState.IdleState()
        return
    }

    // Every ".epub" in the path is removed, not only a trailing one, so /dir/X.lcpl.epub becomes
    // /dir/X.lcpl.
    val mAudioBookLicenseFile =
        File(file.absolutePath.replace(".epub", ""))
    val firebaseAnalytics = FirebaseAnalytics.getInstance(ctx)
    val bundle = Bundle().apply {
        putString("book_name", book.name)
        putString(
            "book_type",
            if (book.format.equals("eBook", true)) "EBook" else if (book.format.equals(
                    "pdf",
                    true
                )
            ) "PDF" else "AudioBook"
        )
    }
    // On error the analytics event is logged as Failure, and the message shown depends on whether
    // the network is available at that moment.
    when (val resource = model.repository.getLicense(path!!, mAudioBookLicenseFile)) {
        is Resource.Error -> {
            bundle.putString("download_status", "Failure")
            firebaseAnalytics.logEvent("license_download", bundle)
            if (BookStorage.Helper.isNetworkAvailable(ctx)) {
                model.stateFlow.value =
                    MyBooksViewModel.UiState.ErrorState(ctx.getString(R.string.error_gb_008), true)
            } else {
                model.stateFlow.value =
                    MyBooksViewModel.UiState.ErrorState(ctx.getString(R.string.error_gb_002), true)
            }
            return
        }
        is Resource.Success -> {
            try {
                val licenseFile = File(mAudioBookLicenseFile.toURI())
                val licenseString = licenseFile.readText()
                Log.e("LicenseData", licenseString)
                // An empty file or a file containing the download-limit string ends in an error
                // before success is logged, so neither case sends an analytics event.
                if (licenseString.isEmpty()) {
                    model.stateFlow.value =
                        MyBooksViewModel.UiState.ErrorState(ctx.getString(R.string.error_gb_006), true)
                    return
                }
                val maxLimitError = ctx.getString(R.string.no_download_limit_reached)
                if (licenseString.contains(maxLimitError)) {
                    model.stateFlow.value =
                        MyBooksViewModel.UiState.ErrorState(ctx.getString(R.string.error_gb_007), true)
                    return
                }
                bundle.putString("download_status", "Success")
                firebaseAnalytics.logEvent("license_download", bundle)
                if (book.format.equals("eBook", true) || book.format.equals("pdf", true)) {
                    model.stateFlow.value =
                        MyBooksViewModel.UiState.OpenBookState(book, file.parent)
                    return
                } else {
                    val lcpEPubFile = File(file.parent, book.sku + ".lcpl.epub")
                    val audioFile = File(file.parent, book.sku + ".mp3")
                    lcpEPubFile.exists()
                    // The audiobook counts as already present only when SKU.mp3 in the same folder
                    // exists and is longer than 2 bytes.
                    if (!audioFile.exists() || audioFile.length() <= 2) {
                        model.saveBookPath(book, file.parent)
                    } else {
                        model.stateFlow.value =
                            MyBooksViewModel.UiState.OpenBookState(book, file.parent)
                    }
                }
            } catch (ex: Exception) {
                Log.e(model.tag + "outer-catch", ex.message.toString())
                model.stateFlow.value =
                    MyBooksViewModel.UiState.ErrorState(
                        ctx.getString(R.string.an_error_occurred),
                        true
                    )
            }
        }
    }
}
