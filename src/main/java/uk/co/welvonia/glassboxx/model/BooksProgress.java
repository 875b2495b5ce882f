/*
 * Wraps a non-null list of BookReadStatus so the whole set of reading states can travel in one
 * Parcel. The list is stored as given and returned by getBooks without a copy, so changes made
 * through either reference show in the other. equals and hashCode defer to the list, which
 * compares its elements in order. In parcel form, the element count comes first, followed by each
 * status in list order.
 */
package uk.co.welvonia.glassboxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class BooksProgress implements Parcelable {
    private final ArrayList<BookReadStatus> books;

    public BooksProgress(ArrayList<BookReadStatus> books) {
        Intrinsics.checkNotNullParameter(books, "books");
        this.books = books;
    }

    public final ArrayList<BookReadStatus> getBooks() {
        return this.books;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BooksProgress)) {
            return false;
        }
        BooksProgress booksProgress = (BooksProgress) other;
        if (!Intrinsics.areEqual(this.books, booksProgress.books)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return this.books.hashCode();
    }

    @Override
    public String toString() {
        return "BooksProgress(books=" + this.books + ')';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        ArrayList<BookReadStatus> arrayList = this.books;
        // No null flag precedes the count, because the constructor rejects a null list.
        out.writeInt(arrayList.size());
        Iterator<BookReadStatus> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            iterator.next().writeToParcel(out, flags);
        }
    }

    public static final Parcelable.Creator<BooksProgress> CREATOR = new Parcelable.Creator<BooksProgress>() {
        @Override
        public final BooksProgress createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            int readInt = parcel.readInt();
            // The count written first sizes the list and bounds the loop. For example, a count of
            // 3 gives three calls to BookReadStatus.CREATOR, each consuming one status's four
            // values.
            ArrayList arrayList = new ArrayList(readInt);
            for (int index = 0; index != readInt; index++) {
                arrayList.add(BookReadStatus.CREATOR.createFromParcel(parcel));
            }
            return new BooksProgress(arrayList);
        }

        @Override
        public final BooksProgress[] newArray(int size) {
            return new BooksProgress[size];
        }
    };

}
