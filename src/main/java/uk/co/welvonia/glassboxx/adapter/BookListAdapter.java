/*
 * Feeds a RecyclerView with book cells, using DiffUtil to match rows by sku. Each BookViewHolder
 * loads the cover and seller logo through Glide, shows a preorder or expiry overlay, and fills
 * read or played progress from the shared BooksProgress. It then calls bindBook to apply theme
 * styling read from the app config JSON. Taps on a cell or its more button go to the
 * BookClickListener with the preorder flag and the holder's formatted publish date.
 */
package uk.co.welvonia.glassboxx.adapter;

import uk.co.welvonia.glassboxx.di.AppModule;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

import uk.co.welvonia.glassboxx.R;
import uk.co.welvonia.glassboxx.UApplication;
import uk.co.welvonia.glassboxx.binding.CellItemBinding;
import uk.co.welvonia.glassboxx.dialogs.BookStorage;
import uk.co.welvonia.glassboxx.model.BookReadStatus;
import uk.co.welvonia.glassboxx.model.BooksProgress;
import uk.co.welvonia.glassboxx.model.MyBookResponseModel;

public final class BookListAdapter extends ListAdapter<MyBookResponseModel,BookListAdapter.BookViewHolder> {
   /**
    * Receives every open, more-options and permission-denied event from the cells; the holders
    * reach it through getListener.
    */
   private final BookListAdapter.BookClickListener listener;
   /**
    * Progress entries looked up by sku each time a cell is bound.
    */
   private BooksProgress booksProgress;
   /**
    * Log tag for bindBook failures, set from the class's simple name.
    */
   private String tag;

   public BookListAdapter(BookListAdapter.BookClickListener listener, BooksProgress booksProgress) {
      super(new BookListAdapter.BookDiffCallback());
      this.listener = listener;
      this.booksProgress = booksProgress;
      this.tag = String.valueOf(Reflection.getOrCreateKotlinClass(BookListAdapter.class).getSimpleName());
   }

   // Bit 2 of defaults means booksProgress falls back to an empty one.
   public BookListAdapter(BookListAdapter.BookClickListener listener, BooksProgress booksProgress, int defaults, DefaultConstructorMarker marker) {
      // Example: defaults 2 passes a new empty BooksProgress, so every cell shows 0% progress;
      // defaults 0 keeps the given one, and other bits have no effect.
      this(listener, (defaults & 2) != 0 ? new BooksProgress(new ArrayList<>()) : booksProgress);
   }

