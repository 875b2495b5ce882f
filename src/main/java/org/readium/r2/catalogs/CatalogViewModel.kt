package org.readium.r2.catalogs

import androidx.lifecycle.ViewModel

/** The OPDS catalogue screen's view model; the app shows no catalogue, so it holds nothing. */
class CatalogViewModel : ViewModel()
