package uk.co.welvonia.glassboxx.repository

import backend.Backend
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.welvonia.glassboxx.AppBackend.Companion.appRepository
import uk.co.welvonia.glassboxx.booksync.BookSyncModel
import uk.co.welvonia.glassboxx.common.Resource
import java.io.File
import java.util.zip.ZipFile
import uk.co.welvonia.glassboxx.AppBackend.Companion.startBackend

/** The app's repository and ApiService against the running backend replacement. */
@RunWith(RobolectricTestRunner::class)
class AppRepositoryBackendTest {
    companion object {
        private lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun start() {
            backend = startBackend()
        }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }

    private val user = "reader@example.com"

    private val repository = appRepository()

    private fun <T> ok(resource: Resource<T>): T {
        assertTrue("${resource.message}", resource is Resource.Success)
        return resource.data!!
    }

    private fun signIn(): String = runBlocking {
        assertEquals(1, ok(repository.loginUser("rest/V1/integration/customer/validate?username=$user&app=1")).userExists)
        val code = File(backend.dataDir, "outbox/$user.txt").readLines().last().substringAfter("code: ")
        assertEquals(0, ok(repository.validateOtp("rest/V1/integration/customer/gettoken?otpCode=x$code&email=$user")).validated)
        val reply = ok(repository.validateOtp("rest/V1/integration/customer/gettoken?otpCode=$code&email=$user"))
        assertEquals(1, reply.validated)
        reply.token!!
    }

    @Test
    fun signInByCodeThenMyBooksPaged() = runBlocking {
        val token = signIn()
        val books = ok(repository.getMyBooks("rest/V1/customOrders/reader%40example.com/sellerid/1", token))
        assertEquals(5, books.size)
        assertTrue(books.all { it.expiryDate != null && it.license != null })
        assertEquals(listOf(books[4].sku), ok(repository.getMyBooks("rest/V1/customOrders/$user/sellerid/1/query/limit=2&page=3", token)).map { it.sku })
        assertEquals(0, ok(repository.loginUser("rest/V1/integration/customer/validate?username=nobody@example.com&app=1")).userExists)
    }

    @Test
    fun unknownTokenIsUnauthorizedAndRefreshGivesANewOne() = runBlocking {
        val error = repository.getOrderList("rest/V1/customOrderListing/$user", "not-a-token")
        assertTrue(error is Resource.Error && error.message.contains("Unauthorized"))
        assertTrue(repository.getNewToken("rest/V1/integration/customer/token?username=$user&password=wrong&app=1") is Resource.Error)
        val token = ok(repository.getNewToken("rest/V1/integration/customer/token?username=reader%40example.com&password=PASSWORD_PLACEHOLDER&app=1"))
        assertEquals(2, ok(repository.getOrderList("rest/V1/customOrderListing/$user", token)).size)
    }

    @Test
    fun registerThenCatalogueSearchAndDetails() = runBlocking {
        assertEquals("ERROR", ok(repository.registerUser("rest/V1/customCustomersNew/not-an-address"))[0].status)
        val token = ok(repository.registerUser("rest/V1/customCustomersNew/new@example.com"))[0].message!!
        assertEquals("EXISTS", ok(repository.registerUser("rest/V1/customCustomersNew/new@example.com"))[0].status)
        assertTrue(ok(repository.getMyBooks("rest/V1/customOrders/new@example.com/sellerid/1", token)).isEmpty())
        val groups = ok(repository.getCustomCategoryData("rest/V1/customCategories/sellerid/1", token))
        assertEquals(listOf("Featured Audio and eBooks", "Fiction", "Non-fiction", "Audiobooks"), groups.map { it.key })
        val seeAll = ok(repository.getBooksForSeeAll("rest/V1/customCategories//query/filter=10&sort=name&limit=1&page=2&order=asc", token))
        assertEquals(listOf("The Lighthouse Keeper"), seeAll[0].values.map { it.name })
        assertEquals(listOf("9780000000059"), ok(repository.getBookFromSearchResult("rest/V1/customSearch/sleep/sellerid/1", token)).map { it.sku })
        val details = ok(repository.getBookDetails("rest/V1/customProducts/9780000000042/email/new@example.com", token))
        assertEquals("0", details.customAttributes!!.first { it.attributeCode == "purchase_status" }.value)
        assertTrue(ok(repository.getBanner("rest/V1/cmsBlockCustom/mybooks1_banner", token)).content!!.size == 2)
        assertTrue(ok(repository.getPrivacyPolicyData("rest/V1/cmsPageCustom/app-privacy-policy-ios-dm")).content!!.contains("Privacy"))
        assertTrue(ok(repository.getHelpInfo("rest/V1/cmsPageCustom/app-end-user-login-help")).content!!.contains("code"))
    }

    @Test
    fun ordersBookmarksLicenceAndBookFile() = runBlocking {
        val token = signIn()
        val order = ok(repository.getOrderList("rest/V1/customOrderListing/$user", token)).first()
        val detail = ok(repository.getOrderDetail("rest/V1/customOrderDetail/$user/orderId/${order.platformOrderId}", token))
        assertEquals(3, detail.books!!.size)
        assertEquals(order.orderAmount, detail.total)

        val sync = BookSyncModel().apply { deviceId = "device-2"; email = user; bookIsbn = "9780000000011"; lastOpenedPage = "4" }
        ok(repository.sendBookSyncData("rest/V1/bookmarks/", token, sync))
        assertEquals("device-2", ok(repository.getBookSyncData("rest/V1/bookmarks/$user/sku/9780000000011", token)).message)

        val book = ok(repository.getMyBooks("rest/V1/customOrders/$user/sellerid/1", token)).first { it.sku == "9780000000011" }
        val licence = ok(repository.getLicense(book.license!!, File.createTempFile("licence", ".lcpl")))
        val href = JsonParser.parseString(licence.readText()).asJsonObject["links"].asJsonArray[0].asJsonObject["href"].asString
        val epub = ok(repository.getLicense(href, File.createTempFile("book", ".epub")))
        ZipFile(epub).use { assertEquals("application/epub+zip", it.getInputStream(it.getEntry("mimetype")).reader().readText()) }
    }
}
