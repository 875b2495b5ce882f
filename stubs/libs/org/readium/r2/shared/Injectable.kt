// Stands in for Readium 2 (org.readium.r2.shared.Injectable), not served by any registry: the kind of a
// custom resource the local server serves under /<rawValue>/<name> and injects into the pages it serves.
package org.readium.r2.shared

enum class Injectable(val rawValue: String) {
    Style("styles")
}
