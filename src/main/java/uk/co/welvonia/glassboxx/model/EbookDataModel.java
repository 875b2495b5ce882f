/*
 * Records where a user stopped in an ebook: the user name, the ISBN, the last opened page and a
 * primary key. All four fields are non-null strings, enforced by the main constructor, to which
 * every other constructor delegates. Gson maps three fields through @SerializedName. primaryKey
 * has no annotation, so Gson's default field naming applies to it. Parcel writing and reading use
 * the four strings in one fixed order.
 */
package uk.co.welvonia.glassboxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EbookDataModel implements Parcelable {
    @SerializedName("userName")
    private String userName;
    @SerializedName("isbn")
    private String bookIsbn;
    @SerializedName("lastOpenedPage")
    private String lastOpenedPage;
    private String primaryKey;

    public EbookDataModel() {
        // Mask 15 sets all four bits, so every field takes its default: three empty strings and
        // the key "" + "" + "ebook", which is "ebook".
        this(null, null, null, null, 15, null);
    }

    public EbookDataModel(String userName, String bookIsbn, String lastOpenedPage, String primaryKey) {
        // Each check throws at once on null, so equals and hashCode below can call methods on the
        // fields directly.
        Intrinsics.checkNotNullParameter(userName, "userName");
        Intrinsics.checkNotNullParameter(bookIsbn, "bookIsbn");
        Intrinsics.checkNotNullParameter(lastOpenedPage, "lastOpenedPage");
        Intrinsics.checkNotNullParameter(primaryKey, "primaryKey");
        this.userName = userName;
        this.bookIsbn = bookIsbn;
        this.lastOpenedPage = lastOpenedPage;
        this.primaryKey = primaryKey;
    }

    // Arguments whose bit is set in mask take defaults; the default primary key joins user name and ISBN.
    public EbookDataModel(String userName, String bookIsbn, String lastOpenedPage, String primaryKey, int mask, DefaultConstructorMarker marker) {
        // The key expression checks bits 1 and 2 again so that it uses the defaulted name and
        // ISBN, not the raw arguments. With mask 8 and arguments "u1", "978" and "12", the fields
        // become "u1", "978" and "12", and the key becomes "u1978ebook".
        this((mask & 1) != 0 ? "" : userName, (mask & 2) != 0 ? "" : bookIsbn, (mask & 4) != 0 ? "" : lastOpenedPage, (mask & 8) != 0 ? ((mask & 1) != 0 ? "" : userName) + ((mask & 2) != 0 ? "" : bookIsbn) + "ebook" : primaryKey);
    }

    public final String getBookIsbn() {
        return this.bookIsbn;
    }

    public final String getLastOpenedPage() {
        return this.lastOpenedPage;
    }

    public final String getPrimaryKey() {
        return this.primaryKey;
    }

    public final String getUserName() {
        return this.userName;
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
        if (!(other instanceof EbookDataModel)) {
            return false;
        }
        EbookDataModel ebookDataModel = (EbookDataModel) other;
        if (!Intrinsics.areEqual(this.userName, ebookDataModel.userName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bookIsbn, ebookDataModel.bookIsbn)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastOpenedPage, ebookDataModel.lastOpenedPage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.primaryKey, ebookDataModel.primaryKey)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // After construction the fields are non-null, so no null guard is needed. Fields are
        // folded with the 31 multiplier in declaration order.
        return (((((this.userName.hashCode() * 31) + this.bookIsbn.hashCode()) * 31) + this.lastOpenedPage.hashCode()) * 31) + this.primaryKey.hashCode();
    }

    @Override
    public String toString() {
        return "EbookDataModel(userName=" + this.userName + ", bookIsbn=" + this.bookIsbn + ", lastOpenedPage=" + this.lastOpenedPage + ", primaryKey=" + this.primaryKey + ')';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.userName);
        out.writeString(this.bookIsbn);
        out.writeString(this.lastOpenedPage);
        out.writeString(this.primaryKey);
    }

    public static final Parcelable.Creator<EbookDataModel> CREATOR = new Parcelable.Creator<EbookDataModel>() {
        @Override
        public final EbookDataModel createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments are read left to right, matching the write order. A null read from the
            // parcel is rejected by the constructor's checks.
            return new EbookDataModel(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public final EbookDataModel[] newArray(int size) {
            return new EbookDataModel[size];
        }
    };


    // Kotlin callers leave out the key: the default key is userName + bookIsbn + "ebook".
    public EbookDataModel(String userName, String bookIsbn, String lastOpenedPage) {
        // The key is built before the main constructor's checks run. For example, "u1", "978" and
        // "12" give the key "u1978ebook", the same result as the masked constructor with mask 8.
        this(userName, bookIsbn, lastOpenedPage, userName + bookIsbn + "ebook");
    }
}
