// Stands in for Readium 2 (org.readium.r2.navigator.Navigator), not served by any registry: what a reader
// fragment shows a publication through: its current position, and going to a position.
package org.readium.r2.navigator

import kotlinx.coroutines.flow.StateFlow
import org.readium.r2.shared.publication.Locator

interface Navigator {
    val currentLocator: StateFlow<Locator>

    /** Shows [locator]; false when it is not in the publication. */
    fun go(locator: Locator, animated: Boolean = false): Boolean
}
