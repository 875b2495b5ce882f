/*
 * Drives the splash screen: loadUserData collects the preferences flow through
 * PreferencesCollector, which sets isLoggedIn and userData, then calls validatePublications or
 * updatePermissionState. validatePublications drops books whose expiry has passed, resets their
 * stored status, clears their bookmark or last-opened data, deletes their license and content
 * files and saves the remaining list. Both paths end in updatePermissionState, which publishes the
 * next destination on the conversion StateFlow. isReady is shared with the collector and cleared
 * after the first value.
 */
package uk.co.welvonia.glassboxx.app_screens.splash_screen.viewmodel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.BookMarkDao
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.preferences.UserData

class SplashScreenViewModel(
    private val dispatchers: DispatcherProvider,
    private val preferencesManager: PreferencesManager,
    private val context: Context,
    private val ebookDao: BookMarkDao,
    private val bookMarksDao: EbookPlayerDao
) : ViewModel() {

    private var className = SplashScreenViewModel::class.simpleName.toString()

    var isLoggedIn = false
    var userData: UserData? = null

    /**
     * Starts at Initial; only updateLoginState and updatePermissionState write it, so observers
     * see Initial until preferences have been read.
     */
    private val _conversion = MutableStateFlow<SplashState>(SplashState.Initial)
    val conversion: StateFlow<SplashState> = _conversion

    val preferencesFlow = preferencesManager.preferencesFlow

    // Only the first emitted preferences value is handled
    var isReady = true

    fun updateLoginState() {
        if (isLoggedIn)
            _conversion.value = SplashState.LoggedIn
        else _conversion.value = SplashState.LoggedOut
    }

    fun updatePermissionState() {
        // On API 33 and above (SDK_INT > 32), a missing POST_NOTIFICATIONS grant takes precedence
        // over login state; on lower levels this code does not check the permission, so login
        // state alone decides.
        if (Build.VERSION.SDK_INT > 32) {
            if (context.checkCallingOrSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                _conversion.value = SplashState.NotificationPermissionRequired
            } else if (!isLoggedIn)
                _conversion.value = SplashState.LoggedOut
            else _conversion.value = SplashState.LoggedIn
        } else {
            if (!isLoggedIn)
                _conversion.value = SplashState.LoggedOut
            else _conversion.value = SplashState.LoggedIn
        }
    }

    fun validatePublications() {
        viewModelScope.launch(dispatchers.io) {
            // With no user data or a null book list this is empty, so the early exit below is
            // taken.
            val updatedMyBooks = userData?.myBooks ?: arrayListOf()
            val expiryBooks = arrayListOf<MyBookResponseModel>()
            updatedMyBooks.forEach {
                val daysDifference = BookStorage.daysUntil(it.expiryDate)
                // A negative result counts as expired; a result of 0 keeps the book.
                if (daysDifference < 0) {
                    expiryBooks.add(it)
                }
                Log.e("expiredPublicationDays", daysDifference.toString())
            }

            Log.e("expiredPublicationSize", expiryBooks.size.toString())
            // No expired books means nothing to delete, so go straight to the next state.
            if (expiryBooks.isEmpty()) {
                updatePermissionState()
                this.cancel("no longer required!")
                return@launch
            }

            // Drops the expired entries from the list that is saved at the end.
            updatedMyBooks.removeAll(expiryBooks)


            expiryBooks.forEach {
                // sku and userData must be non-null here; the !! operators throw otherwise.
                val sku = it.sku!!
                preferencesManager.resetBookStatus(sku, userData!!)
                when {
                    "eBook".equals(it.format, ignoreCase = true) -> {

                        val userName = userData?.userName

                        // Bookmark keys are userName + sku + a format suffix, e.g. user "u1" and
                        // sku "B7" give "u1B7ebook".
                        ebookDao.deleteBookMarkByPrimaryKey("${userName}${sku}ebook")
                        bookMarksDao.updateLastOpenedPage(
                            userName!!,
                            sku
                        )

                        // true selects the eBook paths; the audiobook branch passes false to the
                        // same helpers.
                        val licenseFileLocation = BookStorage.getLicensePath(sku, true, context)
                        val fileLicense = File(licenseFileLocation)
                        val epubLocation = BookStorage.getEpubPath(sku, true, context)
                        val epubLicense = File(epubLocation)

                        if (fileLicense.exists())
                            fileLicense.delete()
                        if (epubLicense.exists())
                            epubLicense.delete()
                    }

                    "pdf".equals(it.format, ignoreCase = true) -> {
                        val licenseFileLocation = BookStorage.getPdfLicensePath(sku, context)
                        val fileLicense = File(licenseFileLocation)
                        val fileLocation = BookStorage.getPdfPath(sku, context)
                        val file = File(fileLocation)
                        if (fileLicense.exists())
                            fileLicense.delete()
                        if (file.exists())
                            file.delete()
                    }

                    else -> {

                        // Any format other than eBook or pdf, including null, is handled as an
                        // audiobook.
                        val userName = userData?.userName

                        bookMarksDao.clearBookmarks("${userName}${sku}audiobook")

                        val licenseFileLocation = BookStorage.getLicensePath(sku, false, context)
                        val fileLicense = File(licenseFileLocation)
                        val epubLocation = BookStorage.getEpubPath(sku, false, context)
                        val epubLicense = File(epubLocation)

                        if (fileLicense.exists())
                            fileLicense.delete()
                        if (epubLicense.exists())
                            epubLicense.delete()

                    }
                }
            }

            // Persists the shortened list, then publishes the next state and ends the coroutine.
            preferencesManager.saveMyBooks(myBooks = updatedMyBooks)
            updatePermissionState()
            this.cancel("no longer required!")
        }
    }


    fun loadUserData() {
        viewModelScope.launch(dispatchers.io) {
            // Passing this coroutine's scope lets the collector cancel the collection after the
            // first handled value.
            preferencesFlow.collect(PreferencesCollector(this@SplashScreenViewModel, this))
        }
    }

    /**
     * Screen destinations published through conversion.
     */
    sealed class SplashState {
        object Initial : SplashState()
        object LoggedIn : SplashState()
        object LoggedOut : SplashState()
        object NotificationPermissionRequired : SplashState()
    }
}