   // Applies the themed "lastOpened" item styling from the app config to the cell.
   public final void bindBook(CellItemBinding cellItemBinding, MyBookResponseModel book) {
      // Everything runs inside one try, so a missing JSON key or a colour string that cannot be
      // parsed stops the styling at that point. Earlier steps stay applied, and the error is only
      // logged.
      try {
         UApplication.Companion application = UApplication.Companion;
         JSONObject appConfig = application.getAppConfig();
         BookStorage.Helper storage = BookStorage.Helper;
         Context context = cellItemBinding.getRoot().getContext();
         JSONObject myBooksJSONObject;
         // Night mode picks the darkMode section of the config, otherwise lightMode; the rest of
         // the key path is the same for both.
         if(storage.isNightMode(context)) {
            myBooksJSONObject = appConfig.getJSONObject("darkMode");
         } else {
            myBooksJSONObject = appConfig.getJSONObject("lightMode");
         }

         // This item block holds the per-element text styles, the background image name and the
         // icon names used below.
         JSONObject itemJSONObject = myBooksJSONObject.getJSONObject("myBooksScreen").getJSONObject("lastOpened").getJSONObject("item");
         JSONObject pubDateJSONObject = itemJSONObject.getJSONObject("pubDate");
         JSONObject titleJSONObject = itemJSONObject.getJSONObject("title");
         JSONObject progressJSONObject = itemJSONObject.getJSONObject("progress");
         // getIdentifier turns a drawable name from the config into a resource id and returns 0
         // when no such drawable exists; setBackgroundResource(0) then clears the background.
         int backgroundImage = cellItemBinding.getRoot().getContext().getResources().getIdentifier(itemJSONObject.getString("bookBackgroundImage"), "drawable", cellItemBinding.getRoot().getContext().getPackageName());
         cellItemBinding.imageBackground.setBackgroundResource(backgroundImage);
         cellItemBinding.overlay.setBackgroundColor(Color.parseColor(itemJSONObject.getString("overlayColor")));
         // TextView.setTextSize takes the config number as scaled pixels.
         cellItemBinding.pubDate.setTextSize(pubDateJSONObject.getInt("textSize"));
         cellItemBinding.pubDate.setTextColor(Color.parseColor(pubDateJSONObject.getString("textColor")));
         cellItemBinding.titleText.setTextSize(titleJSONObject.getInt("textSize"));
         cellItemBinding.titleText.setTextColor(Color.parseColor(titleJSONObject.getString("textColor")));
         cellItemBinding.progressText.setTextSize(progressJSONObject.getInt("textSize"));
         cellItemBinding.progressText.setTextColor(Color.parseColor(progressJSONObject.getString("textColor")));
         // All four icon names are resolved up front even though only one or two are used, so a
         // missing key for any of them aborts styling for every format.
         int readIcon = cellItemBinding.getRoot().getContext().getResources().getIdentifier(itemJSONObject.getString("readIcon"), "drawable", cellItemBinding.getRoot().getContext().getPackageName());
         int audioIcon = cellItemBinding.getRoot().getContext().getResources().getIdentifier(itemJSONObject.getString("audioIcon"), "drawable", cellItemBinding.getRoot().getContext().getPackageName());
         int ebookMoreIcon = cellItemBinding.getRoot().getContext().getResources().getIdentifier(itemJSONObject.getString("ebookMoreIcon"), "drawable", cellItemBinding.getRoot().getContext().getPackageName());
         int audiobookMoreIcon = cellItemBinding.getRoot().getContext().getResources().getIdentifier(itemJSONObject.getString("audiobookMoreIcon"), "drawable", cellItemBinding.getRoot().getContext().getPackageName());
         RequestBuilder<Drawable> iconRequest;
         ImageView iconView;
         // Any format that is neither eBook nor pdf, compared case-insensitively, counts as audio,
         // and so does a null format.
         if(!"eBook".equalsIgnoreCase(book.getFormat()) && !"pdf".equalsIgnoreCase(book.getFormat())) {
            iconRequest = Glide.with(cellItemBinding.getRoot().getContext()).load(audioIcon).centerCrop();
            iconView = cellItemBinding.readAudioIcon;
         } else {
            iconRequest = Glide.with(cellItemBinding.getRoot().getContext()).load(readIcon).centerCrop();
            iconView = cellItemBinding.readAudioIcon;
         }

         iconRequest.into(iconView);
         // For these two app names the more button uses a bundled black or white icon chosen by
         // night mode; every other app loads the config's format-specific more icon instead.
         if(application.getAppName().equals("Readwell") || application.getAppName().equals("Lantern Press")) {
            Context rootContext = cellItemBinding.getRoot().getContext();
            if(storage.isNightMode(rootContext)) {
               cellItemBinding.imageButton.setImageResource(R.drawable.last_opened_more_white);
            } else {
               cellItemBinding.imageButton.setImageResource(R.drawable.last_opened_more_black);
            }
         } else {
            if(!"eBook".equalsIgnoreCase(book.getFormat()) && !"pdf".equalsIgnoreCase(book.getFormat())) {
               iconRequest = Glide.with(cellItemBinding.getRoot().getContext()).load(audiobookMoreIcon).centerCrop();
               iconView = cellItemBinding.imageButton;
            } else {
               iconRequest = Glide.with(cellItemBinding.getRoot().getContext()).load(ebookMoreIcon).centerCrop();
               iconView = cellItemBinding.imageButton;
            }

            iconRequest.into(iconView);
         }
      } catch (Exception e) {

         Log.e(this.tag, e.getLocalizedMessage());
      }

   }

