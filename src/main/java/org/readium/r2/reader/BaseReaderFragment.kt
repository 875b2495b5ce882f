/*
 * Base fragment for a reader screen: it owns the view binding, builds the reader's options menu,
 * and turns menu choices into navigator or view-model actions. Subclasses supply model and
 * navigator, which onCreate, the menu handler and onStop all read, so both must be usable before
 * onCreate runs. Bookmarking goes through a dialog that hands a name and a locator to the bookmark
 * view model, and both that model's event flow and the reader model's feedback channel end in
 * toasts. On stop the current locator is saved as JSON progression and, for an EpubActivity host,
 * also as the last opened page keyed by sku.
 */
package org.readium.r2.reader

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect
import org.readium.r2.epub.EpubActivity
import org.readium.r2.navigator.Navigator
import org.readium.r2.outline.BookMarksViewModel
import org.readium.r2.shared.publication.Locator
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.binding.ReaderFragmentBinding

@AndroidEntryPoint
abstract class BaseReaderFragment : Hilt_BaseReaderFragment() {
    
    /**
     * Scoped to this fragment; its bookIsbn is filled in onViewCreated only when the host is an
     * EpubActivity.
     */
    private val bookMarkViewModel: BookMarksViewModel by viewModels()

    protected abstract var model: ReaderViewModel
    protected abstract var navigator: Navigator

    private var _binding: ReaderFragmentBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException.
     */
    val binding get() = _binding!!

    @SuppressLint("InflateParams")
    fun bookMarkPopUp(value:Locator){
        val view=LayoutInflater.from(requireActivity()).inflate(R.layout.add_book_mark, null)

        val builder= AlertDialog.Builder(requireActivity())
        builder.setView(view)
        
        val bookMarkName=view.findViewById<EditText>(R.id.bookMarkText)
        val okButton = view.findViewById<Button>(R.id.ok)
        val cancelButton = view.findViewById<Button>(R.id.cancel)

        val dialog = builder.create()
        
        cancelButton.setOnClickListener {dialog.cancel()}

        okButton.setOnClickListener {
            // An empty name keeps the dialog open and shows a toast; any non-empty text, checked
            // by length alone, is accepted.
            if(bookMarkName.text.isEmpty()){
                Toast.makeText(requireActivity(), "Please enter bookmark name", Toast.LENGTH_SHORT).show()
            }else{
                // Saves the locator given when the dialog was opened, not the position at click
                // time; success or failure comes back through the flow collected in
                // listenBookMarkEvents.
                bookMarkViewModel.addBookMark(value,bookMarkName.text.toString())
                dialog.cancel()
            }
        }

        dialog.show()
    }

    fun go(locator: Locator, animated: Boolean): Boolean {
        // Returns the navigator's own result for the jump.
        return navigator.go(locator, animated)
    }

    fun listenBookMarkEvents() {
        // launchWhenStarted pauses collection while the fragment is below STARTED, so these toasts
        // appear only while it is visible; onCreate calls this once per fragment instance.
        lifecycleScope.launchWhenStarted {
            bookMarkViewModel.conversion.collect{event->
                when(event){
                    is BookMarksViewModel.BookMarksEvent.BookMarkAdded -> {
                        Toast.makeText(requireActivity(),
                            getString(R.string.bookmark_added),
                            Toast.LENGTH_SHORT).show()
                    }
                    is BookMarksViewModel.BookMarksEvent.BookMarkAddFailed -> {
                        Toast.makeText(requireActivity(),
                            getString(R.string.unable_add_bookmark),
                            Toast.LENGTH_SHORT).show()
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)

        super.onCreate(savedInstanceState)

        // A BookmarkFailed event shows bookmark_exists, and any other feedback event shows
        // bookmark_added.
        model.fragmentChannel.receive(this) { event ->
            val message = when (event) {
                is ReaderViewModel.FeedbackEvent.BookmarkFailed ->
                    R.string.bookmark_exists
                else ->
                    R.string.bookmark_added
            }

            Toast.makeText(requireContext(), getString(message), Toast.LENGTH_SHORT).show()
        }

        // Loads saved bookmark data before listenBookMarkEvents starts collecting events.
        bookMarkViewModel.loadUserData()
        listenBookMarkEvents()
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_reader, menu)
        val drm = menu.findItem(R.id.drm)
        // The DRM item is hidden for every host activity.
        drm.isVisible = false

        // A VisualReaderActivity host also loses the table-of-contents and bookmark items.
        if(requireActivity() is VisualReaderActivity) {
            val toc = menu.findItem(R.id.toc)
            toc.isVisible = false
            
            val bookmark = menu.findItem(R.id.bookmark)
            bookmark.isVisible = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ReaderFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        @Suppress("DEPRECATION")
        setMenuVisibility(!hidden)
        requireActivity().invalidateOptionsMenu()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.bookmark -> {
                // Opens the naming dialog for the navigator's current position.
                bookMarkPopUp(navigator.currentLocator.value)
                true
            }
            R.id.drm -> {
                model.channel.send(ReaderViewModel.Event.OpenDrmManagementRequested)
                true
            }
            R.id.toc -> {
               // An EpubActivity host hides its seek bar before the outline is requested.
               if (requireActivity() is EpubActivity) {
                   (requireActivity() as EpubActivity).hideSeekBar()
               }
                model.channel.send(ReaderViewModel.Event.OpenOutlineRequested)
                true
            }
            else ->
                false
        }
    }

    override fun onStop() {
        // Both saves serialize the same current locator to a JSON string; for an EpubActivity host
        // the last page is also stored under its sku.
        model.saveProgression(navigator.currentLocator.value.toJSON().toString())
        if (requireActivity() is EpubActivity) {
            bookMarkViewModel.saveLastOpenPage(
                navigator.currentLocator.value.toJSON().toString(),
                (requireActivity() as EpubActivity).sku
            )
        }

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (requireActivity() is EpubActivity) {
            // Only an EpubActivity host supplies the sku used as bookIsbn; other hosts leave it
            // unset.
            bookMarkViewModel.bookIsbn = (requireActivity() as EpubActivity).sku
        }
    }
}
