/*
 * Streams a preview track from the license/preview endpoint into a file created by BookStorage,
 * and reports progress through the view model's stateFlow. It reads in 4 KB chunks, emits
 * RetryState with the percentage after each chunk, and stops early once model.bookJob is
 * cancelled, in which case the partial file is deleted. Completion is signalled by RetryState(101)
 * followed by EmptyState. Any exception closes the streams, deletes the file and sets a generic
 * error.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel

import uk.co.welvonia.glassboxx.di.AppModule
import android.util.Log
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.dialogs.BookStorage

internal suspend fun downloadPreviewTrack(name: String, model: MyBooksViewModel) {
    var previewTrackFile: File? = null
    var input: InputStream? = null
    var fos: FileOutputStream? = null
    try {
        val conn = URL("${AppModule.INSTANCE.provideBaseUrl()}license/preview?name=$name").openConnection()

        conn.connect()
        val lengthOfFile = conn.contentLength
        input = conn.getInputStream()
        val bis = BufferedInputStream(input)

        previewTrackFile = BookStorage.Helper.createPreviewFile(
            model.context,
            conn.contentLength.toString(),
            false,
            name
        )
        if (previewTrackFile == null) {
            model.stateFlow.value =
                MyBooksViewModel.UiState.ErrorState(model.context.getString(R.string.an_error_occurred), true)
            return
        }

        Log.e("Preview path", previewTrackFile.absolutePath)

        fos = FileOutputStream(previewTrackFile)
        val data = ByteArray(4 * 1024)
        var total: Long = 0
        var count = 0
        while ({ count = bis.read(data); count }() != -1) {
            // model.bookJob is this download, stored before it started. Cancellation is checked
            // once per chunk.
            if (model.bookJob!!.isCancelled) break
            total += count
            fos.write(data, 0, count)
            // The percentage is computed in Long before narrowing, so 2048 of 8192 bytes gives 25.
            // An unknown length of -1 reports 0 throughout.
            val progress = if (lengthOfFile > 0) (total * 100 / lengthOfFile).toInt() else 0
            model.stateFlow.value = MyBooksViewModel.UiState.RetryState(progress)
            Log.e("Progress update", "$total::$lengthOfFile:::$progress")
        }

        bis.close()
        fos.flush()
        fos.close()
        if (model.bookJob!!.isCancelled) {
            previewTrackFile.delete()
            // Cancellation ends in an ErrorState with an empty message and false as its second
            // argument.
            model.stateFlow.value = MyBooksViewModel.UiState.ErrorState("", false)
            return
        }
        model.stateFlow.value = MyBooksViewModel.UiState.RetryState(101)
        model.stateFlow.value = MyBooksViewModel.UiState.EmptyState
    }catch (ex: Exception){
        Log.e(model.tag, ex.localizedMessage)
        runCatching { fos?.close() }
        runCatching { input?.close() }
        previewTrackFile?.delete()
        model.stateFlow.value =
            MyBooksViewModel.UiState.ErrorState(model.context.getString(R.string.an_error_occurred), true)
    }
}
