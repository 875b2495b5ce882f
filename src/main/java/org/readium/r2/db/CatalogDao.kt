/*
 * Stores, deletes and lists OPDS feeds. The filtered overload looks up feeds matching a title,
 * href and type.
 */
package org.readium.r2.db

import androidx.lifecycle.LiveData
import org.readium.r2.domain.model.Catalog

/** CATALOG; CatalogDao_Impl holds the SQL. */
interface CatalogDao {
    suspend fun insertCatalog(catalog: Catalog): Long
    suspend fun deleteCatalog(id: Long)
    fun getCatalogModels(): LiveData<List<Catalog>>
    fun getCatalogModels(title: String, href: String, type: Int): LiveData<List<Catalog>>
}
