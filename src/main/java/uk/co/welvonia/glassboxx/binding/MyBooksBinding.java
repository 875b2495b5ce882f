/*
 * Holds direct references to the views of the fragment_my_books layout so callers can reach them
 * without repeated lookups. inflate builds the view tree from that layout and passes its root to
 * bind. bind looks up each required child by id in a fixed order, then either builds an instance
 * holding all of them or throws if any one is absent. Every field is final and set once in the
 * private constructor, so inflate and bind are the only ways to obtain an instance, and an
 * instance never changes after that.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.synnapps.carouselview.CarouselView;

import uk.co.welvonia.glassboxx.R;

/**
 * Every view field is non-null by construction, because the private constructor is reached only
 * after each lookup in bind has returned a view.
 */
public final class MyBooksBinding {
  /**
   * The top of the inflated tree, exposed through getRoot; bind passes the same object for
   * frameLayout, so the two always refer to one view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView audiobookText;

  @NonNull
  public final CarouselView carouselViewFirst;

  @NonNull
  public final CarouselView carouselViewSec;

  @NonNull
  public final TextView ebookText;

  @NonNull
  public final TextView firstBannerHeading;

  /**
   * Not found by id: bind fills this with the root view itself, cast to FrameLayout, so it is
   * identical to getRoot().
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView lastOpenedLable;

  @NonNull
  public final RecyclerView lastOpenedList;

  @NonNull
  public final TextView lastOpenedSubHead;

  @NonNull
  public final ScrollView myBooksLayout;

  @NonNull
  public final CarouselView newUserBlock;

  @NonNull
  public final LinearLayout recentlyAddedAudiobookBar;

  @NonNull
  public final RecyclerView recentlyAddedAudiobookRecyclerView;

  @NonNull
  public final RecyclerView recentlyAddedBookRecyclerView;

  @NonNull
  public final TextView recentlyAddedEaudiobooksSubHead;

  @NonNull
  public final LinearLayout recentlyAddedEbookBar;

  @NonNull
  public final TextView recentlyAddedEbooksSubHead;

  @NonNull
  public final RelativeLayout recomendedContainer;

  @NonNull
  public final RecyclerView recomendedSectionRecyclerView;

  @NonNull
  public final TextView secondBannerHeading;

  @NonNull
  public final TextView seeAllAudiobook;

  @NonNull
  public final TextView seeAllEbook;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final LinearLayout sortFilterLayout;

  /**
   * Stores each argument as given, with no checks of its own. Many parameters share a type, such
   * as the ten TextViews, so swapping two arguments at the call in bind would still compile but
   * attach the wrong views to the fields.
   */
  private MyBooksBinding(@NonNull FrameLayout rootView, @NonNull TextView audiobookText,
      @NonNull CarouselView carouselViewFirst, @NonNull CarouselView carouselViewSec,
      @NonNull TextView ebookText, @NonNull TextView firstBannerHeading,
      @NonNull FrameLayout frameLayout, @NonNull TextView lastOpenedLable,
      @NonNull RecyclerView lastOpenedList, @NonNull TextView lastOpenedSubHead,
      @NonNull ScrollView myBooksLayout, @NonNull CarouselView newUserBlock,
      @NonNull LinearLayout recentlyAddedAudiobookBar,
      @NonNull RecyclerView recentlyAddedAudiobookRecyclerView,
      @NonNull RecyclerView recentlyAddedBookRecyclerView,
      @NonNull TextView recentlyAddedEaudiobooksSubHead,
      @NonNull LinearLayout recentlyAddedEbookBar, @NonNull TextView recentlyAddedEbooksSubHead,
      @NonNull RelativeLayout recomendedContainer,
      @NonNull RecyclerView recomendedSectionRecyclerView,
      @NonNull TextView secondBannerHeading, @NonNull TextView seeAllAudiobook,
      @NonNull TextView seeAllEbook, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull LinearLayout sortFilterLayout) {
    this.rootView = rootView;
    this.audiobookText = audiobookText;
    this.carouselViewFirst = carouselViewFirst;
    this.carouselViewSec = carouselViewSec;
    this.ebookText = ebookText;
    this.firstBannerHeading = firstBannerHeading;
    this.frameLayout = frameLayout;
    this.lastOpenedLable = lastOpenedLable;
    this.lastOpenedList = lastOpenedList;
    this.lastOpenedSubHead = lastOpenedSubHead;
    this.myBooksLayout = myBooksLayout;
    this.newUserBlock = newUserBlock;
    this.recentlyAddedAudiobookBar = recentlyAddedAudiobookBar;
    this.recentlyAddedAudiobookRecyclerView = recentlyAddedAudiobookRecyclerView;
    this.recentlyAddedBookRecyclerView = recentlyAddedBookRecyclerView;
    this.recentlyAddedEaudiobooksSubHead = recentlyAddedEaudiobooksSubHead;
    this.recentlyAddedEbookBar = recentlyAddedEbookBar;
    this.recentlyAddedEbooksSubHead = recentlyAddedEbooksSubHead;
    this.recomendedContainer = recomendedContainer;
    this.recomendedSectionRecyclerView = recomendedSectionRecyclerView;
    this.secondBannerHeading = secondBannerHeading;
    this.seeAllAudiobook = seeAllAudiobook;
    this.seeAllEbook = seeAllEbook;
    this.shimmerLayout = shimmerLayout;
    this.sortFilterLayout = sortFilterLayout;
  }

