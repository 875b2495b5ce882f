// Stands in for the shop's REST backend (the 18 rest/V1 endpoints of network/ApiService.kt, the
// licence documents, and the media/file hosts the app names). A plain HTTP server on 127.0.0.1
// that keeps users, one-time codes, tokens, orders, bookmarks and files in a data folder of its
// own and computes every answer from that folder and the request.
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import fi.iki.elonen.NanoHTTPD
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URI
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO
import kotlin.math.sin

/**
 * [dataDir] holds the state; it is filled from [seedDir] (stubs/backend/seed) on first start.
 * One-time codes are "mailed" by appending them to outbox/<email>.txt in [dataDir].
 */
class Backend(val port: Int, val dataDir: File, private val seedDir: File = File("stubs/backend/seed")) :
    NanoHTTPD("127.0.0.1", port) {

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val random = SecureRandom()
    private val base = "http://127.0.0.1:$port/"

    class Category(val id: String, val name: String)
    class Book(
        val sku: String, val name: String, val author: String, val format: String, val categoryId: String,
        val price: Double, val pubdate: String, val language: String, val description: String,
        val featured: Boolean = false, val narrator: String? = null, val pages: String? = null,
        val chapters: List<String>? = null, val tracks: Int = 0, val preview: Boolean = false,
        val protected: Boolean = false
    )
    class Catalogue(
        val sellerId: String, val sellerName: String, val integrationPassword: String, val licenceDays: Int,
        val categories: List<Category>, val books: List<Book>
    )
    class Order(
        val orderId: String, val platformOrderId: String, val email: String, val date: String,
        val books: List<String>, val paymentMethod: String, val token: String? = null, val address: List<String>
    )
    class Accounts(val users: MutableList<String>, val orders: List<Order>)
    class Block(val title: String, val images: List<String>, val isGif: Boolean, val active: Boolean,
                val sku: String? = null, val categoryId: String? = null)
    class Cms(val pages: Map<String, String>, val blocks: Map<String, Block>)

    private val stamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    private inline fun <reified T> read(name: String): T =
        gson.fromJson(File(dataDir, name).readText(), object : TypeToken<T>() {}.type)

    private fun write(name: String, value: Any) = File(dataDir, name).apply { parentFile.mkdirs() }.writeText(gson.toJson(value))

    private val catalogue get() = read<Catalogue>("catalogue.json")
    private val accounts get() = read<Accounts>("accounts.json")
    private fun tokens(): MutableMap<String, String> = read("tokens.json")
    private fun codes(): MutableMap<String, String> = read("codes.json")

    /** Copies the seed into the data folder (first start only) and writes the media files. */
    override fun start() {
        dataDir.mkdirs()
        for (name in listOf("catalogue.json", "accounts.json", "cms.json")) {
            val target = File(dataDir, name)
            if (!target.exists()) File(seedDir, name).copyTo(target)
        }
        for (name in listOf("tokens.json", "codes.json")) File(dataDir, name).let { if (!it.exists()) it.writeText("{}") }
        writeMedia()
        super.start(SOCKET_READ_TIMEOUT, false)
    }

    // ---- media, generated from the seed -------------------------------------------------------

    private fun media(path: String) = File(dataDir, "media/$path").apply { parentFile.mkdirs() }

    private fun writeMedia() {
        val cat = catalogue
        cat.books.forEachIndexed { i, book ->
            media("pub/media/catalog/product" + coverPath(book)).writeBytes(png(Color.getHSBColor(i / 5f, 0.5f, 0.8f)))
            when (book.format) {
                "eBook" -> media("files/${book.sku}.epub").writeBytes(epub(book))
                "pdf" -> media("files/${book.sku}.pdf").writeBytes(pdf(book))
                else -> {
                    for (t in 1..book.tracks) media("files/${book.sku}/track$t.wav").writeBytes(wav(220.0 * (t + 1), 2))
                    if (book.preview) media("files/${book.sku}/preview.wav").writeBytes(wav(330.0, 1))
                    media("files/${book.sku}.epub").writeBytes(epub(book))
                }
            }
        }
        media("pub/media/seller/logo.png").writeBytes(png(Color.DARK_GRAY))
        cat.categories.forEach { media("pub/media/catalog/category/${it.id}.png").writeBytes(png(Color.LIGHT_GRAY)) }
        read<Cms>("cms.json").blocks.values.flatMap { it.images }.forEachIndexed { i, image ->
            media("pub/media/$image").writeBytes(png(Color.getHSBColor(0.1f * i, 0.3f, 0.9f)))
        }
    }

    private fun png(color: Color): ByteArray {
        val image = BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { this.color = color; fillRect(0, 0, 60, 90); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** A mono 16-bit 8 kHz WAV holding a sine tone. */
    private fun wav(hz: Double, seconds: Int): ByteArray {
        val rate = 8000
        val samples = rate * seconds
        val out = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        out.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples * 2)
        for (n in 0 until samples) out.putShort((sin(2 * Math.PI * hz * n / rate) * 8000).toInt().toShort())
        return out.array()
    }

    /**
     * An unprotected EPUB 3 zipped from the seed's XHTML chapters; an audiobook's holds its tracks as audio
     * resources, in order, and its navigation document as the one page of its spine.
     */
    private fun epub(book: Book): ByteArray {
        val chapters = book.chapters.orEmpty()
        val spine = chapters.ifEmpty { listOf("nav") }
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            val mimetype = "application/epub+zip".toByteArray()
            zip.putNextEntry(ZipEntry("mimetype").apply {
                method = ZipEntry.STORED; size = mimetype.size.toLong()
                crc = CRC32().apply { update(mimetype) }.value
            })
            zip.write(mimetype)
            fun add(name: String, text: String) { zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()) }
            add("META-INF/container.xml", """<?xml version="1.0"?><container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container"><rootfiles><rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles></container>""")
            add("OEBPS/content.opf", """<?xml version="1.0" encoding="UTF-8"?><package xmlns="http://www.idpf.org/2007/opf" version="3.0" unique-identifier="id"><metadata xmlns:dc="http://purl.org/dc/elements/1.1/"><dc:identifier id="id">urn:isbn:${book.sku}</dc:identifier><dc:title>${book.name}</dc:title><dc:creator>${book.author}</dc:creator><dc:language>en</dc:language><meta property="dcterms:modified">2024-01-01T00:00:00Z</meta></metadata><manifest><item id="nav" href="nav.xhtml" media-type="application/xhtml+xml" properties="nav"/>${chapters.joinToString("") { """<item id="$it" href="$it.xhtml" media-type="application/xhtml+xml"/>""" }}${(1..book.tracks).joinToString("") { """<item id="track$it" href="track$it.wav" media-type="audio/wav"/>""" }}</manifest><spine>${spine.joinToString("") { """<itemref idref="$it"/>""" }}</spine></package>""")
            add("OEBPS/nav.xhtml", """<?xml version="1.0" encoding="UTF-8"?><html xmlns="http://www.w3.org/1999/xhtml" xmlns:epub="http://www.idpf.org/2007/ops"><head><title>${book.name}</title></head><body><nav epub:type="toc"><ol>${chapters.joinToString("") { """<li><a href="$it.xhtml">$it</a></li>""" }}</ol></nav></body></html>""")
            chapters.forEach { add("OEBPS/$it.xhtml", File(seedDir, "chapters/$it.xhtml").readText()) }
            for (t in 1..book.tracks) { zip.putNextEntry(ZipEntry("OEBPS/track$t.wav")); zip.write(media("files/${book.sku}/track$t.wav").readBytes()) }
        }
        return bytes.toByteArray()
    }

    /** A one-page PDF showing the book's title and description. */
    private fun pdf(book: Book): ByteArray {
        val text = "BT /F1 18 Tf 40 780 Td (${book.name}) Tj 0 -30 Td /F1 11 Tf (${book.description}) Tj ET"
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${text.length} >>\nstream\n$text\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        )
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }

    // ---- JSON shapes the app reads --------------------------------------------------------------

    private fun coverPath(book: Book) = "/${book.sku[0]}/${book.sku[1]}/${book.sku}.png"

    private fun fileSize(path: String) = media(path).length().toString()

    private fun categoryName(cat: Catalogue, book: Book) = cat.categories.first { it.id == book.categoryId }.name

    private fun expiry(order: Order?, cat: Catalogue): String? = order?.let {
        stamp.format(Date(stamp.parse(it.date)!!.time + cat.licenceDays * 86_400_000L))
    }

    /** A book as MyBookResponseModel reads it; [order] is the order it was bought with, if any. */
    private fun bookJson(book: Book, cat: Catalogue, order: Order? = null): Map<String, Any?> = mapOf(
        "sku" to book.sku, "name" to book.name, "author" to book.author, "format" to book.format,
        "cover_image" to coverPath(book), "category_image" to "catalog/category/${book.categoryId}.png",
        "category_names" to categoryName(cat, book), "created_at" to book.pubdate + " 00:00:00",
        "custom_seller_logo" to null, "custom_seller_website" to base, "description" to book.description,
        "copy" to "0", "print" to "0", "expiry_date" to expiry(order, cat), "is_checked" to false,
        "filesize" to fileSize(if (book.format == "pdf") "files/${book.sku}.pdf" else "files/${book.sku}.epub"),
        "license" to order?.let { "rest/V1/licenses/${it.platformOrderId}/${book.sku}" },
        "passcode" to "", "preorder" to 0, "price" to book.price, "pubdate" to book.pubdate,
        "seller_id" to cat.sellerId, "seller_logo" to "seller/logo.png", "seller_name" to cat.sellerName,
        "track1" to if (book.tracks > 0) "track1.wav" else null,
        "tracks" to (1..book.tracks).map {
            mapOf("duration" to "2", "filename" to "track$it.wav", "sequence" to "$it",
                "filesize" to fileSize("files/${book.sku}/track$it.wav"))
        }
    )

    private fun detailsJson(book: Book, cat: Catalogue, email: String): Map<String, Any?> {
        val owned = ownedOrders(email).any { book.sku in it.books }
        val attributes = mapOf(
            "author" to book.author, "format" to book.format, "description" to book.description,
            "language" to book.language, "image" to coverPath(book),
            "custom_seller_name" to cat.sellerName, "custom_seller_logo" to "seller/logo.png",
            "custom_seller_website" to base, "category_names" to categoryName(cat, book),
            "glassboxx_product_url" to "${base}catalog/${book.sku}", "purchase_status" to if (owned) "1" else "0",
            "narrator" to book.narrator, "duration" to if (book.tracks > 0) "${book.tracks * 2} s" else null,
            "book_info" to gson.toJson(listOfNotNull(book.pages?.let { mapOf("label" to "Pages", "value" to it) },
                mapOf("label" to "Published", "value" to book.pubdate)))
        )
        return mapOf("sku" to book.sku, "name" to book.name, "custom_attributes" to
            attributes.filterValues { it != null }.map { (k, v) -> mapOf("attribute_code" to k, "value" to v) })
    }

    private fun ownedOrders(email: String) = accounts.orders.filter { it.email.equals(email, true) }

    private fun groups(cat: Catalogue, books: List<Book>): List<Map<String, Any?>> =
        listOf(mapOf("key" to "Featured Audio and eBooks", "value" to books.filter { it.featured }.map { bookJson(it, cat) })) +
            cat.categories.map { c -> mapOf("key" to c.name, "value" to books.filter { it.categoryId == c.id }.map { bookJson(it, cat) + ("category_id" to c.id) }) }

    // ---- requests -------------------------------------------------------------------------------

    private class HttpError(val status: Response.Status, message: String) : Exception(message)

    private fun json(value: Any?): Response = newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(value))

    /** The e-mail address the Authorization token was issued to; 401 when it is unknown. */
    private fun user(session: IHTTPSession): String {
        val token = session.headers["authorization"].orEmpty().removePrefix("Bearer ").trim()
        return tokens()[token] ?: throw HttpError(Response.Status.UNAUTHORIZED, "Unauthorized")
    }

    private fun sameUser(session: IHTTPSession, email: String) {
        if (!user(session).equals(email, true)) throw HttpError(Response.Status.UNAUTHORIZED, "Unauthorized")
    }

    private fun issueToken(email: String): String {
        val token = UUID.randomUUID().toString().replace("-", "")
        write("tokens.json", tokens().apply { put(token, email.lowercase()) })
        return token
    }

    private fun knownUser(email: String) = accounts.users.any { it.equals(email, true) }

    override fun serve(session: IHTTPSession): Response = try {
        route(session)
    } catch (e: HttpError) {
        newFixedLengthResponse(e.status, "application/json", gson.toJson(mapOf("message" to e.message)))
    } catch (e: Exception) {
        newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.toString())
    }

    private fun route(session: IHTTPSession): Response {
        val path = session.uri.trimStart('/').replace("//", "/")
        val q = session.parms
        val post = session.method == Method.POST
        val cat = catalogue
        fun match(regex: String) = Regex(regex).matchEntire(path)?.groupValues

        match("rest/V1/integration/customer/validate")?.takeIf { post }?.let {
            val email = q["username"].orEmpty().trim()
            if (!knownUser(email)) return json(mapOf("user_exists" to 0, "message" to "No account found for $email"))
            val code = String.format("%06d", random.nextInt(1_000_000))
            write("codes.json", codes().apply { put(email.lowercase(), code) })
            File(dataDir, "outbox").mkdirs()
            File(dataDir, "outbox/${email.lowercase()}.txt").appendText("${stamp.format(Date())} code: $code\n")
            return json(mapOf("user_exists" to 1, "message" to "A verification code was sent to $email"))
        }
        match("rest/V1/integration/customer/gettoken")?.takeIf { post }?.let {
            val email = q["email"].orEmpty().trim().lowercase()
            val codes = codes()
            if (codes[email] == null || codes[email] != q["otpCode"]?.trim())
                return json(mapOf("validated" to 0, "token" to null, "message" to "The code is not valid"))
            write("codes.json", codes.apply { remove(email) })
            return json(mapOf("validated" to 1, "token" to issueToken(email), "message" to "Verified"))
        }
        match("rest/V1/integration/customer/token")?.takeIf { post }?.let {
            val email = q["username"].orEmpty().trim()
            if (!knownUser(email) || q["password"] != cat.integrationPassword || q["app"] != cat.sellerId)
                throw HttpError(Response.Status.UNAUTHORIZED, "Unauthorized")
            return json(issueToken(email))
        }
        match("rest/V1/customCustomersNew/(.+)")?.let { (_, email) ->
            if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email))
                return json(listOf(mapOf("status" to "ERROR", "message" to "$email is not a valid e-mail address")))
            if (knownUser(email)) return json(listOf(mapOf("status" to "EXISTS", "message" to "An account already exists for $email")))
            write("accounts.json", accounts.apply { users.add(email.lowercase()) })
            return json(listOf(mapOf("status" to "OK", "message" to issueToken(email))))
        }
        match("rest/V1/cmsBlockCustom/(.+)")?.let { (_, id) ->
            if (session.headers.containsKey("authorization")) user(session)
            val block = read<Cms>("cms.json").blocks[id] ?: throw HttpError(Response.Status.NOT_FOUND, "No block $id")
            return json(mapOf("title" to block.title, "content" to block.images, "is_gif" to block.isGif,
                "is_image" to !block.isGif, "active" to block.active, "sku" to block.sku, "category_id" to block.categoryId))
        }
        match("rest/V1/cmsPageCustom/(.+)")?.let { (_, slug) ->
            val pages = read<Cms>("cms.json").pages
            val page = pages[slug] ?: pages[slug.removeSuffix("-dm").removeSuffix("-ios")]
                ?.let { "<div style=\"background:#121212;color:#eeeeee\">$it</div>" }
                ?: throw HttpError(Response.Status.NOT_FOUND, "No page $slug")
            return json(mapOf("content" to page))
        }
        match("rest/V1/customOrders/([^/]+)/sellerid/([^/]+)(/query/(.*))?")?.let { m ->
            sameUser(session, m[1])
            val all = ownedOrders(m[1]).flatMap { o -> o.books.map { sku -> bookJson(cat.books.first { it.sku == sku }, cat, o) } }
            return json(if (m[3].isEmpty()) all else page(all, params(m[4]), 10))
        }
        match("rest/V1/customSearch/([^/]+)/sellerid/([^/]+)")?.let { (_, text) ->
            user(session)
            return json(cat.books.filter { b -> listOf(b.name, b.author, b.description).any { it.contains(text, true) } }
                .map { bookJson(it, cat) })
        }
        match("rest/V1/customProducts/([^/]+)/email/(.+)")?.let { (_, sku, email) ->
            user(session)
            val book = cat.books.firstOrNull { it.sku == sku } ?: throw HttpError(Response.Status.NOT_FOUND, "No product $sku")
            return json(detailsJson(book, cat, email))
        }
        match("rest/V1/bookmarks/([^/]+)/sku/([^/]+)")?.let { (_, email, sku) ->
            sameUser(session, email)
            val file = File(dataDir, "bookmarks/${email.lowercase()}/$sku.json")
            return json(if (file.exists()) gson.fromJson(file.readText(), JsonObject::class.java) else mapOf("message" to ""))
        }
        match("rest/V1/bookmarks/?")?.takeIf { post }?.let {
            val body = HashMap<String, String>().also { session.parseBody(it) }["postData"].orEmpty()
            val sync = gson.fromJson(body, JsonObject::class.java)
            val email = sync.get("email")?.asString.orEmpty()
            sameUser(session, email)
            sync.addProperty("status", "OK")
            sync.addProperty("message", sync.get("device_id")?.asString.orEmpty())
            write("bookmarks/${email.lowercase()}/${sync.get("book_isbn")?.asString}.json", sync)
            return json(sync)
        }
        match("rest/V1/customOrderListing/(.+)")?.let { (_, email) ->
            sameUser(session, email)
            return json(ownedOrders(email).map { o ->
                mapOf("order_id" to o.orderId, "order_date" to o.date, "order_amount" to "%.2f".format(Locale.US, total(o, cat)),
                    "vendor_name" to cat.sellerName, "glassboxx_order_id" to o.platformOrderId)
            })
        }
        match("rest/V1/customOrderDetail/([^/]+)/orderId/(.+)")?.let { (_, email, id) ->
            sameUser(session, email)
            val o = ownedOrders(email).firstOrNull { it.platformOrderId == id } ?: throw HttpError(Response.Status.NOT_FOUND, "No order $id")
            return json(mapOf("date" to o.date, "order_number" to o.orderId, "date_text" to "Ordered on",
                "total" to "%.2f".format(Locale.US, total(o, cat)), "token" to o.token, "payment_method" to o.paymentMethod,
                "books" to o.books.map { sku -> cat.books.first { it.sku == sku }.let { b ->
                    mapOf("sku" to b.sku, "title" to b.name, "price" to "%.2f".format(Locale.US, b.price), "author" to b.author, "format" to b.format) } },
                "address_line1" to o.address.getOrNull(0), "address_line2" to o.address.getOrNull(1),
                "address_line3" to o.address.getOrNull(2), "address_line4" to o.address.getOrNull(3)))
        }
        match("rest/V1/licenses/([^/]+)/([^/]+)")?.let { (_, orderId, sku) ->
            val order = accounts.orders.firstOrNull { it.platformOrderId == orderId && sku in it.books }
                ?: throw HttpError(Response.Status.NOT_FOUND, "No licence")
            val book = cat.books.first { it.sku == sku }
            val file = if (book.format == "pdf") "files/$sku.pdf" else "files/$sku.epub"
            // For a protected book this licence names only the LCP basic profile under encryption.
            // A Readium LCP licence document also carries the content key, the user key with its
            // passphrase hint and key check, and a provider signature, and its publication link
            // gives a type and hash. None of these appear here, and unprotected books get null
            // encryption.
            return json(mapOf("id" to "$orderId-$sku", "issued" to order.date, "provider" to base,
                "user" to mapOf("email" to order.email), "rights" to mapOf("end" to expiry(order, cat)),
                "encryption" to if (book.protected) mapOf("profile" to "http://readium.org/lcp/basic-profile") else null,
                "links" to listOf(mapOf("rel" to "publication", "href" to base + file, "length" to media(file).length()))))
        }
        match("license/(track|preview)")?.let { (_, kind) ->
            val book = cat.books.firstOrNull { it.sku == q["name"] && it.tracks > 0 } ?: throw HttpError(Response.Status.NOT_FOUND, "No track")
            return file(if (kind == "track") "files/${book.sku}/track1.wav" else "files/${book.sku}/preview.wav")
        }
        match("(pub/media/.+|files/.+)")?.let { (_, file) -> return file(file) }
        // Category groups (My Books recommendations, Discover) and See all, under the configured prefix.
        match("rest/V1/.+/query/(.*)")?.let { (_, query) ->
            user(session)
            val p = params(query)
            val books = cat.books.filter { it.categoryId == p["filter"] || p["filter"] == null }
                .let { list -> when (p["sort"]) { "name" -> list.sortedBy { it.name }; "author" -> list.sortedBy { it.author }; else -> list } }
                .let { if (p["order"] == "desc") it.reversed() else it }
            val name = cat.categories.firstOrNull { it.id == p["filter"] }?.name ?: "All"
            return json(listOf(mapOf("key" to name, "value" to page(books.map { bookJson(it, cat) + ("category_id" to p["filter"]) }, p, 20))))
        }
        match("rest/V1/.+/sellerid/([^/]+)")?.let { (_, seller) ->
            user(session)
            return json(if (seller == cat.sellerId) groups(cat, cat.books) else emptyList())
        }
        throw HttpError(Response.Status.NOT_FOUND, "No route for ${session.method} /$path")
    }

    private fun total(order: Order, cat: Catalogue) = order.books.sumOf { sku -> cat.books.first { it.sku == sku }.price }

    private fun params(query: String) = query.split('&').mapNotNull { it.split('=', limit = 2).takeIf { p -> p.size == 2 } }
        .associate { (k, v) -> k to v }

    private fun <T> page(list: List<T>, p: Map<String, String>, defaultLimit: Int): List<T> {
        val limit = p["limit"]?.toIntOrNull() ?: defaultLimit
        val page = p["page"]?.toIntOrNull() ?: 1
        return list.drop((page - 1) * limit).take(limit)
    }

    private fun file(path: String): Response {
        val file = media(path)
        if (!file.isFile || !file.canonicalPath.startsWith(File(dataDir, "media").canonicalPath))
            throw HttpError(Response.Status.NOT_FOUND, "No file /$path")
        val type = when (file.extension) {
            "png" -> "image/png"; "wav" -> "audio/wav"; "epub" -> "application/epub+zip"; "pdf" -> "application/pdf"
            else -> "application/octet-stream"
        }
        return newFixedLengthResponse(Response.Status.OK, type, file.inputStream(), file.length())
    }

    companion object {
        /** The port of the app's baseURL setting in src/main/assets/app_config.json. */
        fun configuredPort(config: File = File("src/main/assets/app_config.json")): Int =
            URI(Regex("\"baseURL\"\\s*:\\s*\"([^\"]+)\"").find(config.readText())!!.groupValues[1]).port

        /** Usage: Backend [dataDir] (or -Dbackend.data=dir); serves until the process is stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = Backend(configuredPort(), File(args.getOrElse(0) { System.getProperty("backend.data", "target/backend-data") }))
            backend.start()
            println("Backend replacement on http://127.0.0.1:${backend.port}/ with data in ${backend.dataDir.absolutePath}")
            Thread.currentThread().join()
        }
    }
}
