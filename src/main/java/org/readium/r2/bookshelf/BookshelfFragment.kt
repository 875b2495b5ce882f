package org.readium.r2.bookshelf

import android.widget.ImageView
import java.io.File

/** Shows the cover saved for the book [bookId] (<filesDir>/covers/<id>.png), if there is one. */
fun loadImage(imageView: ImageView, bookId: Long?) {
    val cover = File(imageView.context.filesDir, "covers/$bookId.png")
    if (bookId != null && cover.isFile) {
        imageView.setImageURI(android.net.Uri.fromFile(cover))
    }
}
