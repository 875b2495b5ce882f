// Stands in for Readium 2 (org.readium.r2.shared.publication), not served by any registry: a publication
// opened by the Streamer (its manifest: metadata, reading order, resources, table of contents) with the
// container its resources are read from and the services attached to it (content protection).
package org.readium.r2.shared.publication

import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.util.zip.ZipFile
import kotlin.reflect.KClass
import org.readium.r2.shared.UserException
import org.readium.r2.shared.util.mediatype.MediaType

/** A resource of the publication. [href] is its path inside the publication, starting with "/". */
data class Link(
    val href: String,
    val type: String? = null,
    val title: String? = null,
    val children: List<Link> = emptyList()
) {
    val mediaType: MediaType? get() = MediaType.parse(type)
}

data class Metadata(
    val identifier: String? = null,
    val title: String = "",
    val authors: List<String> = emptyList(),
    val languages: List<String> = emptyList()
)

data class Manifest(
    val metadata: Metadata,
    val readingOrder: List<Link> = emptyList(),
    val resources: List<Link> = emptyList(),
    val tableOfContents: List<Link> = emptyList()
)

/** Where the bytes of a publication's resources are read from. */
interface Container : Closeable {
    /** The length of the resource at [href], or null if there is none. */
    fun length(href: String): Long?
    fun stream(href: String): InputStream?
}

/** A packaged publication (EPUB, LCPDF, audiobook ...): entry paths are the hrefs without their "/". */
class ZipContainer(file: File) : Container {
    private val zip = ZipFile(file)
    private fun entry(href: String) = zip.getEntry(href.removePrefix("/").substringBefore('#'))?.takeUnless { it.isDirectory }
    override fun length(href: String): Long? = entry(href)?.size
    override fun stream(href: String): InputStream? = entry(href)?.let { zip.getInputStream(it) }
    fun has(path: String): Boolean = entry(path) != null
    fun readText(path: String): String? = stream(path)?.use { String(it.readBytes()) }
    override fun close() = zip.close()
}

/** A bare file (a PDF) served as the single resource [href]. */
class FileContainer(private val file: File, private val href: String) : Container {
    override fun length(href: String): Long? = if (href == this.href) file.length() else null
    override fun stream(href: String): InputStream? = if (href == this.href) file.inputStream() else null
    override fun close() {}
}

class Publication(
    val manifest: Manifest,
    val container: Container? = null,
    private val services: List<Service> = emptyList()
) {
    val metadata: Metadata get() = manifest.metadata
    val readingOrder: List<Link> get() = manifest.readingOrder
    val resources: List<Link> get() = manifest.resources
    val tableOfContents: List<Link> get() = manifest.tableOfContents

    /** The link of the reading order or resources whose href is [href] (fragment aside). */
    fun linkWithHref(href: String): Link? =
        (readingOrder + resources).firstOrNull { it.href == href.substringBefore('#') }

    /** A capability of the publication, e.g. the state of its content protection. */
    interface Service

    fun <T : Service> findService(kind: KClass<T>): T? = services.firstOrNull { kind.isInstance(it) }?.let { kind.javaObjectType.cast(it) }

    /** Releases the container the resources are read from. */
    fun close() { container?.close() }

    /** Why a publication could not be opened. */
    open class OpeningException(message: String, cause: Throwable? = null) : UserException(message, cause)
}
