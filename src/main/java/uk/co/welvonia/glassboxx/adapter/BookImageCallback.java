/*
 * Handles a failed cover download for a book cell by loading a bundled placeholder chosen by the
 * book's format and showing the title and author as text in the cell. Picasso calls onError after
 * the remote load into the cell's cover view fails. BookListAdapter2.bindBook creates one instance
 * for each cover load and passes in drawable ids it has already resolved from the themed app
 * config.
 */
package uk.co.welvonia.glassboxx.adapter;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import kotlin.text.StringsKt;

import uk.co.welvonia.glassboxx.binding.EaudiobookCellBinding;
import uk.co.welvonia.glassboxx.model.MyBookResponseModel;

public final class BookImageCallback implements Callback {
    final MyBookResponseModel book;
    final EaudiobookCellBinding binding;
    final int ebookFallbackId;
    final int audioFallbackId;

    BookImageCallback(MyBookResponseModel book, EaudiobookCellBinding binding, int ebookFallbackId, int audioFallbackId){
        this.book = book;
        this.binding = binding;
        this.ebookFallbackId = ebookFallbackId;
        this.audioFallbackId = audioFallbackId;
    }

    @Override
    public void onSuccess() {

    }



    @Override
    public void onError(Exception e) {

        // The match is case-sensitive and a null format fails it. Only a format of exactly eBook
        // gets the eBook placeholder and the FIT_XY scale type; every other format gets the audio
        // placeholder.
        if (StringsKt.equals(book.getFormat(), "eBook", false)) {
            binding.bookImage.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.get()
                    .load(ebookFallbackId)
                    .fit()
                    .centerCrop()
                    .into(binding.bookImage);
        } else {
            Picasso.get()
                    .load(audioFallbackId)
                    .fit()
                    .centerCrop()
                    .into(binding.bookImage);
        }

        binding.titleText.setText(book.getName());
        binding.authorText.setText(book.getAuthor());
        binding.titleText.setVisibility(View.VISIBLE);
        binding.authorText.setVisibility(View.VISIBLE);

    }
}
