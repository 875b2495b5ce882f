/*
 * Maps data-binding layouts to their binding classes in two steps: INTERNAL_LAYOUT_ID_LOOKUP first
 * turns a resource layout id into a small local id, then getDataBinder switches on that id and
 * checks the root view's tag before building the binding. getLayoutId and convertBrIdToString
 * answer the reverse lookups, from tag to layout and from BR id to variable name.
 * collectDependencies adds the base-adapters mapper to be consulted alongside this one.
 */
package uk.co.welvonia.glassboxx;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.welvonia.glassboxx.binding.CatalogDetailBinding;
import uk.co.welvonia.glassboxx.binding.BookshelfItemBinding;
import uk.co.welvonia.glassboxx.binding.CatalogCardBinding;
import uk.co.welvonia.glassboxx.binding.CatalogItemBinding;
import uk.co.welvonia.glassboxx.binding.FragmentBookshelfBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to mean
   * a layout this mapper does not know.
   */
  private static final int LAYOUT_FRAGMENTBOOKSHELF = 1;

  private static final int LAYOUT_FRAGMENTCATALOGDETAIL = 2;

  private static final int LAYOUT_ITEMRECYCLEBOOK = 3;

  private static final int LAYOUT_ITEMRECYCLECATALOG = 4;

  private static final int LAYOUT_ITEMRECYCLECATALOGLIST = 5;

  /**
   * Each of the five layouts must be entered both here and in LAYOUT_IDS and must have a case in
   * getDataBinder; a layout left out of this table is treated as unknown and gets no binding.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bookshelf, LAYOUT_FRAGMENTBOOKSHELF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_catalog_detail, LAYOUT_FRAGMENTCATALOGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recycle_book, LAYOUT_ITEMRECYCLEBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recycle_catalog, LAYOUT_ITEMRECYCLECATALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recycle_catalog_list, LAYOUT_ITEMRECYCLECATALOGLIST);
  }

  /** Variable names by BR id: the ids the bindings use (0 is every property). */
  private static final String[] BR_KEYS = {"_all", "book", "catalog", "publication", "viewModel"};

  /** Layout ids by the root tag of a binding layout, layout/<name>_0. */
  private static final Map<String, Integer> LAYOUT_IDS = new HashMap<String, Integer>(5);

  static {
    LAYOUT_IDS.put("layout/fragment_bookshelf_0", R.layout.fragment_bookshelf);
    LAYOUT_IDS.put("layout/fragment_catalog_detail_0", R.layout.fragment_catalog_detail);
    LAYOUT_IDS.put("layout/item_recycle_book_0", R.layout.item_recycle_book);
    LAYOUT_IDS.put("layout/item_recycle_catalog_0", R.layout.item_recycle_catalog);
    LAYOUT_IDS.put("layout/item_recycle_catalog_list_0", R.layout.item_recycle_catalog_list);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is never looked up. For example "layout/item_recycle_book_0" gives
    // R.layout.item_recycle_book, while null or an unlisted tag gives 0.
    Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
    return id == null ? 0 : id;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The bounds check keeps out-of-range ids from throwing: 4 gives "viewModel", while 5 or -1
    // gives null.
    return localId >= 0 && localId < BR_KEYS.length ? BR_KEYS[localId] : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base-adapters mapper is returned so that its layouts and variables are resolved as well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout ids read back as 0 and fall through to null. For example,
    // R.layout.item_recycle_catalog becomes 4 and reaches the CatalogCardBinding case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag has the form layout/<name>_0; an untagged root throws RuntimeException instead of
      // being bound.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTBOOKSHELF: {
          // A known layout id whose root carries any other tag throws IllegalArgumentException
          // naming the received tag, so layout id and tag must agree.
          if ("layout/fragment_bookshelf_0".equals(tag)) {
            return new FragmentBookshelfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bookshelf is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCATALOGDETAIL: {
          if ("layout/fragment_catalog_detail_0".equals(tag)) {
            return new CatalogDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_catalog_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECYCLEBOOK: {
          if ("layout/item_recycle_book_0".equals(tag)) {
            return new BookshelfItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recycle_book is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECYCLECATALOG: {
          if ("layout/item_recycle_catalog_0".equals(tag)) {
            return new CatalogCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recycle_catalog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECYCLECATALOGLIST: {
          if ("layout/item_recycle_catalog_list_0".equals(tag)) {
            return new CatalogItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recycle_catalog_list is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout only the first view's tag is checked, and a missing tag throws; in every
    // other case the result is null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
