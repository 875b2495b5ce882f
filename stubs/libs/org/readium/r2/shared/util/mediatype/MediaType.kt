// Stands in for Readium 2 (org.readium.r2.shared.util.mediatype.MediaType), not served by any registry:
// a media type (type/subtype, parameters dropped), the file extension it goes with, and sniffing of a
// file's media type from its extension and content.
package org.readium.r2.shared.util.mediatype

import java.io.File
import java.util.zip.ZipFile
import org.json.JSONObject

class MediaType private constructor(val string: String, val fileExtension: String?) {

    val type: String get() = string.substringBefore('/')

    val isAudio: Boolean get() = type == "audio"

    val isHtml: Boolean get() = string == "text/html" || string == "application/xhtml+xml"

    /** A bare Readium Web Publication Manifest (JSON), not a packaged publication. */
    val isRwpm: Boolean
        get() = this == READIUM_WEBPUB_MANIFEST || this == READIUM_AUDIOBOOK_MANIFEST || this == DIVINA_MANIFEST

    override fun equals(other: Any?): Boolean = other is MediaType && other.string == string

    override fun hashCode(): Int = string.hashCode()

    override fun toString(): String = string

    companion object {
        val EPUB = MediaType("application/epub+zip", "epub")
        val READIUM_WEBPUB = MediaType("application/webpub+zip", "webpub")
        val READIUM_WEBPUB_MANIFEST = MediaType("application/webpub+json", "json")
        val READIUM_AUDIOBOOK = MediaType("application/audiobook+zip", "audiobook")
        val READIUM_AUDIOBOOK_MANIFEST = MediaType("application/audiobook+json", "json")
        val LCP_PROTECTED_AUDIOBOOK = MediaType("application/audiobook+lcp", "lcpa")
        val ZAB = MediaType("application/x.readium.zab+zip", "zab")
        val CBZ = MediaType("application/vnd.comicbook+zip", "cbz")
        val DIVINA = MediaType("application/divina+zip", "divina")
        val DIVINA_MANIFEST = MediaType("application/divina+json", "json")
        val PDF = MediaType("application/pdf", "pdf")
        val LCP_PROTECTED_PDF = MediaType("application/pdf+lcp", "lcpdf")
        val OCTET_STREAM = MediaType("application/octet-stream", null)

        // publication files, told apart by their extension
        private val known = listOf(
            EPUB, READIUM_WEBPUB, READIUM_AUDIOBOOK, LCP_PROTECTED_AUDIOBOOK, ZAB, CBZ, DIVINA, PDF, LCP_PROTECTED_PDF
        )
        private val manifests = listOf(READIUM_WEBPUB_MANIFEST, READIUM_AUDIOBOOK_MANIFEST, DIVINA_MANIFEST)

        // resources inside a publication
        private val byExtension = mapOf(
            "html" to "text/html", "htm" to "text/html", "xhtml" to "application/xhtml+xml",
            "css" to "text/css", "js" to "application/javascript", "json" to "application/json",
            "xml" to "application/xml", "ncx" to "application/x-dtbncx+xml", "opf" to "application/oebps-package+xml",
            "svg" to "image/svg+xml", "png" to "image/png", "jpg" to "image/jpeg", "jpeg" to "image/jpeg",
            "gif" to "image/gif", "webp" to "image/webp", "mp3" to "audio/mpeg", "m4a" to "audio/mp4",
            "mp4" to "audio/mp4", "aac" to "audio/aac", "ogg" to "audio/ogg", "opus" to "audio/opus",
            "wav" to "audio/wav", "ttf" to "font/ttf", "otf" to "font/otf", "woff" to "font/woff",
            "woff2" to "font/woff2", "txt" to "text/plain", "lcpl" to "application/vnd.readium.lcp.license.v1.0+json"
        )

        /** The media type written as [string] ("type/subtype; params"), or null if it is not one. */
        fun parse(string: String?): MediaType? {
            val s = string?.substringBefore(';')?.trim()?.lowercase()
            if (s.isNullOrEmpty() || !s.contains('/')) return null
            return (known + manifests).firstOrNull { it.string == s } ?: MediaType(s, byExtension.entries.firstOrNull { it.value == s }?.key)
        }

        /** The media type of a resource named [name], by its extension. */
        fun ofFileName(name: String): MediaType =
            parse(byExtension[name.substringAfterLast('.', "").lowercase()]) ?: OCTET_STREAM

        /** The media type of a publication file: by its extension first, then by its content. */
        fun ofFile(file: File): MediaType? {
            val ext = file.extension.lowercase()
            known.firstOrNull { it.fileExtension == ext }?.let { return it }
            val head = ByteArray(4)
            val read = file.inputStream().use { it.read(head) }
            if (read == 4 && String(head, Charsets.ISO_8859_1) == "%PDF") return PDF
            // Readium also sniffs files by their content: a zip holding only images as CBZ, one
            // holding only audio as ZAB, and HTML, LCP licenses and other formats. This stub gives
            // null for any file whose extension is not in its list unless it is a PDF, a zip it
            // can tell apart by mimetype, container.xml or manifest.json, or a JSON manifest.
            if (read < 4 || head[0] != 'P'.code.toByte() || head[1] != 'K'.code.toByte()) {
                return if (ext == "json") ofManifest(runCatching { JSONObject(file.readText()) }.getOrNull(), false, true) else null
            }
            return ZipFile(file).use { zip ->
                val declared = zip.getEntry("mimetype")?.let { e -> zip.getInputStream(e).use { String(it.readBytes()) } }
                parse(declared)?.takeIf { it in known }
                    ?: if (zip.getEntry("META-INF/container.xml") != null) EPUB
                    else zip.getEntry("manifest.json")?.let { e ->
                        val json = runCatching { JSONObject(zip.getInputStream(e).use { String(it.readBytes()) }) }.getOrNull()
                        ofManifest(json, zip.getEntry("license.lcpl") != null, false)
                    }
            }
        }

        // a Web Publication manifest: what its reading order holds tells the kind of publication
        private fun ofManifest(json: JSONObject?, licensed: Boolean, bare: Boolean): MediaType? {
            json ?: return null
            val order = json.optJSONArray("readingOrder") ?: return null
            val types = (0 until order.length()).mapNotNull { order.optJSONObject(it)?.optString("type") }
            fun all(prefix: String) = types.isNotEmpty() && types.all { it.startsWith(prefix) }
            return when {
                all("audio/") -> if (bare) READIUM_AUDIOBOOK_MANIFEST else if (licensed) LCP_PROTECTED_AUDIOBOOK else READIUM_AUDIOBOOK
                all("image/") -> if (bare) DIVINA_MANIFEST else DIVINA
                // Here a reading order made only of PDFs gives LCPDF even without license.lcpl,
                // while Readium also requires the license. This stub never reads the metadata's
                // @type either, which Readium also uses to recognize an audiobook.
                all("application/pdf") && !bare -> LCP_PROTECTED_PDF
                else -> if (bare) READIUM_WEBPUB_MANIFEST else READIUM_WEBPUB
            }
        }
    }
}
