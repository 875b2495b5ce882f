/*
 * Records one user's reading state for a book identified by SKU: an integer progress and whether
 * it was the last book opened. Only lastOpened can change after construction, through
 * setLastOpened. equals and hashCode cover all four fields, so flipping lastOpened changes both,
 * and an instance must not be changed while it sits in a hash set or serves as a map key. Parcel
 * writing and reading follow the same field order.
 */
package uk.co.welvonia.glassboxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class BookReadStatus implements Parcelable {
    private final String userName;
    private final String sku;
    private final int progress;
    private boolean lastOpened;

    public BookReadStatus(String userName, String sku, int progress, boolean lastOpened) {
        // Kotlin's Intrinsics check throws at once if either string is null, so the getters and
        // hashCode can use them without null guards.
        Intrinsics.checkNotNullParameter(userName, "userName");
        Intrinsics.checkNotNullParameter(sku, "sku");
        this.userName = userName;
        this.sku = sku;
        this.progress = progress;
        this.lastOpened = lastOpened;
    }

    public final boolean isLastOpened() {
        return this.lastOpened;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final String getSku() {
        return this.sku;
    }

    public final String getUserName() {
        return this.userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final void setLastOpened(boolean lastOpened) {
        this.lastOpened = lastOpened;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BookReadStatus)) {
            return false;
        }
        BookReadStatus bookReadStatus = (BookReadStatus) other;
        if (!Intrinsics.areEqual(this.userName, bookReadStatus.userName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sku, bookReadStatus.sku)) {
            return false;
        }
        if (this.progress != bookReadStatus.progress) {
            return false;
        }
        return this.lastOpened == bookReadStatus.lastOpened;
    }

    @Override
    public int hashCode() {
        // Fields are combined with the usual 31 multiplier in field order. lastOpened adds 1 or 0,
        // so two statuses that differ only in that flag hash exactly one apart.
        return (((((this.userName.hashCode() * 31) + this.sku.hashCode()) * 31) + this.progress) * 31) +
                (this.lastOpened ? 1 : 0);
    }

    @Override
    public String toString() {
        return "BookReadStatus(userName=" + this.userName + ", sku=" + this.sku + ", progress=" + this.progress + ", lastOpened=" + this.lastOpened + ')';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.userName);
        out.writeString(this.sku);
        out.writeInt(this.progress);
        // The flag is stored as an int, 1 for true and 0 for false. The reader treats any nonzero
        // value as true.
        out.writeInt(this.lastOpened ? 1 : 0);
    }

    public static final Parcelable.Creator<BookReadStatus> CREATOR = new Parcelable.Creator<BookReadStatus>() {
        @Override
        public final BookReadStatus createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so userName, sku, progress and the flag are
            // read in the order writeToParcel wrote them.
            return new BookReadStatus(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt() != 0);
        }

        @Override
        public final BookReadStatus[] newArray(int size) {
            return new BookReadStatus[size];
        }
    };

}
