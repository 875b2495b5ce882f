/*
 * Adds the first book from a JSON array to the user's owned list, unless the list already holds
 * one with the same sku and format (ignoring case). It then saves the list through
 * preferencesManager and hands it to setMyBooks.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.coroutineScope
import uk.co.welvonia.glassboxx.model.MyBookResponseModel

suspend fun MyBooksViewModel.AddBookToMyBooksCoroutine(stringExtra: String) =
    coroutineScope {
        try {
            val myBooksData = Gson().fromJson<ArrayList<MyBookResponseModel>>(
                stringExtra, object : TypeToken<ArrayList<MyBookResponseModel>>() {}.type
            )
            val listMyBooks = userData?.myBooks
            // Only element 0 of the parsed array is checked and added. An empty array throws when
            // that element is read, and the exception is handled below.
            val matchFound = userData?.myBooks!!.any {
                it.sku!!.equals(myBooksData[0].sku, ignoreCase = true) &&
                    it.format!!.equals(myBooksData[0].format, ignoreCase = true)
            }
            if (matchFound) return@coroutineScope
            listMyBooks?.add(myBooksData[0])
            preferencesManager.saveMyBooks(listMyBooks!!)
            setMyBooks(listMyBooks)
            Log.e("addBookToMyBooks", myBooksData[0].toString())
        } catch (e: Exception) {
            // Any failure, such as a null userData or malformed JSON, is only logged, and nothing
            // is saved.
            Log.e("addBookToMyBooks", e.message.toString())
        }
    }
