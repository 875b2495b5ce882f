/*
 * Shows downloaded books in a RecyclerView, each row with a checkbox, cover, seller logo, size in
 * megabytes and a format icon. ListAdapter diffs submitted lists with DownloadDiffCallback,
 * onBindViewHolder passes each item to DownloadViewHolder.bind, and bind ends by calling
 * bindDownloadInfo to style the row from the app config. Checkbox and row taps report the item and
 * its new checked state to the listener. In this class only setAllSelected changes the model's
 * checked flag: it sets it on every item in the current list and redraws all rows.
 */
package uk.co.welvonia.glassboxx.ui.downloads.adapter;

import uk.co.welvonia.glassboxx.di.AppModule;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.Objects;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.welvonia.glassboxx.UApplication;
import uk.co.welvonia.glassboxx.binding.DownloadItemBinding;
import uk.co.welvonia.glassboxx.model.MyBookResponseModel;
import uk.co.welvonia.glassboxx.dialogs.BookStorage;

/**
 * Adapter responsible for displaying downloaded books list
 * Handles book selection, theme application, and UI binding
 */
public final class DownloadsAdapter extends ListAdapter<MyBookResponseModel, DownloadsAdapter.DownloadViewHolder> {
    /**
     * May be null; the click handlers then report nothing.
     */
    private final DownloadSelectionListener listener;
    private boolean allSelected = false;

    /**
     * Listener interface for selection changes
     */
    public interface DownloadSelectionListener {
        void onSelectionChanged(MyBookResponseModel book, boolean isSelected);
    }

    public DownloadsAdapter(DownloadSelectionListener listener) {
        super(new DownloadDiffCallback());
        this.listener = listener;
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create view for each book item
        DownloadItemBinding binding = DownloadItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new DownloadViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        // Get book item at current position
        MyBookResponseModel currentItem = getItem(position);

        // Bind book data to view holder
        holder.bind(currentItem);
    }

    /**
     * DiffUtil callback for efficient list updates
     * Prevents full list refresh when items change
     */
    public static final class DownloadDiffCallback extends DiffUtil.ItemCallback<MyBookResponseModel> {
        /**
         * Two rows are the same book when their SKUs match; two null SKUs also match, since
         * Objects.equals treats two nulls as equal.
         */
        @Override
        public boolean areItemsTheSame(MyBookResponseModel oldItem, MyBookResponseModel newItem) {
            // Compare items by SKU (unique identifier)
            return Objects.equals(oldItem.getSku(), newItem.getSku());
        }

        @Override
        public boolean areContentsTheSame(MyBookResponseModel oldItem, MyBookResponseModel newItem) {
            // Compare complete item contents
            return oldItem.equals(newItem);
        }
    }

    /**
     * ViewHolder class for book items
     * Manages book item view and interactions
     */
    public final class DownloadViewHolder extends RecyclerView.ViewHolder {
        private final DownloadItemBinding binding;

        public DownloadViewHolder(DownloadItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            // Handle checkbox click
            binding.checkBox.setOnClickListener(view -> {
                // getAdapterPosition is NO_POSITION while the row is being removed or its layout
                // is pending, so the click is dropped rather than reading the wrong item.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    MyBookResponseModel book = getItem(position);
                    if (listener != null) {
                        // The checkbox has already toggled when onClick runs, so isChecked() gives
                        // the new state.
                        listener.onSelectionChanged(book, binding.checkBox.isChecked());
                    }
                }
            });

            // Handle item click
            binding.getRoot().setOnClickListener(view -> {
                int position = getAdapterPosition();
                // performClick toggles the box and runs the checkbox handler above, so row taps
                // and checkbox taps share one reporting path.
                if (position != RecyclerView.NO_POSITION) {
                    // Trigger checkbox click behavior
                    binding.checkBox.performClick();
                }
            });
        }