  /**
   * Returns the outermost view of the layout, the one to place into a container or window; every
   * other field here is this view or one inside its subtree.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No single-argument overload exists in this class, so callers always choose a parent and
   * whether to attach to it.
   */
  @NonNull
  public static MyBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build layout params for the new root
    // without attaching it. With true, inflate would return parent instead of the layout's root,
    // and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.fragment_my_books, parent, false);
    // Attaching is done by hand after inflating. parent is dereferenced here, so a null parent
    // only works when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these ids, not only one produced by inflate.
   * findViewById matches the view itself or searches its descendants, so an id used twice in the
   * tree resolves to the first match found.
   */
  @NonNull
  public static MyBooksBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // The block is left normally only through a return at its end; each failed lookup breaks out
    // instead, so the code after the block runs only when some required view was null.
    missingId: {
      id = R.id.audiobook_text;
      TextView audiobookText = rootView.findViewById(id);
      if (audiobookText == null) {
        break missingId;
      }

      id = R.id.carouselView_first;
      CarouselView carouselViewFirst = rootView.findViewById(id);
      if (carouselViewFirst == null) {
        break missingId;
      }

      id = R.id.carouselView_sec;
      CarouselView carouselViewSec = rootView.findViewById(id);
      if (carouselViewSec == null) {
        break missingId;
      }

      id = R.id.ebook_text;
      TextView ebookText = rootView.findViewById(id);
      if (ebookText == null) {
        break missingId;
      }

      id = R.id.first_banner_heading;
      TextView firstBannerHeading = rootView.findViewById(id);
      if (firstBannerHeading == null) {
        break missingId;
      }

      // No lookup here. If rootView is not a FrameLayout this cast throws ClassCastException
      // rather than the missing-view exception below, after the five earlier lookups have already
      // run.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.last_opened_lable;
      TextView lastOpenedLable = rootView.findViewById(id);
      if (lastOpenedLable == null) {
        break missingId;
      }

      id = R.id.last_opened_list;
      RecyclerView lastOpenedList = rootView.findViewById(id);
      if (lastOpenedList == null) {
        break missingId;
      }

      id = R.id.last_opened_sub_head;
      TextView lastOpenedSubHead = rootView.findViewById(id);
      if (lastOpenedSubHead == null) {
        break missingId;
      }

      id = R.id.my_books_layout;
      ScrollView myBooksLayout = rootView.findViewById(id);
      if (myBooksLayout == null) {
        break missingId;
      }

      id = R.id.new_user_block;
      CarouselView newUserBlock = rootView.findViewById(id);
      if (newUserBlock == null) {
        break missingId;
      }

      id = R.id.recently_added_audiobook_bar;
      LinearLayout recentlyAddedAudiobookBar = rootView.findViewById(id);
      if (recentlyAddedAudiobookBar == null) {
        break missingId;
      }

      id = R.id.recently_added_audiobook_recycler_view;
      RecyclerView recentlyAddedAudiobookRecyclerView = rootView.findViewById(id);
      if (recentlyAddedAudiobookRecyclerView == null) {
        break missingId;
      }

      id = R.id.recently_added_book_recycler_view;
      RecyclerView recentlyAddedBookRecyclerView = rootView.findViewById(id);
      if (recentlyAddedBookRecyclerView == null) {
        break missingId;
      }

      id = R.id.recently_added_eaudiobooks_sub_head;
      TextView recentlyAddedEaudiobooksSubHead = rootView.findViewById(id);
      if (recentlyAddedEaudiobooksSubHead == null) {
        break missingId;
      }

      id = R.id.recently_added_ebook_bar;
      LinearLayout recentlyAddedEbookBar = rootView.findViewById(id);
      if (recentlyAddedEbookBar == null) {
        break missingId;
      }

      id = R.id.recently_added_ebooks_sub_head;
      TextView recentlyAddedEbooksSubHead = rootView.findViewById(id);
      if (recentlyAddedEbooksSubHead == null) {
        break missingId;
      }

      id = R.id.recomended_container;
      RelativeLayout recomendedContainer = rootView.findViewById(id);
      if (recomendedContainer == null) {
        break missingId;
      }

      id = R.id.recomended_section_recycler_view;
      RecyclerView recomendedSectionRecyclerView = rootView.findViewById(id);
      if (recomendedSectionRecyclerView == null) {
        break missingId;
      }

      id = R.id.second_banner_heading;
      TextView secondBannerHeading = rootView.findViewById(id);
      if (secondBannerHeading == null) {
        break missingId;
      }

      id = R.id.see_all_audiobook;
      TextView seeAllAudiobook = rootView.findViewById(id);
      if (seeAllAudiobook == null) {
        break missingId;
      }

      id = R.id.see_all_ebook;
      TextView seeAllEbook = rootView.findViewById(id);
      if (seeAllEbook == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = rootView.findViewById(id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.sort_filter_layout;
      LinearLayout sortFilterLayout = rootView.findViewById(id);
      if (sortFilterLayout == null) {
        break missingId;
      }

      // The root is cast again for the first argument, so the constructor receives the same object
      // as both rootView and frameLayout.
      return new MyBooksBinding((FrameLayout) rootView, audiobookText, carouselViewFirst,
          carouselViewSec, ebookText, firstBannerHeading, frameLayout, lastOpenedLable,
          lastOpenedList, lastOpenedSubHead, myBooksLayout, newUserBlock, recentlyAddedAudiobookBar,
          recentlyAddedAudiobookRecyclerView, recentlyAddedBookRecyclerView,
          recentlyAddedEaudiobooksSubHead, recentlyAddedEbookBar, recentlyAddedEbooksSubHead,
          recomendedContainer, recomendedSectionRecyclerView, secondBannerHeading, seeAllAudiobook,
          seeAllEbook, shimmerLayout, sortFilterLayout);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form. Only the
    // first failed lookup is reported: if both new_user_block and shimmer_layout are absent, the
    // message names new_user_block, because its lookup runs first and breaks out.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers that catch only
    // ClassCastException or resource errors will not catch this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
