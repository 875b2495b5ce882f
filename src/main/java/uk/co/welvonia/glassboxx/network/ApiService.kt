/*
 * These are Retrofit suspend endpoints. Each one takes its address through @Url, which is resolved
 * against the builder's base URL, or replaces it when absolute. Authenticated calls pass the token
 * as the raw Authorization header value, so callers supply any prefix themselves. Every call
 * returns a Retrofit Response, so HTTP error codes do not throw: callers check isSuccessful and a
 * possibly null body(), while network failures still throw.
 */
package uk.co.welvonia.glassboxx.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url
import uk.co.welvonia.glassboxx.app_screens.otp_screen.model.ValidateOtpModel
import uk.co.welvonia.glassboxx.model.content.ContentModel
import uk.co.welvonia.glassboxx.model.login.LoginModel
import uk.co.welvonia.glassboxx.model.BannerModel
import uk.co.welvonia.glassboxx.model.AttributeGroup
import uk.co.welvonia.glassboxx.model.BookDetailsModel
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.orders.OrderDetail
import uk.co.welvonia.glassboxx.orders.OrderModel
import uk.co.welvonia.glassboxx.booksync.BookSyncModel
import uk.co.welvonia.glassboxx.register.model.RegisterModel

interface ApiService {

    /**
     * Sends no body; the header only labels the request as JSON, and the reply is parsed into
     * LoginModel.
     */
    @Headers("Content-type: application/json")
    @POST
    suspend fun postJsonModel(@Url url: String): Response<LoginModel>

    /**
     * Getting the reply as a String depends on a converter registered with Retrofit that can
     * produce one.
     */
    @Headers("Content-type: application/json")
    @POST
    suspend fun postRawText(@Url url: String): Response<String>
    @GET
    suspend fun fetchActivityList(@Url url: String): Response<List<RegisterModel>>

    /**
     * The token is nullable; Retrofit leaves out a null header, so the request goes without
     * Authorization.
     */
    @GET
    suspend fun fetchDetail(@Url url: String, @Header("Authorization") token: String?): Response<BannerModel>

    /**
     * Both the Response and its body type are nullable, so callers must handle a null result as
     * well as a null body.
     */
    @GET
    abstract suspend fun fetchDocuments(@Url url: String): Response<ContentModel?>?

    @GET
    suspend fun fetchResponseBody(@Url url: String): Response<ResponseBody>

    @GET
    suspend fun fetchSummary(@Url url: String): Response<ContentModel?>

    @GET
    suspend fun fetchItems(@Url url: String, @Header("Authorization") token: String): Response<List<MyBookResponseModel?>>

    @GET
    suspend fun fetchItemsForUser(@Url url: String, @Header("Authorization") token: String): Response<List<MyBookResponseModel?>>

    @Headers("Content-type: application/json")
    @POST
    suspend fun syncBookItem(
        @Url url: String,
        @Header("Authorization") token: String,
        @Body bookSyncModelItem: BookSyncModel?
    ): Response<BookSyncModel?>?

    @GET
    suspend fun fetchSyncState(@Url url: String, @Header("Authorization") token: String): Response<BookSyncModel?>?


    @Headers("Content-type: application/json")
    @POST
    suspend fun postOtpRequest(@Url url: String): Response<ValidateOtpModel>

    @GET
    suspend fun fetchStatus(
        @Url url: String,
        @Header("Authorization") token: String
    ): Response<BookDetailsModel>

    /**
     * Both the list and its entries are nullable here, while fetchGroups and fetchGroupsSummary
     * declare a non-null list.
     */
    @GET
    suspend fun fetchGroupList(@Url url: String, @Header("Authorization") token: String): Response<List<AttributeGroup?>?>

    @GET
    suspend fun fetchGroups(@Url url: String, @Header("Authorization") token: String): Response<List<AttributeGroup?>>

    @GET
    suspend fun fetchGroupsSummary(@Url url: String, @Header("Authorization") token: String): Response<List<AttributeGroup?>>

    @GET
    suspend fun fetchCategories(@Url url: String, @Header("Authorization") token: String): Response<List<OrderModel>>

    @GET
    suspend fun fetchBundle(@Url url: String?, @Header("Authorization") token: String?): Response<OrderDetail?>

}
