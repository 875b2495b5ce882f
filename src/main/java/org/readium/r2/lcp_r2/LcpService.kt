/*
 * Wraps the Readium LCP service, and the companion returns null when that service cannot be built.
 * acquirePublication reads the licence JSON and streams the linked publication into a .part file.
 * It then writes the final file as a PDF package, as the EPUB with the licence added, or as a
 * plain copy, and deletes the .part file. Everything runs on the IO dispatcher, and any exception
 * comes back as a failed Result.
 */
package org.readium.r2.lcp_r2

import android.content.Context
import java.io.File
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.readium.r2.shared.publication.ContentProtection

/**
 * The app's LCP service. Acquiring fetches the publication a licence links to and stores it where
 * BookStorage looks for it, beside the licence: <isbn>.lcpl.epub, or for a PDF (bookType 3) the
 * package <isbn>.lcpdf. An encrypted publication carries its licence inside (META-INF/license.lcpl,
 * license.lcpl), so that the Readium LCP content protection handed on by [contentProtection] is
 * asked to unlock it when it is opened.
 */
class LcpService private constructor(private val lcp: org.readium.r2.lcp.LcpService) {

    class AcquiredPublication(val localFile: File, val suggestedFilename: String)

    fun contentProtection(): ContentProtection = lcp.contentProtection()

    suspend fun acquirePublication(
        lcpl: File,
        isbn: String,
        bookType: Int,
        onProgress: (Double) -> Unit = {}
    ): Result<AcquiredPublication> = withContext(Dispatchers.IO) {
        runCatching {
            val licence = JSONObject(lcpl.readText())
            val links = licence.getJSONArray("links")
            // first throws when no link has rel "publication", and runCatching turns that into a
            // failure.
            val link = (0 until links.length()).map { links.getJSONObject(it) }.first { it.optString("rel") == "publication" }
            val name = if (bookType == 3) "$isbn.lcpdf" else "$isbn.lcpl.epub"
            // A failed fetch writes only to the .part file and never touches the final name.
            val download = File(lcpl.parentFile, "$name.part")
            // optLong gives 0 when the licence states no length, and that turns off progress
            // reporting in fetch.
            fetch(URL(link.getString("href")), download, link.optLong("length"), onProgress)

            val target = File(lcpl.parentFile, name)
            // Only whether an encryption object exists matters; its contents are not read.
            val encrypted = licence.optJSONObject("encryption") != null
            if (bookType == 3) {
                // For isbn 978123 this writes 978123.lcpdf holding manifest.json, whose reading
                // order has a single entry publication.pdf, plus that PDF, plus license.lcpl when
                // encrypted.
                ZipOutputStream(target.outputStream()).use { zip ->
                    zip.entry("manifest.json", JSONObject()
                        .put("metadata", JSONObject().put("identifier", isbn).put("title", isbn))
                        .put("readingOrder", JSONArray().put(JSONObject().put("href", "publication.pdf").put("type", "application/pdf")))
                        .toString().toByteArray())
                    zip.entry("publication.pdf", download.readBytes())
                    if (encrypted) zip.entry("license.lcpl", lcpl.readBytes())
                }
            } else if (encrypted) {
                // Each entry is read fully into memory and rewritten. If the EPUB already has
                // META-INF/license.lcpl, the second putNextEntry throws a duplicate-entry
                // ZipException and the Result fails.
                ZipFile(download).use { source ->
                    ZipOutputStream(target.outputStream()).use { zip ->
                        source.entries().asSequence().forEach { zip.entry(it.name, source.getInputStream(it).readBytes()) }
                        zip.entry("META-INF/license.lcpl", lcpl.readBytes())
                    }
                }
            } else {
                // An unencrypted EPUB is copied unchanged, replacing any earlier file of the same
                // name.
                download.copyTo(target, overwrite = true)
            }
            download.delete()
            AcquiredPublication(target, name)
        }
    }

    /**
     * Reads in 8 KiB chunks. With a stated length of 1,000,000, two full reads report
     * 16384/1000000 ≈ 0.016, and the fraction can pass 1.0 if the body is longer than stated.
     */
    private fun fetch(url: URL, file: File, length: Long, onProgress: (Double) -> Unit) {
        url.openStream().use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var done = 0L
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    done += n
                    if (length > 0) onProgress(done.toDouble() / length)
                }
            }
        }
    }

    /**
     * Writes one whole entry, so the caller must already hold its bytes in memory.
     */
    private fun ZipOutputStream.entry(name: String, bytes: ByteArray) {
        putNextEntry(ZipEntry(name))
        write(bytes)
        closeEntry()
    }

    companion object {
        /**
         * Yields null when the Readium LCP service cannot be built, so every caller must handle
         * its absence.
         */
        operator fun invoke(context: Context): LcpService? =
            org.readium.r2.lcp.LcpService(context)?.let { LcpService(it) }
    }
}
