/*
 * Loads banner, book detail and category data through AppRepository and reports every outcome as a
 * DiscoverState written into one MutableStateFlow, which the UI reads as conversion. loadUserData
 * must run first: its PreferencesCollector fills token, userData, sortOrder and categories, which
 * the fetches read. Each fetch checks the network first. When offline, banner and details emit
 * MessageState, while categories fall back to whatever list is already held. Category groups can
 * be re-sorted by title or by author, and the chosen order is written back as the sort key.
 */
package uk.co.welvonia.glassboxx.app_screens.discover_screen.viewmodel

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.model.AttributeGroup
import uk.co.welvonia.glassboxx.model.CustomAttribute
import uk.co.welvonia.glassboxx.model.BannerModel
import uk.co.welvonia.glassboxx.model.BookDetailsModel
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.binding.FragmentDiscoverBinding
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.dialogs.TokenPreferences
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.preferences.UserData
import uk.co.welvonia.glassboxx.repository.AppRepository
import java.util.Collections
import java.util.Comparator
import java.util.Locale

class DiscoverViewModel(
    private val repository: AppRepository,
    private val dispatchers: DispatcherProvider,
    private val preferencesManager: PreferencesManager,
    private val context: Context
) : ViewModel() {

    var containerView: ViewGroup? = null
    /**
     * getBanner asserts this with !!, so it must be set to a non-null key before that call.
     */
    var dataKey : String? = ""
    /**
     * Stays empty until the preferences flow emits, so fetches made earlier send an empty token.
     */
    var token : String = ""
    var searchText : String = ""
    /**
     * If this is null, getCustomCategoryData matches neither Resource branch and the state stays
     * at CategoryLoadingState.
     */
    var categoryId : String? =""
    var filter: FragmentDiscoverBinding? = null
    var userData : UserData? = null
    var categories : ArrayList<AttributeGroup>? = null
    /**
     * Scratch list for the sorting loops; after a sort it holds the last group's sorted books.
     */
    var bookList :  List<MyBookResponseModel>? = null
    /**
     * 1 selects title sorting in getCustomCategoryData; any other value falls through to the
     * stored "sortKey" check.
     */
    var sortOrder : Int? = 0
    var productInfo : BannerModel? = null
    /**
     * Rebuilt from scratch on every successful category fetch that sorts.
     */
    var resultCategories: List<AttributeGroup> = ArrayList()

    val preferencesFlow: Flow<UserData>

    /**
     * StateFlow keeps only the latest value and drops a value equal to the current one, so a
     * repeated LoadingState object is not re-emitted and quick successive writes may be seen only
     * as the last.
     */
    private val uiState = MutableStateFlow<DiscoverState>(DiscoverState.IdleState)
    val conversion: StateFlow<DiscoverState> = uiState

    init {
        preferencesFlow = preferencesManager.preferencesFlow
    }

    // Case-insensitive ordering by book name
    var titleComparator: Comparator<MyBookResponseModel> =
        Comparator { p1, p2 ->
            val o1 = p1?.name!!.uppercase(Locale.getDefault())
            val o2 = p2?.name!!.uppercase(Locale.getDefault())
            // Both names are upper-cased first, so "apple" vs "Banana" compares "APPLE" with
            // "BANANA" and returns a negative value.
            o1.compareTo(o2)
        }
    var nameComparator: Comparator<MyBookResponseModel> = NameComparator()

    // Orders by author, books without an author go last
    private class NameComparator : Comparator<MyBookResponseModel> {
        override fun compare(p1: MyBookResponseModel?, p2: MyBookResponseModel?): Int {
            val o1 = p1?.author
            val o2 = p2?.author
            // Example: authors "b" and null give -1, so "b" sorts first; two nulls give 0.
            if (o1 != null && o2 != null)
                return (o1.compareTo(o2))
            else if (o1 == o2)
                return 0
            else if (o1 == null)
                return 1
            else
                return -1

        }
    }

    /**
     * The result is written to uiState from the io dispatcher, which StateFlow allows from any
     * thread.
     */
    fun getBanner(){
        if (BookStorage.isNetworkAvailable(context)) {
            viewModelScope.launch(dispatchers.io) {
                // Resource values other than Error and Success reach the empty else branch and
                // leave the state unchanged.
                when (val res = repository.getBanner(dataKey!!, token)) {
                    is Resource.Error -> uiState.value = DiscoverState.ErrorState(res.message!!)
                    is Resource.Success -> {
                        try {
                            // A null data payload throws here and is reported as the generic error
                            // message instead of ProductInfoState.
                            productInfo = res.data!!
                            uiState.value = DiscoverState.ProductInfoState(res.data)
                        } catch (e: Exception) {
                            Log.e("failure", e.localizedMessage ?: e.toString())
                            uiState.value = DiscoverState.ErrorState(context.getString(R.string.an_error_occurred))
                        }
                    }
                    else -> {}
                }
            }
        } else{
            uiState.value = DiscoverState.MessageState(context.getString(R.string.no_internet_msg))
        }
    }

    fun getBookDetails(sku: String){
        // Set before the network check, so when offline the UI sees LoadingState followed by
        // MessageState.
        uiState.value = DiscoverState.LoadingState
        // Example: sku "ABC" and userName "user1" give "rest/V1/customProducts/ABC/email/user1". A
        // null userData puts the text "null" in the path, because string concatenation prints null
        // that way.
        val custUrl = "rest/V1/customProducts/"+sku+"/email/"+userData?.userName
        if (BookStorage.isNetworkAvailable(context)) {
            viewModelScope.launch(dispatchers.io) {
                when (val res = repository.getBookDetails(custUrl, token)) {
                    is Resource.Error -> uiState.value = DiscoverState.FailureState(res.message!!)
                    is Resource.Success -> {
                        try {
                            // Book details without a "book_info" attribute are treated as empty
                            if (UApplication.isPaginationEnabled()) {
                                val attributesList: List<CustomAttribute> =
                                    res.data!!.customAttributes!!
                                var bookInfo : String? = ""
                                // If several attributes have the code "book_info", the last one's
                                // value wins.
                                for (item in attributesList) {
                                    if (item.attributeCode == "book_info") {
                                        bookInfo = item.value
                                    }
                                }

                                // A null value, an empty string or the literal "[]" all count as
                                // no book information.
                                if (bookInfo.isNullOrEmpty() || bookInfo == "[]") {
                                    uiState.value = DiscoverState.EmptyResultState(context.getString(R.string.error_gb_010))
                                } else{
                                    uiState.value = DiscoverState.BookDetailsState(res.data)
                                }
                            } else{
                                uiState.value = DiscoverState.BookDetailsState(res.data!!)
                            }
                        } catch (e: Exception) {
                            Log.e("failure", e.localizedMessage ?: e.toString())
                            uiState.value = DiscoverState.EmptyResultState(context.getString(R.string.an_error_occurred))
                        }
                    }
                    else -> {}
                }
                // Cancels only this launched job, after its state has already been set;
                // viewModelScope itself stays active.
                this.cancel("no longer required!")
            }
        } else{
            uiState.value = DiscoverState.MessageState(context.getString(R.string.no_internet_msg))
        }
    }

    fun loadUserData(){
        viewModelScope.launch(dispatchers.io) {
            // Collection runs until the flow completes or viewModelScope is cancelled, and each
            // emission overwrites the cached fields.
            preferencesFlow.collect(PreferencesCollector(this@DiscoverViewModel))
        }
    }

    fun getCustomCategoryData(){
        if (BookStorage.isNetworkAvailable(context)) {
            uiState.value = DiscoverState.CategoryLoadingState
            viewModelScope.launch(dispatchers.io) {
                when (val result = categoryId?.let { repository.getCustomCategoryData(it,token) }) {
                    is Resource.Error -> uiState.value = DiscoverState.FailureState(result.message!!)
                    is Resource.Success -> {
                        // categories and attributeGroupList are the same list object, so the
                        // removal below also changes categories.
                        val attributeGroupList = result.data!!
                        categories = attributeGroupList
                        // The match is case-sensitive, and only the first group whose key contains
                        // "Featured" is removed.
                        val featuredList = attributeGroupList.filter { it.key.contains("Featured") }
                        if (featuredList.isNotEmpty()) {
                            attributeGroupList.remove(featuredList[0])
                        }
                        // The pruned but unsorted list is saved, whatever sorting happens
                        // afterwards.
                        preferencesManager.saveCustomCategories(attributeGroupList)
                        // The unsorted list is emitted first and may be replaced straight away by
                        // a sorted one below.
                        uiState.value = DiscoverState.CategoriesState(attributeGroupList, sortOrder ?: 0)
                        resultCategories = ArrayList()
                        // The title sort depends on the sortOrder field, but the author sort reads
                        // the stored "sortKey". For any other combination, the unsorted emission
                        // stands.
                        if (sortOrder == 1) {
                            val category = categories!!
                            for (i in category.indices) {
                                // Each group gets a fresh list so that every new AttributeGroup
                                // owns its own sorted copy.
                                bookList = ArrayList<MyBookResponseModel>()
                                (bookList as ArrayList<MyBookResponseModel>).clear()
                                // Logs the size of the first group on every pass, not the size of
                                // the current group.
                                Log.d("Category value size", categories!![0].values?.size.toString())
                                (bookList as ArrayList<MyBookResponseModel>).addAll(categories!![i].values!!)
                                Collections.sort(bookList, titleComparator)
                                val name = categories!![i].key
                                val res = AttributeGroup(name, bookList as ArrayList<MyBookResponseModel>)
                                (resultCategories as ArrayList<AttributeGroup>).add(res)
                            }
                            uiState.value = DiscoverState.CategoriesState(resultCategories,1)
                            // Stores the applied order so that later offline loads report it.
                            preferencesManager.saveSortKey(1)
                        } else if(TokenPreferences.readInt(context,"sortKey") == 2){
                            val category = categories!!
                            for (i in category.indices) {
                                bookList = ArrayList<MyBookResponseModel>()
                                (bookList as ArrayList<MyBookResponseModel>).clear()
                                Log.d("Category value size", categories!![0].values?.size.toString())
                                (bookList as ArrayList<MyBookResponseModel>).addAll(categories!![i].values!!)
                                Collections.sort(bookList, nameComparator)
                                val name = categories!![i].key
                                val res = AttributeGroup(name, bookList as ArrayList<MyBookResponseModel>)
                                (resultCategories as ArrayList<AttributeGroup>).add(res)
                            }
                            uiState.value = DiscoverState.CategoriesState(resultCategories, 2)
                            preferencesManager.saveSortKey(2)
                        }
                    }
                    else -> {}
                }
            }
        } else{
            // No CategoryLoadingState is set on this path. Cached categories from preferences or
            // from an earlier fetch are re-emitted with the stored sort key.
            viewModelScope.launch(dispatchers.io) {
                categories?.let {
                    uiState.value = DiscoverState.CategoriesState(it,
                        TokenPreferences.readInt(context,"sortKey"))
                }?: kotlin.run {
                    uiState.value = DiscoverState.MessageState(context.getString(R.string.no_internet_msg))
                }
            }

        }
    }

    /**
     * Copies each emitted UserData into the view model. Because customCategories replaces
     * categories, a later preferences emission can overwrite categories that were fetched from the
     * network.
     */
    class PreferencesCollector(private val viewModel: DiscoverViewModel) :
        FlowCollector<UserData> {
        override suspend fun emit(value: UserData) {
            viewModel.userData = value
            viewModel.token = value.token
            viewModel.sortOrder = value.sortKey
            viewModel.categories = value.customCategories
        }

    }

    /**
     * Suspending, so callers need a coroutine; getCustomCategoryData calls the manager directly
     * instead.
     */
    suspend fun saveSortKey(key: Int){
        preferencesManager.saveSortKey(key)
    }

    /**
     * The state subclasses are plain classes rather than data classes, so each new instance is a
     * distinct StateFlow value even when its contents repeat.
     */
    sealed class DiscoverState{
        class ErrorState(val error: String) : DiscoverState()
        class ProductInfoState(val result: BannerModel) : DiscoverState()
        class BookDetailsState(val result: BookDetailsModel) : DiscoverState()
        class EmptyResultState(val error: String) : DiscoverState()
        class FailureState(val error: String) : DiscoverState()
        /**
         * sortOrder is 1 for title order and 2 for author order; other values mean the list was
         * left unsorted or came from the stored key.
         */
        class CategoriesState(val result: List<AttributeGroup> ,val sortOrder: Int) : DiscoverState()
        class MessageState(val message: String) : DiscoverState()
        object CategoryLoadingState : DiscoverState()
        object LoadingState : DiscoverState()
        object IdleState : DiscoverState()
    }

}
