package uk.co.welvonia.glassboxx.common

/**
 * Result of a repository call: the body of a successful response, or the reason it failed.
 */
sealed class Resource<T>(val data: T?, open val message: String? = null) {
    class Success<T>(data: T?) : Resource<T>(data)
    class Error<T>(override val message: String, data: T? = null) : Resource<T>(data, message)
}
