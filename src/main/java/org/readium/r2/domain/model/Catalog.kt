package org.readium.r2.domain.model

/** A row of CATALOG: an OPDS feed the user added. */
data class Catalog(
    val id: Long? = null,
    val title: String,
    val href: String,
    val type: Int
)
