package org.readium.r2.domain.model

/** A row of HIGHLIGHTS, found again by its [highlightId]. */
data class Highlight(
    val id: Long? = null,
    val creation: Long? = null,
    val bookId: Long,
    val highlightId: String,
    val publicationId: String,
    val style: String,
    val color: Int,
    val annotation: String,
    val annotationMarkStyle: String,
    val resourceIndex: Long,
    val resourceHref: String,
    val resourceType: String,
    val resourceTitle: String,
    val location: String,
    val locatorText: String
)
