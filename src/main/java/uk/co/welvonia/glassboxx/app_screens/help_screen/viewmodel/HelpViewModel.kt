/*
 * Loads a help content page for a seller and exposes each step as a HelpState through a StateFlow
 * for the screen to observe. getHelpInfo first publishes Loading, then checks connectivity. When
 * offline it publishes Message2 at once; otherwise it fetches the page on the IO dispatcher and
 * publishes Content or Error. Only the view model writes the mutable flow, and observers see the
 * read-only view.
 */
package uk.co.welvonia.glassboxx.app_screens.help_screen.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.model.content.ContentModel
import uk.co.welvonia.glassboxx.repository.AppRepository
import uk.co.welvonia.glassboxx.dialogs.BookStorage

class HelpViewModel(
    private val repository: AppRepository,
    private val dispatchers: DispatcherProvider,
    private val context: Context
) : ViewModel() {

    private val _conversion = MutableStateFlow<HelpState>(HelpState.Idle)
    val conversion: StateFlow<HelpState> = _conversion

    fun getHelpInfo(sellerId: String) {
        _conversion.value = HelpState.Loading
        if (BookStorage.isNetworkAvailable(context)) {
            viewModelScope.launch(dispatchers.io) {
                // The seller id is placed directly into the request path, so seller 42 requests
                // rest/V1/cmsPageCustom/42.
                when (val response = repository.getHelpInfo("rest/V1/cmsPageCustom/$sellerId")) {
                    is Resource.Error -> _conversion.value = HelpState.Error(response.message!!)
                    is Resource.Success -> {
                        // A Success without data makes the non-null assertion throw, and the catch
                        // turns that into the generic error message instead of a crash.
                        try {
                            _conversion.value = HelpState.Content(response.data!!)
                        } catch (e: Exception) {
                            _conversion.value =
                                HelpState.Error(context.getString(R.string.an_error_occurred))

                        }

                    }
                }
            }
        } else {
            _conversion.value =
                HelpState.Message2(context.getString(R.string.no_internet_msg))
        }
    }

    sealed class HelpState {
        object Idle : HelpState()
        object Loading : HelpState()
        class Message2(val message: String) : HelpState()
        class Content(val result: ContentModel) : HelpState()
        class Error(val error: String) : HelpState()
    }
}
