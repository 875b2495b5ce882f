/*
 * Opens a reader screen for a publication and turns the screen's result back into a value, through
 * the AndroidX activity-result API. createIntent chooses the activity from the media type and
 * writes the publication and its extras under fixed keys. parseIntent reads those same keys inside
 * the launched activity, and parseResult reads them from the returned intent. The key strings must
 * match across all three methods, or values fall back to defaults or the path check throws.
 */
package org.readium.r2.reader

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import java.io.File
import java.net.URL
import org.readium.r2.epub.EpubActivity
import org.readium.r2.shared.extensions.destroyPublication
import org.readium.r2.shared.extensions.getPublication
import org.readium.r2.shared.extensions.putPublication
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.mediatype.MediaType

class ReaderContract : ActivityResultContract<ReaderContract.Input, ReaderContract.Output?>() {

    data class Input(
        val file: File,
        val mediaType: MediaType?,
        val publication: Publication,
        val bookId: Long,
        val initialLocator: Locator? = null,
        val deleteOnResult: Boolean = false,
        val baseUrl: URL? = null
    )

    data class Output(
        val file: File,
        val publication: Publication,
        val deleteOnResult: Boolean,
    )

    override fun createIntent(context: Context, input: Input): Intent {
        /**
         * EPUB and Readium web publications open EpubActivity, while CBZ, Divina and PDF
         * (LCP-protected too) open VisualReaderActivity. A null or any other media type throws.
         */
        val activity = when (input.mediaType) {
            MediaType.EPUB,
            MediaType.READIUM_WEBPUB_MANIFEST,
            MediaType.READIUM_WEBPUB ->
                EpubActivity::class.java
            MediaType.CBZ,
            MediaType.DIVINA,
            MediaType.DIVINA_MANIFEST,
            MediaType.PDF,
            MediaType.LCP_PROTECTED_PDF
            -> VisualReaderActivity::class.java
            else ->throw IllegalArgumentException("Unknown [mediaType]")
        }
        val intent = Intent(context, activity)

        intent.putPublication(input.publication)
        intent.putExtra("bookId", input.bookId)
        intent.putExtra("publicationPath", input.file.path)
        intent.putExtra("publicationFileName", input.file.name)
        intent.putExtra("deleteOnResult", input.deleteOnResult)
        /**
         * Stored as a string, null when absent, and rebuilt with URL in parseIntent.
         */
        intent.putExtra("baseUrl", input.baseUrl?.toString())
        intent.putExtra("locator", input.initialLocator)
        return intent
    }

    /**
     * resultCode is never checked, so any non-null intent gives an Output, and a null intent gives
     * null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Output? {
        if (intent == null) {
            return null
        }
        // A result without publicationPath throws instead of returning null.
        val publicationPath = (intent.getStringExtra("publicationPath")
            ?: throw Exception("publicationPath required"))
        val publication = intent.getPublication(null)
        intent.destroyPublication(null)
        return Output(
            file = File(publicationPath),
            publication = publication,
            deleteOnResult = intent.getBooleanExtra("deleteOnResult", false)
        )
    }

    companion object {
        /**
         * Runs inside the launched activity. A missing publicationPath makes the !! throw. A
         * missing bookId becomes -1 and deleteOnResult becomes false. mediaType is never written
         * to the intent, so it is always null here, and createIntent would reject this Input.
         */
        fun parseIntent(activity: Activity): Input {
            val file = File(activity.intent.getStringExtra("publicationPath")!!)
            return Input(
                file = file,
                mediaType = null,
                publication = activity.intent.getPublication(activity),
                bookId = activity.intent.getLongExtra("bookId", -1),
                initialLocator = activity.intent.getParcelableExtra("locator"),
                deleteOnResult = activity.intent.getBooleanExtra("deleteOnResult", false),
                baseUrl = activity.intent.getStringExtra("baseUrl")?.let { URL(it) }
            )
        }
    }
}
