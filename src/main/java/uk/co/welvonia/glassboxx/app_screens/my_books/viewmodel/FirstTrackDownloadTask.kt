/*
 * Downloads a book's first audio track into path as the SKU plus .mp3, publishing progress on
 * stateFlow as RetryState values. It checks bookJob between chunks, so a cancelled job stops the
 * copy, deletes the file and returns to IdleState. Otherwise it logs a first_track analytics event
 * and ends in a retryable ErrorState, or in RetryState(101) followed by OpenBookState. A
 * SocketException deletes the file and reports according to network availability.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel

import uk.co.welvonia.glassboxx.di.AppModule
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.SocketException
import java.net.URL
import java.net.URLConnection
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel.MyBooksViewModel.UiState
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.dialogs.BookStorage

fun MyBooksViewModel.firstTrackDownloadTask(
    path: String,
    book: MyBookResponseModel
) {
    // The file name depends only on the SKU, and FileOutputStream below overwrites any earlier
    // copy.
    val file = File(path, book.sku + ".mp3")

    try {
        // The SKU must be non-null; it is sent as the name query parameter after the base URL.
        val url =
            URL("${AppModule.INSTANCE.provideBaseUrl()}license/track?name=${book.sku!!}")
        val connection: URLConnection = url.openConnection()
        connection.connect()
        // contentLength is -1 when the size is unknown, which skips progress updates and makes the
        // total < length check false, so such a download counts as a success.
        val length = connection.contentLength
        val input = connection.getInputStream()
        val output = BufferedInputStream(input)

        Log.e("Track path", file.absolutePath!!)
        val outputStream = FileOutputStream(file)
        val data = ByteArray(4096)
        var total: Long = 0
        var count = 0
        try {
            // Reads up to 4096 bytes per pass until end of stream; bookJob must be non-null, and a
            // chunk read just before cancellation is dropped unwritten.
            while (output.read(data).also { count = it } != -1) {
                if (bookJob!!.isCancelled) break
                total += count.toLong()
                outputStream.write(data, 0, count)
                if (length > 0) {
                    // Multiplies before dividing so integer math keeps precision: 2048 of 8192
                    // bytes gives 2048*100/8192 = 25.
                    val progress = (total * 100 / length).toInt()
                    stateFlow.value = UiState.RetryState(progress = progress)
                    Log.e("Progress update", "$total::$length:::$progress")
                }
            }
            outputStream.flush()
        } finally {
            output.close()
            outputStream.close()
        }
        if (bookJob!!.isCancelled) {
            file.delete()
            stateFlow.value =
                UiState.IdleState()
        } else {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            val firstDownloadEvent = Bundle()
            firstDownloadEvent.putString("book_name", book.name)
            firstDownloadEvent.putString("book_type", "AudioBook")
            // A short total means the stream ended early; the message then depends on connectivity
            // and on whether any bytes reached the file.
            if (total < length) {
                firstDownloadEvent.putString("first_download", "Failure")
                firebaseAnalytics.logEvent("first_track", firstDownloadEvent)
                stateFlow.value = if (!BookStorage.isNetworkAvailable(context))
                    UiState.ErrorState(
                        error = context.getString(
                            R.string.error_gb_004
                        ), retryable = true
                    )
                else {
                    if (file.length() > 0) {
                        UiState.ErrorState(
                            error = context.getString(
                                R.string.error_gb_001
                            ), retryable = true
                        )
                    } else {
                        UiState.ErrorState(
                            error = context.getString(
                                R.string.error_gb_005
                            ), retryable = true
                        )
                    }
                }


            } else {
                firstDownloadEvent.putString("first_download", "Success")

                firebaseAnalytics.logEvent("first_track", firstDownloadEvent)

                // progress above 100 marks the finished download
                stateFlow.value = UiState.RetryState(progress = 101)
                stateFlow.value = UiState.OpenBookState(book, path)
            }
        }
    } catch (e: SocketException) {
        file.delete()
        if (BookStorage.isNetworkAvailable(context)) {
            stateFlow.value =
                UiState.ErrorState(
                    error = context.getString(
                        R.string.an_error_occurred
                    ), retryable = true
                )
        } else {
            stateFlow.value =
                UiState.MessageState(context.getString(R.string.no_internet_msg))
        }
    }
}
