// Stands in for Readium 2 (org.readium.r2.streamer.Streamer), not served by any registry: opens a
// publication file. The content protections are asked first; then an EPUB is read from its container
// (META-INF/container.xml, the package document's metadata, manifest and spine, the navigation document
// or NCX), a packaged Web Publication (LCPDF, audiobook) from its manifest.json, a bare PDF as one item.
package org.readium.r2.streamer

import android.content.Context
import java.io.File
import java.io.StringReader
import java.net.URI
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import org.readium.r2.shared.publication.Container
import org.readium.r2.shared.publication.ContentProtection
import org.readium.r2.shared.publication.FileContainer
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Manifest
import org.readium.r2.shared.publication.Metadata
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.Publication.OpeningException
import org.readium.r2.shared.publication.ZipContainer
import org.readium.r2.shared.publication.asset.FileAsset
import org.readium.r2.shared.publication.asset.PublicationAsset
import org.readium.r2.shared.publication.services.ContentProtectionService
import org.readium.r2.shared.util.mediatype.MediaType
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.InputSource

class Streamer(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val contentProtections: List<ContentProtection> = emptyList()
) {

    /** The opened publication, or a failure holding a [Publication.OpeningException]. */
    suspend fun open(
        asset: PublicationAsset,
        credentials: String? = null,
        allowUserInteraction: Boolean,
        sender: Any? = null
    ): Result<Publication> = withContext(Dispatchers.IO) {
        try {
            val protected = contentProtections.firstNotNullOfOrNull {
                it.open(asset, credentials, allowUserInteraction, sender)
            }
            val opened = protected?.asset ?: asset
            val file = (opened as? FileAsset)?.file ?: throw OpeningException("Unsupported asset: ${opened.name}")
            if (!file.isFile) throw OpeningException("Publication not found: ${file.path}")
            // Readium's default parsers also open CBZ and ZAB packages. Here either one ends in
            // "Unsupported format".
            val (manifest, container) = when (val mediaType = opened.mediaType()) {
                MediaType.EPUB -> zip(file) { parseEpub(it, file) }
                MediaType.PDF -> pdf(file)
                MediaType.LCP_PROTECTED_PDF, MediaType.READIUM_WEBPUB, MediaType.READIUM_AUDIOBOOK,
                MediaType.LCP_PROTECTED_AUDIOBOOK, MediaType.DIVINA -> zip(file) { parseWebPub(it) }
                else -> throw OpeningException("Unsupported format: $mediaType")
            }
            Result.success(Publication(manifest, container, listOfNotNull(protected?.let { ContentProtectionService(it.error) })))
        } catch (e: OpeningException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(OpeningException("Cannot open ${asset.name}: ${e.message}", e))
        }
    }

    private fun zip(file: File, parse: (ZipContainer) -> Manifest): Pair<Manifest, Container> {
        val zip = ZipContainer(file)
        return try {
            parse(zip) to zip
        } catch (e: Exception) {
            zip.close()
            throw e
        }
    }

    private fun pdf(file: File): Pair<Manifest, Container> {
        // Readium's PDF parser takes the title from the document's own metadata, falling back to
        // the file name, and builds the table of contents from its outline. This stub always uses
        // the file name and gives no table of contents.
        val link = Link("/" + file.name, MediaType.PDF.string, file.nameWithoutExtension)
        return Manifest(Metadata(title = file.nameWithoutExtension), readingOrder = listOf(link)) to FileContainer(file, link.href)
    }

    private fun parseEpub(zip: ZipContainer, file: File): Manifest {
        val opfPath = xml(zip, "/META-INF/container.xml").all("rootfile").firstOrNull()
            ?.getAttribute("full-path")?.takeIf { it.isNotEmpty() }
            ?: throw OpeningException("No package document in META-INF/container.xml")
        val opfHref = "/" + opfPath
        val opf = xml(zip, opfHref)

        val identifiers = opf.all("identifier")
        val uniqueId = opf.documentElement.getAttribute("unique-identifier")
        val metadata = Metadata(
            identifier = (identifiers.firstOrNull { it.getAttribute("id") == uniqueId } ?: identifiers.firstOrNull())
                ?.textContent?.trim(),
            title = opf.all("title").firstOrNull()?.textContent?.trim()?.takeIf { it.isNotEmpty() } ?: file.nameWithoutExtension,
            authors = opf.all("creator").map { it.textContent.trim() },
            languages = opf.all("language").map { it.textContent.trim() }
        )

        class Item(val id: String, val link: Link, val properties: List<String>)
        val items = opf.all("item").map {
            Item(
                it.getAttribute("id"),
                Link(resolve(opfHref, it.getAttribute("href")), it.getAttribute("media-type").ifEmpty { null }),
                it.getAttribute("properties").split(' ')
            )
        }
        val spine = opf.all("itemref").mapNotNull { ref -> items.firstOrNull { it.id == ref.getAttribute("idref") } }

        // EPUB 3 navigation document, else the EPUB 2 NCX; a book without a readable one has no table of contents
        val nav = items.firstOrNull { "nav" in it.properties }?.link
        val ncxId = opf.all("spine").firstOrNull()?.getAttribute("toc")
        val ncx = items.firstOrNull { it.id == ncxId || it.link.type == "application/x-dtbncx+xml" }?.link
        val toc = runCatching {
            when {
                nav != null -> xml(zip, nav.href).all("nav")
                    .let { navs -> navs.firstOrNull { it.getAttributeNS(OPS, "type").contains("toc") } ?: navs.firstOrNull() }
                    ?.let { navList(it, nav.href) }.orEmpty()
                ncx != null -> xml(zip, ncx.href).all("navMap").firstOrNull()?.let { ncxPoints(it, ncx.href) }.orEmpty()
                else -> emptyList()
            }
        }.getOrDefault(emptyList())

        return Manifest(
            metadata,
            readingOrder = spine.map { it.link },
            resources = items.filter { it !in spine }.map { it.link },
            tableOfContents = toc
        )
    }

    // <nav><ol><li><a href>title</a><ol>...</ol></li></ol></nav>
    private fun navList(parent: Element, base: String): List<Link> =
        parent.children("ol").firstOrNull()?.children("li")?.mapNotNull { li ->
            val label = li.children("a").firstOrNull() ?: li.children("span").firstOrNull() ?: return@mapNotNull null
            Link(
                resolve(base, label.getAttribute("href")),
                title = label.textContent.trim().replace(Regex("\\s+"), " "),
                children = navList(li, base)
            )
        }.orEmpty()

    // <navPoint><navLabel><text>title</text></navLabel><content src/><navPoint>...</navPoint></navPoint>
    private fun ncxPoints(parent: Element, base: String): List<Link> =
        parent.children("navPoint").map { point ->
            Link(
                resolve(base, point.children("content").firstOrNull()?.getAttribute("src").orEmpty()),
                title = point.children("navLabel").firstOrNull()?.textContent?.trim(),
                children = ncxPoints(point, base)
            )
        }

    private fun parseWebPub(zip: ZipContainer): Manifest {
        val json = JSONObject(zip.readText("/manifest.json") ?: throw OpeningException("No manifest.json"))
        val meta = json.optJSONObject("metadata") ?: JSONObject()
        fun name(value: Any?): List<String> = when (value) {
            is String -> listOf(value)
            is JSONObject -> listOfNotNull(value.optString("name").takeIf { it.isNotEmpty() })
            is JSONArray -> (0 until value.length()).flatMap { name(value.get(it)) }
            else -> emptyList()
        }
        // a localized title is a map of language to title: its first value
        val title = when (val t = meta.opt("title")) {
            is JSONObject -> t.keys().asSequence().firstOrNull()?.let { t.optString(it) }
            else -> t as? String
        }
        // Readium fails to parse a manifest whose metadata has no title, while this stub opens it
        // with an empty title.
        return Manifest(
            Metadata(
                identifier = meta.optString("identifier").takeIf { it.isNotEmpty() },
                title = title ?: "",
                authors = name(meta.opt("author")),
                languages = name(meta.opt("language"))
            ),
            readingOrder = links(json.optJSONArray("readingOrder")),
            resources = links(json.optJSONArray("resources")),
            tableOfContents = links(json.optJSONArray("toc"))
        )
    }

    private fun links(array: JSONArray?): List<Link> = (0 until (array?.length() ?: 0)).mapNotNull { i ->
        val o = array!!.optJSONObject(i) ?: return@mapNotNull null
        Link(
            resolve("/manifest.json", o.optString("href")),
            o.optString("type").takeIf { it.isNotEmpty() },
            o.optString("title").takeIf { it.isNotEmpty() },
            links(o.optJSONArray("children"))
        )
    }

    private fun xml(zip: ZipContainer, href: String): Document {
        val factory = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
        runCatching { factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false) }
        val builder = factory.newDocumentBuilder()
        // no DTD or entity is ever fetched
        builder.setEntityResolver { _, _ -> InputSource(StringReader("")) }
        val stream = zip.stream(href) ?: throw OpeningException("Missing ${href.removePrefix("/")}")
        return stream.use { builder.parse(it) }
    }

    private fun Document.all(localName: String): List<Element> =
        getElementsByTagNameNS("*", localName).let { nodes -> (0 until nodes.length).map { nodes.item(it) as Element } }

    private fun Element.children(localName: String): List<Element> =
        (0 until childNodes.length).mapNotNull { childNodes.item(it) as? Element }
            .filter { (it.localName ?: it.tagName) == localName }

    /** [href] (relative, URL-encoded) read from the resource at [base], as a decoded path from the root. */
    private fun resolve(base: String, href: String): String {
        val relative = runCatching { URI(href) }.getOrElse { URI(null, null, href, null) }
        val uri = URI(null, null, base, null).resolve(relative)
        return uri.path + (uri.fragment?.let { "#$it" } ?: "")
    }

    private companion object {
        const val OPS = "http://www.idpf.org/2007/ops"
    }
}
