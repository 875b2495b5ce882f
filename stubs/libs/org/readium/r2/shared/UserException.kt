// Stands in for Readium 2 (org.readium.r2.shared), not served by any registry: an error that carries a
// message meant for the user.
package org.readium.r2.shared

import android.content.Context

open class UserException(message: String, cause: Throwable? = null) : Exception(message, cause) {
    open fun getUserMessage(context: Context): String = message ?: ""
}
