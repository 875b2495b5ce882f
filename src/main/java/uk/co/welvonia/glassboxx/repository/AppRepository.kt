/*
 * Every endpoint method hands a Retrofit request lambda to the generic call helper and, where
 * needed, a mapper that reshapes the body: dropping null list elements, copying into an ArrayList,
 * or streaming the body into a file. Authenticated calls pass the token through orEmpty, except
 * getBanner and getOrderDetail, which pass it as given.
 */
package uk.co.welvonia.glassboxx.repository

import retrofit2.Response
import uk.co.welvonia.glassboxx.app_screens.otp_screen.model.ValidateOtpModel
import uk.co.welvonia.glassboxx.booksync.BookSyncModel
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.model.AttributeGroup
import uk.co.welvonia.glassboxx.model.BannerModel
import uk.co.welvonia.glassboxx.model.BookDetailsModel
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.model.content.ContentModel
import uk.co.welvonia.glassboxx.model.login.LoginModel
import uk.co.welvonia.glassboxx.network.ApiService
import uk.co.welvonia.glassboxx.orders.OrderDetail
import uk.co.welvonia.glassboxx.orders.OrderModel
import uk.co.welvonia.glassboxx.register.model.RegisterModel
import java.io.File

/**
 * The app's one way to the backend: each call returns Success with the body of a 2xx reply, or
 * Error with the HTTP status and reason (e.g. "401 Unauthorized") or the failure's message.
 */
class AppRepository(private val api: ApiService) {

    /**
     * The body is mapped only for a 2xx reply; an error reply's body is not read, giving e.g.
     * Error("404 Not Found"). The mapper runs inside the try, so a file write failure in
     * getLicense also becomes an Error. A 2xx reply with no body reaches the mapper as null, which
     * the list mappers turn into Success(null).
     */
    private suspend fun <T, R> call(request: suspend () -> Response<T>?, body: (T?) -> R?): Resource<R> = try {
        // A null Response throws here and is caught below, ending as an Error.
        val response = request()!!
        if (response.isSuccessful) Resource.Success(body(response.body()))
        else Resource.Error("${response.code()} ${response.message()}")
    } catch (e: Exception) {
        // Exceptions without a message, such as many NullPointerExceptions, fall back to
        // toString(), so the Error text is never null.
        Resource.Error(e.message ?: e.toString())
    }

    /**
     * Identity mapping for endpoints whose body is returned unchanged.
     */
    private suspend fun <T> call(request: suspend () -> Response<T>?): Resource<T> = call(request) { it }

    suspend fun loginUser(url: String): Resource<LoginModel> = call { api.postJsonModel(url) }

    suspend fun validateOtp(url: String): Resource<ValidateOtpModel> = call { api.postOtpRequest(url) }

    suspend fun getNewToken(url: String): Resource<String> = call { api.postRawText(url) }

    suspend fun registerUser(url: String): Resource<List<RegisterModel>> = call { api.fetchActivityList(url) }

    suspend fun getBanner(url: String, token: String?): Resource<BannerModel> = call { api.fetchDetail(url, token) }

    /**
     * filterNotNull keeps the order and removes null entries, so the list holds only non-null
     * AttributeGroups.
     */
    suspend fun getRecommendedBooks(url: String, token: String?): Resource<List<AttributeGroup>> =
        call({ api.fetchGroupList(url, token.orEmpty()) }) { it?.filterNotNull() }

    /**
     * filterNotNullTo(ArrayList()) yields the ArrayList type that UserData.customCategories holds.
     */
    suspend fun getCustomCategoryData(url: String, token: String?): Resource<ArrayList<AttributeGroup>> =
        call({ api.fetchGroups(url, token.orEmpty()) }) { it?.filterNotNullTo(ArrayList()) }

    suspend fun getBooksForSeeAll(url: String, token: String?): Resource<List<AttributeGroup>> =
        call({ api.fetchGroupsSummary(url, token.orEmpty()) }) { it?.filterNotNull() }

    suspend fun getMyBooks(url: String, token: String?): Resource<List<MyBookResponseModel>> =
        call({ api.fetchItems(url, token.orEmpty()) }) { it?.filterNotNull() }

    suspend fun getBookFromSearchResult(url: String, token: String?): Resource<List<MyBookResponseModel>> =
        call({ api.fetchItemsForUser(url, token.orEmpty()) }) { it?.filterNotNull() }

    suspend fun getBookDetails(url: String, token: String?): Resource<BookDetailsModel> =
        call { api.fetchStatus(url, token.orEmpty()) }

    /**
     * Same as the single-argument overload; the explicit identity mapper changes nothing.
     */
    suspend fun getBookSyncData(url: String, token: String?): Resource<BookSyncModel> =
        call({ api.fetchSyncState(url, token.orEmpty()) }) { it }

    suspend fun sendBookSyncData(url: String, token: String?, model: BookSyncModel?): Resource<BookSyncModel> =
        call({ api.syncBookItem(url, token.orEmpty(), model) }) { it }

    /** Downloads a licence document into [file]. */
    suspend fun getLicense(url: String, file: File): Resource<File> =
        call({ api.fetchResponseBody(url) }) { body -> body?.byteStream()?.use { input -> file.outputStream().use { input.copyTo(it) } }; file }

    /**
     * Help and privacy content are fetched without a token.
     */
    suspend fun getHelpInfo(url: String): Resource<ContentModel> = call({ api.fetchDocuments(url) }) { it }

    suspend fun getPrivacyPolicyData(url: String): Resource<ContentModel> = call({ api.fetchSummary(url) }) { it }

    suspend fun getOrderList(url: String, token: String?): Resource<List<OrderModel>> =
        call { api.fetchCategories(url, token.orEmpty()) }

    suspend fun getOrderDetail(url: String, token: String?): Resource<OrderDetail> =
        call({ api.fetchBundle(url, token) }) { it }
}
