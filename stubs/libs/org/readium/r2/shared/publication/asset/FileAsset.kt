// Stands in for Readium 2 (org.readium.r2.shared.publication.asset), not served by any registry: a
// publication file given to the Streamer, with its media type (given, or sniffed from the file).
package org.readium.r2.shared.publication.asset

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.readium.r2.shared.util.mediatype.MediaType

interface PublicationAsset {
    val name: String
    suspend fun mediaType(): MediaType
}

class FileAsset(val file: File, private val mediaType: MediaType? = null) : PublicationAsset {

    override val name: String get() = file.name

    private var sniffed: MediaType? = null

    override suspend fun mediaType(): MediaType = mediaType ?: sniffed ?: withContext(Dispatchers.IO) {
        (runCatching { MediaType.ofFile(file) }.getOrNull() ?: MediaType.OCTET_STREAM).also { sniffed = it }
    }
}