        /**
         * Binds book data to view holder
         */
        public void bind(MyBookResponseModel book) {
            DownloadItemBinding binding = this.binding;

            // Configure checkbox state
            binding.checkBox.setSelected(false);
            // Rows are recycled, so the tick is reset from the model on every bind; otherwise a
            // reused row would keep the previous book's state.
            binding.checkBox.setChecked(book.isChecked());

            // Load book cover image based on type (eBook/Audio)
            if (StringsKt.equals(book.getFormat(), "eBook", true) || StringsKt.equals(book.getFormat(), "pdf", true)) {
                // The format match ignores case, so "EBOOK" or "Pdf" show the ebook cover, and any
                // other value, null included, shows the audiobook cover. Each branch sets both
                // views' visibility, so a recycled row never shows both.
                binding.ebookImage.setVisibility(View.VISIBLE);
                binding.audiobookImage.setVisibility(View.GONE);
                // The cover path is appended straight after "catalog/product" with no separator
                // added. The seller logo below uses the custom logo when it is set and otherwise
                // the seller's own.
                Picasso.get()
                        .load(AppModule.INSTANCE.provideBaseUrl() + "pub/media/catalog/product" + book.getCoverImage())
                        .fit()
                        .centerCrop()
                        .into(binding.ebookImage);
            } else {
                binding.audiobookImage.setVisibility(View.VISIBLE);
                binding.ebookImage.setVisibility(View.GONE);
                Picasso.get()
                        .load(AppModule.INSTANCE.provideBaseUrl() + "pub/media/catalog/product" + book.getCoverImage())
                        .fit()
                        .centerCrop()
                        .into(binding.audiobookImage);
            }

            // Load seller logo
            Picasso.get()
                    .load(AppModule.INSTANCE.provideBaseUrl() + "pub/media/" + (book.getCustomSellerLogo() == null ? book.getSellerLogo() : book.getCustomSellerLogo()))
                    .fit()
                    .centerCrop()
                    .into(binding.sellerIcon);

            // Format and display file size
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            double fileSize;
            try {
                // The file size text is read as a byte count. Text that is not a number prints its
                // stack trace and shows as 0MB.
                fileSize = Double.parseDouble(book.getFileSize());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                fileSize = 0;
            }
            // Bytes are divided by 1024 twice and shown with at most two decimals: 5242880 gives
            // "5MB", 1572864 gives "1.5MB" and 1000000 gives "0.95MB".
            binding.sizeText.setText("" + decimalFormat.format((fileSize / 1024) / 1024) + "MB");

            // Store book reference in checkbox tag
            binding.checkBox.setTag(book);

            // Styling runs after the text is set and reads the config again on each bind.
            bindDownloadInfo(binding, book);
        }
    }

    /**
     * Chooses darkMode or lightMode from the app config by night mode, then its
     * downloadsScreen.item entry. It colours the size text, tints the checkbox and loads the read
     * or audio icon.
     */
    public final void bindDownloadInfo(DownloadItemBinding binding, MyBookResponseModel book) {

        try {
            // Get UI configuration
            JSONObject downloadJSONObject = UApplication.Companion.getAppConfig();

            // Apply theme based on current mode
            JSONObject currentView = BookStorage.Helper.isNightMode(binding.getRoot().getContext()) ?
                    downloadJSONObject.getJSONObject("darkMode") :
                    downloadJSONObject.getJSONObject("lightMode");

            // Apply theme to UI elements
            JSONObject discoverScreen = currentView.getJSONObject("downloadsScreen");
            JSONObject itemKey = discoverScreen.getJSONObject("item");

            itemKey.getJSONObject("title");
            JSONObject totalSize = itemKey.getJSONObject("totalSize");

            // Set total size appearance
            binding.sizeText.setTextColor(Color.parseColor(totalSize.getString("textColor")));

            androidx.core.widget.CompoundButtonCompat.setButtonTintList(binding.checkBox,
                    ColorStateList.valueOf(Color.parseColor(itemKey.getString("checkboxColor"))));

            // The configured icon name is looked up as a drawable in this app's package.
            int readIconResourceId = binding.getRoot().getContext().getResources().getIdentifier(itemKey.getString("readIcon"), "drawable", binding.getRoot().getContext().getPackageName());

            int audioIconResourceId = binding.getRoot().getContext().getResources().getIdentifier(itemKey.getString("audioIcon"), "drawable", binding.getRoot().getContext().getPackageName());

            // Uses the same case-insensitive format test as bind, so the icon matches the cover
            // shown.
            if (StringsKt.equals(book.getFormat(), "eBook", true) || StringsKt.equals(book.getFormat(), "pdf", true)) {
                Picasso.get().load(readIconResourceId).fit().centerCrop().into(binding.readAudioIcon);
            } else {
                Picasso.get().load(audioIconResourceId).fit().centerCrop().into(binding.readAudioIcon);
            }

        } catch (JSONException e) {
            // A missing key or wrong type stops styling at that point. Settings already applied
            // stay, later ones are skipped, and the row still shows its data.
            e.printStackTrace();
        }

    }

    /**
     * Selects or deselects all books
     */
    public final void setAllSelected(boolean areAllSelected) {
        // Changes the model objects in place, so each row picks up the new state when bind reads
        // isChecked().
        for (MyBookResponseModel book : this.getCurrentList()) {
            book.setChecked(areAllSelected);
        }
        // The list and its items are the same objects, so a DiffUtil pass would find nothing to
        // update. notifyDataSetChanged makes every visible row rebind.
        notifyDataSetChanged();
        allSelected = areAllSelected;
    }
}