   @Override
   public void onBindViewHolder(BookListAdapter.BookViewHolder holder, int position) {
      // holder.bind does all the per-book work and then styles the cell.
      MyBookResponseModel currentItem = this.getItem(position);
      holder.bind(currentItem);
   }

   @Override
   public BookListAdapter.BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToParent is false because RecyclerView adds the item view itself.
      CellItemBinding binding = CellItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new BookListAdapter.BookViewHolder(binding);
   }

   /**
    * These static accessors let the holder's static click handlers reach the adapter's private
    * state.
    */
   public static final BooksProgress getBooksProgress(BookListAdapter adapter) {
      return adapter.booksProgress;
   }

   public static final MyBookResponseModel getBookItem(BookListAdapter adapter, int position) {
      return adapter.getItem(position);
   }

   public static final BookListAdapter.BookClickListener getListener(BookListAdapter adapter) {
      return adapter.listener;
   }

   /**
    * Implemented by the screen that owns the list. pubDate is the holder's dd/MM/yy text, and it
    * stays empty until a preorder book sets it.
    */
   public interface BookClickListener {
      /**
       * fromItemClick is true for every call made from this adapter's cells.
       */
      void onBookClicked(MyBookResponseModel book, boolean isPreorder, String pubDate, boolean fromItemClick);

      void onMoreClicked(MyBookResponseModel book, boolean isPreorder, String pubDate);

      /**
       * Called instead of onBookClicked when removable storage is present and write permission is
       * missing.
       */
      void onStoragePermissionDenied();
   }

   public static final class BookDiffCallback extends DiffUtil.ItemCallback<MyBookResponseModel> {
      @Override
      public boolean areItemsTheSame(MyBookResponseModel oldItem, MyBookResponseModel newItem) {
         // Rows count as the same book when their skus match, and two null skus also match. This
         // lets DiffUtil move a book instead of removing and re-adding it.
         return Objects.equals(oldItem.getSku(), newItem.getSku());
      }

      @Override
      public boolean areContentsTheSame(MyBookResponseModel oldItem, MyBookResponseModel newItem) {
         // Content equality uses the model's equals; when it reports a difference, the row is
         // rebound with the new item.
         return Objects.equals(oldItem, newItem);
      }
   }

   /**
    * Holds one cell's binding and the formatted publish date passed along with click events.
    */
   public final class BookViewHolder extends RecyclerView.ViewHolder {
      private final CellItemBinding binding;
      private String pubDate;

      private static void onItemClick(BookListAdapter.BookViewHolder holder, BookListAdapter adapter, CellItemBinding binding, View view) {
         // Clicks that arrive after the row is removed or before layout are ignored.
         int position = holder.getAdapterPosition();
         if(position != RecyclerView.NO_POSITION) {
            MyBookResponseModel book = BookListAdapter.getBookItem(adapter, position);
            // The result is GRANTED or DENIED, and it is only checked when removable storage is
            // present.
            int permission = binding.getRoot().getContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");

            // Example: with removable storage present and permission denied,
            // onStoragePermissionDenied is called and nothing opens. With permission granted, or
            // with no removable storage at all, the book opens with its preorder flag and publish
            // date.
            if(BookStorage.Helper.hasRemovableStorage(binding.getRoot().getContext())) {
               if(permission != PackageManager.PERMISSION_GRANTED) {
                  BookListAdapter.getListener(adapter).onStoragePermissionDenied();
                  return;
               }

               BookClickListener clickListener = BookListAdapter.getListener(adapter);
               clickListener.onBookClicked(book, book.getPreorder() == 1, holder.getPubDate(), true);
               return;
            }

            BookListAdapter.getListener(adapter).onBookClicked(book, book.getPreorder() == 1, holder.getPubDate(), true);
            return;
         }

      }

      private static void onMoreClick(BookListAdapter.BookViewHolder holder, BookListAdapter adapter, View view) {
         // Same stale-position guard as onItemClick; the more button opens options whatever the
         // storage permission.
         int position = holder.getAdapterPosition();
         if(position != RecyclerView.NO_POSITION) {
            MyBookResponseModel book = BookListAdapter.getBookItem(adapter, position);
            BookClickListener clickListener = BookListAdapter.getListener(adapter);
            clickListener.onMoreClicked(book, book.getPreorder() == 1, holder.getPubDate());
         }

      }

      private static void onUnavailableClick(View view) {
      }

      private static void requestStoragePermission(CellItemBinding binding, View view) {
         if(VERSION.SDK_INT >= VERSION_CODES.M) {
            binding.getRoot().getContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
         }

      }

      /**
       * Listeners are attached once per holder and read the current item by adapter position at
       * click time. So they stay correct after the holder is recycled for another book.
       */
      public BookViewHolder(CellItemBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
         this.pubDate = "";
         BookListAdapter.BookViewHolder holder = this;
         binding.getRoot().setOnClickListener(view -> onItemClick(holder, BookListAdapter.this, binding, view));
         binding.imageButton.setOnClickListener(view -> onMoreClick(holder, BookListAdapter.this, view));
      }

      public final void bind(MyBookResponseModel book) {
         try {
            CellItemBinding binding = this.binding;
            BookListAdapter adapter = BookListAdapter.this;
            BookCoverListener coverListener = new BookCoverListener(binding, this, book);
            // The cover URL joins the base URL, a fixed path and the cover path with no separators
            // added. If the load fails, coverListener swaps in the placeholder with title and
            // author.
            Glide.with(binding.getRoot().getContext()).load(AppModule.INSTANCE.provideBaseUrl() + "pub/media/catalog/product" + book.getCoverImage()).centerCrop().listener(coverListener).into(binding.bookImage);
            // The seller logo has no failure listener, so Glide handles its errors alone.
            Glide.with(this.binding.getRoot().getContext()).load(AppModule.INSTANCE.provideBaseUrl() + "pub/media/" + book.getSellerLogo()).centerCrop().into(binding.sellerIcon);
            // Preorder 0 hides the overlay here; preorder 1 is handled below, where the date
            // decides.
            if(book.getPreorder() == 0) {
               binding.overlay.setVisibility(View.GONE);
               binding.pubDate.setVisibility(View.GONE);
            }

            if(book.getPreorder() == 1) {
               // Today is formatted to yyyy-MM-dd and parsed back so the time of day is dropped.
               // Comparing that midnight value with the parsed publish date then works by whole
               // days.
               Calendar calendar = Calendar.getInstance();
               SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
               String currentDateText = dateFormat.format(calendar.getTime());
               Date currentDate = dateFormat.parse(currentDateText);
               // A publish date that does not match yyyy-MM-dd throws ParseException, which ends
               // bind at the catch below.
               Date publishDate = dateFormat.parse(book.getPubdate());
               Log.d("formattedCurrentDate", dateFormat.format(currentDate));
               Log.d("formattedPubDate", dateFormat.format(publishDate));
               Log.d("currentDate", currentDateText);
               // The publish date is rewritten as day/month/two-digit year and stored on the
               // holder, where click events and the Available text read it.
               SimpleDateFormat requiredDateFormat = new SimpleDateFormat("dd/MM/yy");
               Date date = dateFormat.parse(book.getPubdate());
               if(date != null) {
                  String formattedPubDate = requiredDateFormat.format(date);
                  this.setPubDate(formattedPubDate);
                  Log.d("pubDate", this.getPubDate());
               }

               // These three checks only log the comparison; the visibility decision is made again
               // below.
               if(currentDate.after(publishDate)) {
                  Log.d("current after pub date", "1");
               }

               if(currentDate.before(publishDate)) {
                  Log.d("current before pub Date", "2");
               }

               if(Objects.equals(currentDate, publishDate)) {
                  Log.d("current equal Pub Date", "3");
               }

               // A future date shows the overlay with the "Available" text. On or after that date,
               // the cover and more button get listeners for this holder that open the book and
               // its more options as usual.
               if(currentDate.before(publishDate)) {
                  binding.overlay.setVisibility(View.VISIBLE);
                  binding.pubDate.setVisibility(View.VISIBLE);
                  binding.pubDate.setText("Available " + this.getPubDate());
               } else if(currentDate.after(publishDate) || Objects.equals(currentDate, publishDate)) {
                  binding.overlay.setVisibility(View.GONE);
                  binding.pubDate.setVisibility(View.GONE);
                  binding.bookImage.setOnClickListener(view -> onItemClick(this, adapter, binding, view));
                  binding.imageButton.setOnClickListener(view -> onMoreClick(this, adapter, view));
               }
            }

            // Expiry handling runs after the preorder block, so for a book near expiry its text
            // and overlay replace any Available label.
            String expiryDate = book.getExpiryDate();
            boolean noExpiry;
            if(expiryDate != null && expiryDate.length() != 0) {
               noExpiry = false;
            } else {
               noExpiry = true;
            }

            if(!noExpiry) {
               // The result of daysUntil goes through a String and back to an int.
               int daysLeft = Integer.parseInt(String.valueOf(BookStorage.Helper.daysUntil(book.getExpiryDate())));
               // Worked example: daysLeft 3 shows Expires in 4 days, 0 shows Expires today, and -1
               // shows Expired. Values of 7 or more leave the overlay as earlier steps set it.
               if(daysLeft <= 6) {
                  binding.overlay.setVisibility(View.VISIBLE);
                  binding.pubDate.setVisibility(View.VISIBLE);
                  if(daysLeft < 0) {
                     binding.pubDate.setText("Expired");
                  } else if(daysLeft != 0) {
                     binding.pubDate.setText("Expires in " + (daysLeft + 1) + " days");
                  } else {
                     binding.pubDate.setText("Expires today");
                  }
               }
            }

            Log.e("testFormate", String.valueOf(book.getFormat()));
            String format = String.valueOf(book.getFormat());
            // A null format becomes the text "null", which matches none of the formats below.
            // Resets progress to 0% so a recycled cell never keeps the previous book's value.
            if(format.equalsIgnoreCase(binding.getRoot().getContext().getString(R.string.audiobook))) {
               binding.progressText.setText("0% PLAYED");
            } else {
               binding.progressText.setText("0% READ");
            }

            // Every status with this book's sku overwrites the text, so with duplicate skus the
            // last entry in the list wins; with no match the 0% text stays.
            Iterator<BookReadStatus> iterator = BookListAdapter.getBooksProgress(adapter).getBooks().iterator();

            while(iterator.hasNext()) {
               BookReadStatus status = iterator.next();
               if(status.getSku().equals(book.getSku())) {
                  if(format.equalsIgnoreCase(binding.getRoot().getContext().getString(R.string.audiobook))) {
                     binding.progressText.setText(status.getProgress() + "% PLAYED");
                  } else {
                     binding.progressText.setText(status.getProgress() + "% READ");
                  }
               }
            }

            // PDF cells hide the progress line entirely. Every other format shows it, which undoes
            // a hide left by an earlier bind.
            if(format.equalsIgnoreCase(binding.getRoot().getContext().getString(R.string.pdf))) {
               binding.progressText.setVisibility(View.GONE);
            } else {
               binding.progressText.setVisibility(View.VISIBLE);
            }

            // Theme styling runs last so its text sizes and colours apply over the values set
            // above; its own failures are caught inside bindBook.
            adapter.bindBook(binding, book);
         } catch (ParseException e) {
            // Turns the ParseException into an unchecked throw, so it leaves bind and
            // onBindViewHolder without being declared.
            throw sneakyThrow(e);
         }
      }

      public final String getPubDate() {
         return this.pubDate;
      }

      public final void setPubDate(String pubDate) {
         this.pubDate = pubDate;
      }

      /**
       * Static accessor used by BookCoverListener to reach the cell's context.
       */
      public static final CellItemBinding getBinding(BookListAdapter.BookViewHolder holder) {
         return holder.binding;
      }

      // Rethrows a checked exception without declaring it.
      @SuppressWarnings("unchecked")
      private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         throw (T) thrown;
      }
   }
}
