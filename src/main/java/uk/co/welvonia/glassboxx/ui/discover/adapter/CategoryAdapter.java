package uk.co.welvonia.glassboxx.ui.discover.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import kotlin.jvm.internal.Reflection;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.welvonia.glassboxx.UApplication;
import uk.co.welvonia.glassboxx.binding.CategoryCellBinding;
import uk.co.welvonia.glassboxx.adapter.BookListPdfAdapter;
import uk.co.welvonia.glassboxx.model.AttributeGroup;
import uk.co.welvonia.glassboxx.dialogs.BookStorage;

/**
 * Adapter responsible for displaying horizontal book lists
 * Inherits from ListAdapter for efficient list updates
 */
public final class CategoryAdapter extends ListAdapter<AttributeGroup, CategoryAdapter.CategoryViewHolder> {

    private final BookListPdfAdapter.OnPdfBookClickListener listener;
    private final CategorySelectionListener categoryListener;
    private String className;

    /**
     * listener is handed to every per-category book adapter. categorySelectionListener may be
     * null, and See All clicks are then ignored.
     */
    public CategoryAdapter(BookListPdfAdapter.OnPdfBookClickListener listener, CategorySelectionListener categorySelectionListener) {
        super(new DiscoverDiffCallback());
        this.listener = listener;
        this.categoryListener = categorySelectionListener;

        className = String.valueOf(Reflection.getOrCreateKotlinClass(CategoryAdapter.class).getSimpleName());
    }

    /**
     * Applies theme to layout
     */
    private void applyTheme(CategoryCellBinding binding) {
        // A missing key or wrong type makes the JSON getters throw, and that is rethrown
        // unchecked, so a bad config fails the bind. Color.parseColor also throws on a malformed
        // colour string.
        try {
            // Get UI configuration
            JSONObject discoverJSONObject = UApplication.Companion.getAppConfig();

            // Apply theme based on current mode
            JSONObject currentView = BookStorage.Helper.isNightMode(binding.getRoot().getContext()) ?
                    discoverJSONObject.getJSONObject("darkMode") :
                    discoverJSONObject.getJSONObject("lightMode");

            // Apply theme to UI elements
            JSONObject discoverScreen = currentView.getJSONObject("discoverScreen");
            // The config must hold darkMode or lightMode, then discoverScreen, then title and
            // seeAllLink.
            JSONObject titleLink = discoverScreen.getJSONObject("title");
            JSONObject seeAllLink = discoverScreen.getJSONObject("seeAllLink");

            // Set category title appearance
            binding.categoryTitle.setTextSize(titleLink.getInt("textSize"));
            binding.categoryTitle.setTextColor(Color.parseColor(titleLink.getString("textColor")));

            // Set See All link appearance
            binding.seeAllLink.setTextColor(Color.parseColor(seeAllLink.getString("textColor")));

        } catch (JSONException e) {
            // Propagate unchecked, as the binding callers cannot declare it
            throw sneakyThrow(e);
        }
    }

    /**
     * Throws the checked exception unchanged without declaring it. It never returns; the return
     * type only lets callers write "throw sneakyThrow(e)" so the compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create view for each category item
        return new CategoryViewHolder(CategoryCellBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // Get category item at current position
        AttributeGroup currentItem = getItem(position);

        // Bind category data to view holder
        holder.bind(currentItem);
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final CategoryCellBinding binding;

        public CategoryViewHolder(CategoryCellBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            // Handle See All link click
            binding.seeAllLink.setOnClickListener(v -> {
                // Get clicked category position
                int position = getAdapterPosition();
                // NO_POSITION occurs while the row is being removed or before layout, so the click
                // is dropped.
                if (position != RecyclerView.NO_POSITION) {
                    AttributeGroup book = getItem(position);
                    if (categoryListener != null) {
                        categoryListener.onCategoryClick(book);
                    }
                }
            });
        }

        /**
         * Binds category data to view holder
         */
        public void bind(AttributeGroup attributeGroup) {
            CategoryCellBinding binding = this.binding;

            binding.categoryTitle.setText(attributeGroup.getKey());

            // An empty group gets only its title and theme; its inner list is cleared.
            if (!attributeGroup.getValues().isEmpty()) {
                // Create books adapter for current category
                BookListPdfAdapter bookListPdfAdapter = new BookListPdfAdapter(listener);
                binding.categoryBookList.setAdapter(bookListPdfAdapter);
                binding.categoryBookList.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext(), LinearLayoutManager.HORIZONTAL, false));
                // The inner list's size does not change with its contents.
                binding.categoryBookList.setHasFixedSize(true);
                bookListPdfAdapter.submitList(attributeGroup.getValues());
            } else {
                binding.categoryBookList.setAdapter(null);
            }

            // Apply theme styling
            applyTheme(binding);
        }
    }

    /**
     * DiffUtil callback for efficient list updates
     */
    public static final class DiscoverDiffCallback extends DiffUtil.ItemCallback<AttributeGroup> {

        /**
         * The key is the identity, so a renamed category diffs as a removal plus an insertion.
         */
        @Override
        public boolean areItemsTheSame(AttributeGroup oldItem, AttributeGroup newItem) {
            // Compare items by category title
            return Objects.equals(oldItem.getKey(), newItem.getKey());
        }

        /**
         * Relies on AttributeGroup.equals; without an override, each new instance counts as
         * changed.
         */
        @Override
        public boolean areContentsTheSame(AttributeGroup oldItem, AttributeGroup newItem) {
            // Compare complete item contents
            return oldItem.equals(newItem);
        }
    }

    /**
     * Interface for category selection callbacks
     */
    public interface CategorySelectionListener {
        void onCategoryClick(AttributeGroup category);
    }
}
