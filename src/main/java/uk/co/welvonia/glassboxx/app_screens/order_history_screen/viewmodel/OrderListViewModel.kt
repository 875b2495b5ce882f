/*
 * Loads a signed-in user's order list and the details of one order from the REST repository, and
 * reports progress and results through a single StateFlow of UiState. loadUserData reads the
 * stored preferences once, keeps the user data and token, and then starts loadOrderList. Each
 * loader first checks connectivity, then sets a loading state and fetches on the IO dispatcher.
 * The result becomes an Error, ListLoaded or DetailLoaded state. Both loaders build their paths
 * from userData and send token, so they depend on loadUserData having filled these in first.
 */
package uk.co.welvonia.glassboxx.app_screens.order_history_screen.viewmodel

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.binding.OrderHistoryBinding
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.orders.OrderDetail
import uk.co.welvonia.glassboxx.orders.OrderModel
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.preferences.UserData
import uk.co.welvonia.glassboxx.repository.AppRepository

@Suppress("UNCHECKED_CAST")
class OrderListViewModel(
    private val repository: AppRepository,
    private val dispatchers: DispatcherProvider,
    private val preferencesManager: PreferencesManager,
    private val context: Context
) : ViewModel() {

    /**
     * Only this class writes the state, and observers read the same flow through conversion as a
     * read-only StateFlow.
     */
    private val state = MutableStateFlow<UiState>(UiState.Idle)
    val conversion: StateFlow<UiState> = state

    val preferencesFlow = preferencesManager.preferencesFlow

    var viewContainer: ViewGroup? = null

    var adapter: OrderHistoryBinding? = null
    var userData: UserData? = null
    /**
     * Holds the value of UApplication.getServerUrl() until loadUserData replaces it with the
     * stored user token. It is sent as the token argument of every repository call.
     */
    var token = UApplication.getServerUrl()

    /**
     * Separate loading states for the list and for the details let observers tell which request is
     * pending.
     */
    sealed class UiState {
        object Idle : UiState()
        object LoadingDetails : UiState()
        object LoadingList : UiState()
        class Error(val error: String) : UiState()
        class NoInternet(val message: String) : UiState()
        class DetailLoaded(val result: OrderDetail) : UiState()
        class ListLoaded(val result: List<OrderModel>) : UiState()
    }

    fun loadOrderList() {
        val path = "rest/V1/customOrderListing/${userData?.userName}"
        // Without a network, no request is launched and the state goes straight to NoInternet.
        if (BookStorage.isNetworkAvailable(context)) {
            state.value = UiState.LoadingList
            viewModelScope.launch(dispatchers.io) {
                val result = repository.getOrderList(path, token)
                if (result is Resource.Error) {
                    state.value = UiState.Error(result.message!!)
                } else {
                    if (result is Resource.Success) {
                        // If data is null, the !! below throws, and the exception is reported as
                        // the generic error string. A Resource that is neither Error nor Success
                        // leaves the state at LoadingList.
                        try {
                            val res: List<OrderModel> = result.data!!
                            state.value = UiState.ListLoaded(res)
                        } catch (e: Exception) {
                            Log.e("failure", e.localizedMessage ?: e.toString())
                            state.value = UiState.Error(context.getString(R.string.an_error_occurred))
                        }
                    }
                }

            }
        } else {
            state.value = UiState.NoInternet(context.getString(R.string.no_internet_msg))
        }
    }

    fun loadOrderDetails(glassboxxOrderId: String) {

        // For example, userName "jo" and order id "42" give
        // "rest/V1/customOrderDetail/jo/orderId/42".
        val path = "rest/V1/customOrderDetail/${userData?.userName}/orderId/$glassboxxOrderId"
        if (BookStorage.isNetworkAvailable(context)) {
            state.value = UiState.LoadingDetails
            viewModelScope.launch(dispatchers.io) {
                val result = repository.getOrderDetail(path, token)
                if (result is Resource.Error) {
                    state.value = UiState.Error(result.message!!)
                } else {
                    if (result is Resource.Success) {
                        try {
                            val res: OrderDetail = result.data!!
                            state.value = UiState.DetailLoaded(res)

                        } catch (e: Exception) {
                            Log.e("failure", e.localizedMessage ?: e.toString())
                            state.value = UiState.Error(context.getString(R.string.an_error_occurred))
                        }
                    }
                }

            }
        } else {
            state.value = UiState.NoInternet(context.getString(R.string.no_internet_msg))
        }
    }

    /**
     * Reads the first emitted preferences, stores the user data and its token, and starts the
     * order list load from inside the IO coroutine.
     */
    fun loadUserData() {
        viewModelScope.launch(dispatchers.io) {
            preferencesFlow.collect { it ->
                userData = it
                token = userData!!.token
                // Runs after token is assigned, so the list request already carries the user's
                // token.
                loadOrderList()
                // Stops only this collecting coroutine once the user data has been read
                cancel("no longer needed")
            }
        }
    }

}
