// Stands in for Readium 2 (org.readium.r2.streamer.server.Server), not served by any registry: the local
// HTTP server (NanoHTTPD, on 127.0.0.1) that serves the resources of the publications added to it at
// /<publication>/<href>, with byte ranges, and the custom resources loaded into it at /<kind>/<name>; every
// loaded style sheet is linked into the (X)HTML pages it serves.
package org.readium.r2.streamer.server

import android.content.Context
import fi.iki.elonen.NanoHTTPD
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.readium.r2.shared.Injectable
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.mediatype.MediaType

class Server(private val port: Int, @Suppress("UNUSED_PARAMETER") context: Context) : NanoHTTPD(HOST, port) {

    private class Added(val publication: Publication, val userProperties: File?)

    private val publications = ConcurrentHashMap<String, Added>()
    private val customResources = ConcurrentHashMap<String, ByteArray>()
    private val styles = CopyOnWriteArrayList<String>()

    /** Serves [inputStream] at /<injectable's folder>/<fileName>; a style sheet is also linked into every served page. */
    fun loadCustomResource(inputStream: InputStream, fileName: String, injectable: Injectable) {
        val path = "/${injectable.rawValue}/$fileName"
        customResources[path] = inputStream.use { it.readBytes() }
        if (injectable == Injectable.Style && path !in styles) styles.add(path)
    }

    /** Serves [publication]'s resources (and [userPropertiesFile] as UserProperties.json) under the returned base URL. */
    fun addPublication(publication: Publication, userPropertiesFile: File? = null): URL {
        val slug = publications.entries.firstOrNull { it.value.publication === publication }?.key
            ?: "publication-${publications.size + 1}"
        publications[slug] = Added(publication, userPropertiesFile)
        return URL("http", HOST, port, "/$slug")
    }

    override fun serve(session: IHTTPSession): Response {
        val uri = session.uri
        customResources[uri]?.let { return bytes(it, MediaType.ofFileName(uri).string) }
        val added = publications[uri.removePrefix("/").substringBefore('/')] ?: return notFound()
        val href = "/" + uri.removePrefix("/").substringAfter('/', "")
        if (href == "/UserProperties.json") {
            return added.userProperties?.takeIf { it.isFile }?.let { bytes(it.readBytes(), "application/json") } ?: notFound()
        }
        val container = added.publication.container ?: return notFound()
        val length = container.length(href) ?: return notFound()
        val mediaType = added.publication.linkWithHref(href)?.mediaType ?: MediaType.ofFileName(href)
        if (mediaType.isHtml && styles.isNotEmpty()) {
            return bytes(inject(container.stream(href)!!.use { String(it.readBytes()) }).toByteArray(), mediaType.string)
        }
        return ranged(session.headers["range"], length, mediaType.string) { container.stream(href)!! }
    }

    // a <link> to each loaded style sheet, at the end of <head>
    private fun inject(html: String): String {
        val links = styles.joinToString("") { "<link rel=\"stylesheet\" type=\"text/css\" href=\"$it\"/>" }
        val at = html.indexOf("</head>", ignoreCase = true)
        return if (at < 0) html else html.substring(0, at) + links + html.substring(at)
    }

    private fun ranged(range: String?, length: Long, mime: String, open: () -> InputStream): Response {
        val match = range?.let { Regex("bytes=(\\d*)-(\\d*)").matchEntire(it.trim()) }
        if (match == null) {
            return newFixedLengthResponse(Response.Status.OK, mime, open(), length).apply { addHeader("Accept-Ranges", "bytes") }
        }
        val (first, last) = match.destructured
        // "bytes=a-b", "bytes=a-" or the last n bytes, "bytes=-n"
        val start = if (first.isEmpty()) (length - (last.toLongOrNull() ?: 0)).coerceAtLeast(0) else first.toLong()
        val end = if (first.isEmpty() || last.isEmpty()) length - 1 else minOf(last.toLong(), length - 1)
        if (start > end || start >= length) {
            return newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "")
                .apply { addHeader("Content-Range", "bytes */$length") }
        }
        val stream = open()
        var skipped = 0L
        while (skipped < start) {
            val n = stream.skip(start - skipped)
            if (n <= 0) break
            skipped += n
        }
        return newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mime, stream, end - start + 1).apply {
            addHeader("Accept-Ranges", "bytes")
            addHeader("Content-Range", "bytes $start-$end/$length")
        }
    }

    // sent as they are: a compressed body would not match the byte ranges asked
    override fun useGzipWhenAccepted(r: Response): Boolean = false

    private fun bytes(data: ByteArray, mime: String) =
        newFixedLengthResponse(Response.Status.OK, mime, ByteArrayInputStream(data), data.size.toLong())

    private fun notFound() = newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")

    private companion object {
        const val HOST = "127.0.0.1"
    }
}
