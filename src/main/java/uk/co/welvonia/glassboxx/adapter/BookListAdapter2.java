/*
 * Displays books in RecyclerView cells, each with a seller logo, a cover, a format icon and an
 * overlay for books not yet published or close to expiry. ListAdapter compares each new list
 * against the old one using BookDiffCallback, which matches rows by SKU. onBindViewHolder passes
 * the row's book to BookViewHolder.bind. bind decides the overlay from the publication and expiry
 * dates, then calls bindBook, which applies colours and sizes from the app config and starts the
 * cover load. BookImageCallback replaces the cover with a placeholder if that load fails. A tap
 * reports the book, its preorder flag and the date text from the holder's latest bind.
 */
package uk.co.welvonia.glassboxx.adapter;

import uk.co.welvonia.glassboxx.di.AppModule;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import uk.co.welvonia.glassboxx.UApplication;
import uk.co.welvonia.glassboxx.binding.EaudiobookCellBinding;
import uk.co.welvonia.glassboxx.dialogs.BookStorage;
import uk.co.welvonia.glassboxx.model.MyBookResponseModel;

public final class BookListAdapter2 extends ListAdapter<MyBookResponseModel, BookListAdapter2.BookViewHolder> {
    /**
     * Set once in the constructor from the Kotlin class's simple name. It tags the error log when
     * a publication date fails to parse.
     */
    private String logTag;


    /**
     * disable receives true when getPreorder() is 1. expDate receives the holder's dateText.
     */
    public interface OnBookClickListener {
        void onMoreClicked(MyBookResponseModel book, boolean disable, String expDate);
    }

    /**
     * May be null, in which case taps do nothing.
     */
    private final BookListAdapter2.OnBookClickListener listener;

    public BookListAdapter2(BookListAdapter2.OnBookClickListener listener) {
        super(new BookDiffCallback());
        this.listener = listener;
        logTag = String.valueOf(Reflection.getOrCreateKotlinClass(BookListAdapter2.class).getSimpleName());

    }

    public final String getLogTag() {
        return logTag;
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row itself.
        EaudiobookCellBinding binding = EaudiobookCellBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BookViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        MyBookResponseModel currentItem = getItem(position);
        holder.bind(currentItem);
    }

    public final class BookViewHolder extends RecyclerView.ViewHolder {
        private final EaudiobookCellBinding binding;
        /**
         * Cleared on each bind and set when bind parses a publication date, as dd/MM/yy.
         */
        private String dateText = "";

        public BookViewHolder(EaudiobookCellBinding binding) {
            super(binding.getRoot());
            this.binding = binding;


            // The listener is set once per holder and looks up the book when the tap happens, so a
            // recycled holder reports the item it shows now. NO_POSITION means the row has no
            // known adapter position, and the tap is dropped.
            binding.getRoot().setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    MyBookResponseModel book = getItem(position);
                    if (listener != null) {
                        // getDateText reads this holder's field. The date sent is therefore the
                        // one from its latest bind, or empty if that bind could not parse a
                        // publication date.
                        listener.onMoreClicked(book, book.getPreorder() == 1, getDateText());
                    }
                }
            });
        }

        public final String getDateText() {
            return dateText;
        }

        public final void setDateText(String dateText) {
            this.dateText = dateText;
        }

        public final void bind(MyBookResponseModel book) {
            EaudiobookCellBinding v = binding;

            // The custom seller logo is used whenever it is non-null, even if it is empty.
            // Otherwise the standard seller logo is used. Both are paths under pub/media on the
            // base URL.
            if (book.getCustomSellerLogo() == null) {
                Picasso.get()
                        .load(AppModule.INSTANCE.provideBaseUrl() + "pub/media/" + book.getSellerLogo())
                        .fit()
                        .centerCrop()
                        .into(v.sellerIcon);
            } else {
                Picasso.get()
                        .load(AppModule.INSTANCE.provideBaseUrl() + "pub/media/" + book.getCustomSellerLogo())
                        .fit()
                        .centerCrop()
                        .into(v.sellerIcon);
            }

            // Today's date in the device's default time zone, written as yyyy-MM-dd text so it can
            // be parsed again below with the same pattern.
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd");
            String strDate = mdformat.format(calendar.getTime());
            Log.d("currentDate", strDate);

            // A recycled holder still carries the previous book's date text, overlay state and
            // image tag, so all three are reset before this book is evaluated.
            setDateText("");
            v.overlay.setVisibility(View.GONE);
            v.pubDate.setVisibility(View.GONE);
            v.bookImage.setTag(null);

            // Today is formatted and then re-parsed with the same yyyy-MM-dd pattern as the
            // publication date, so neither has a time of day. A book published today therefore
            // compares equal and counts as available. A null or malformed publication date goes to
            // the catch, and the overlay stays hidden.
            try {
                String pattern = "yyyy-MM-dd";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                Date date1 = simpleDateFormat.parse(strDate);
                // parse(String) reads from the start of the text and ignores anything after the
                // date, so a value with a time appended still parses. A null value throws.
                Date date2 = simpleDateFormat.parse(book.getPubdate());


                Log.d("Date1", simpleDateFormat.format(date1));
                Log.d("Date2", simpleDateFormat.format(date2));
                System.out.println();


                String pattern2 = "dd/MM/yy";
                SimpleDateFormat shortDateFormat = new SimpleDateFormat(pattern2);
                // The same date written with a two-digit year, for the overlay text and the click
                // listener.
                String shortDate = shortDateFormat.format(simpleDateFormat.parse(book.getPubdate()));

                setDateText(shortDate);
                Log.d("pubDate", getDateText());

                // These three checks only write log lines. The visibility decision comes after
                // them.
                if (date1.after(date2)) {
                    Log.d("current after pub date", "1");
                }
                if (date1.before(date2)) {
                    Log.d("current before pub Date", "2");
                }
                if (date1.equals(date2)) {
                    Log.d("current equal Pub Date", "3");
                }

                // Books not yet published show an overlay with their release date
                if (date1.before(date2)) {
                    v.overlay.setVisibility(View.VISIBLE);
                    v.pubDate.setVisibility(View.VISIBLE);
                    v.pubDate.setText("Available " + getDateText());
                } else if (date1.after(date2) || date1.equals(date2)) {
                    v.overlay.setVisibility(View.GONE);
                    v.pubDate.setVisibility(View.GONE);
                    v.bookImage.setTag(book);
                }

            } catch (Exception e) {
                // Only logs the error. Any exception here happens before setDateText, so dateText
                // stays empty and the overlay stays hidden.
                Log.e(getLogTag(), e.toString());
            }

            CharSequence expiryDate = book.getExpiryDate();
            // A whitespace-only value counts as an expiry date; only null or empty text skips the
            // check.
            boolean noExpiry = expiryDate == null || expiryDate.length() == 0;

            // Books expiring within a week show an overlay with the expiry notice
            if (!noExpiry) {
                // This runs after the publication check, so an expiry notice replaces an
                // "Available" text and keeps the overlay shown. The result of daysUntil is turned
                // into text and parsed, so it must print as a whole number. This line is outside
                // the try, so a NumberFormatException leaves bind.
                int days = Integer.parseInt(String.valueOf(BookStorage.Helper.daysUntil(book.getExpiryDate())));
                // Worked values: days -1 shows "Expired", 0 shows "Expires today", 3 shows
                // "Expires in 4 days". At 7 or more, the overlay stays as the publication check
                // left it.
                if (days <= 6) {
                    v.overlay.setVisibility(View.VISIBLE);
                    v.pubDate.setVisibility(View.VISIBLE);
                    if (days < 0) {
                        v.pubDate.setText("Expired");
                    } else if (days == 0) {
                        v.pubDate.setText("Expires today");
                    } else {
                        v.pubDate.setText("Expires in " + (days + 1) + " days");
                    }
                }
            }

            // Theming and the cover load run last, after the overlay state is settled.
            bindBook(v, book);
        }
    }

    /**
     * Reads the app config along darkMode or lightMode, then myBooksScreen.
     * recentlyAddedEbooks.item supplies the overlay, pubDate and title styles plus the eBook icon
     * and placeholder. recentlyAddedAudioBooks.item supplies the audio icon and placeholder. A
     * missing key, a bad colour string or a rejected load request throws into the single catch,
     * and every later step is skipped, including the cover load.
     */
    public final void bindBook(EaudiobookCellBinding binding, MyBookResponseModel book) {
        try {

            JSONObject myBooksJSONObject = UApplication.Companion.getAppConfig();
            JSONObject myBooksBarray;
            // The answer from isNightMode selects which theme branch of the config is read.
            if (BookStorage.Helper.isNightMode(binding.getRoot().getContext())) {
                Log.d("isDarkTheme", "true");
                myBooksBarray = myBooksJSONObject.getJSONObject("darkMode");
            } else {
                Log.d("isDarkTheme", "false");
                myBooksBarray = myBooksJSONObject.getJSONObject("lightMode");
            }

            JSONObject myBooksB = myBooksBarray.getJSONObject("myBooksScreen");
            JSONObject myBooksScreen =
                    myBooksB.getJSONObject("recentlyAddedEbooks")
                            .getJSONObject("item");
            JSONObject pubDate = myBooksScreen.getJSONObject("pubDate");
            JSONObject title = myBooksScreen.getJSONObject("title");
            JSONObject myAudioScreen =
                    myBooksB.getJSONObject("recentlyAddedAudioBooks")
                            .getJSONObject("item");


            binding.overlay.setBackgroundColor(Color.parseColor(myBooksScreen.getString("overlayColor")));
            // The config gives whole-number sizes, and setTextSize treats them as sp.
            binding.pubDate.setTextSize(pubDate.getInt("textSize"));

            binding.pubDate.setTextColor(Color.parseColor(pubDate.getString("textColor")));
            binding.titleText.setTextSize(title.getInt("textSize"));
            binding.titleText.setTextColor(Color.parseColor(title.getString("textColor")));

            // getIdentifier returns 0 when no drawable has the configured name. Picasso rejects a
            // zero resource id with an exception, so a missing icon name sends control to the
            // catch.
            int fallbackDrawableId = binding.getRoot().getContext().getResources().getIdentifier(
                    myBooksScreen.getString("readAudioIcon"),
                    "drawable",
                    binding.getRoot().getContext().getPackageName()
            );
            int audioFallbackDrawableId = binding.getRoot().getContext().getResources().getIdentifier(
                    myAudioScreen.getString("readAudioIcon"),
                    "drawable",
                    binding.getRoot().getContext().getPackageName()
            );

            // These two placeholder ids are only passed on to BookImageCallback, which uses them
            // if the cover fails to load.
            int ebookFallbackId = binding.getRoot().getContext().getResources().getIdentifier(
                    myBooksScreen.getString("bookImage"),
                    "drawable",
                    binding.getRoot().getContext().getPackageName()
            );
            int audioFallbackId = binding.getRoot().getContext().getResources().getIdentifier(
                    myAudioScreen.getString("bookImage"),
                    "drawable",
                    binding.getRoot().getContext().getPackageName()
            );

            // A case-sensitive, null-safe match: only a format of exactly eBook gets the reading
            // icon, and any other or null format gets the audio icon.
            if (StringsKt.equals(book.getFormat(), "eBook", false)) {
                Picasso.get()
                        .load(fallbackDrawableId)
                        .fit()
                        .centerCrop()
                        .into(binding.readAudioIcon);
            } else {
                Picasso.get()
                        .load(audioFallbackDrawableId)
                        .fit()
                        .centerCrop()
                        .into(binding.readAudioIcon);
            }

            // Falls back to a themed placeholder cover if the cover fails to load
            Picasso.get()
                    .load(AppModule.INSTANCE.provideBaseUrl() + "pub/media/catalog/product" + book.getCoverImage())
                    .fit()
                    .centerCrop()
                    .into(binding.bookImage, new BookImageCallback(book, binding, ebookFallbackId, audioFallbackId));

        } catch (Exception e) {
            // Only logs. The cell keeps whatever styling and images were applied before the step
            // that failed.
            Log.e("TAG", e.getLocalizedMessage());
        }
    }


    public static final class BookDiffCallback extends DiffUtil.ItemCallback<MyBookResponseModel> {

        @Override
        public boolean areItemsTheSame(@NonNull MyBookResponseModel oldItem, @NonNull MyBookResponseModel newItem) {
            // Rows count as the same item when their SKUs match. Two null SKUs also match, because
            // Objects.equals treats them as equal.
            return Objects.equals(oldItem.getSku(), newItem.getSku());

        }

        @Override
        public boolean areContentsTheSame(@NonNull MyBookResponseModel oldItem, @NonNull MyBookResponseModel newItem) {
            // Content equality relies on MyBookResponseModel.equals. When it reports a difference,
            // the row is bound again.
            return Objects.equals(oldItem, newItem);
        }

    }

}
