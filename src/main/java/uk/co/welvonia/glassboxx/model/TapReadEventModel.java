/*
 * Holds one reading-event record of thirteen string fields and passes it between Android
 * components as a Parcelable. Every field has a setter and may be null except primaryKey, which
 * the main constructor and its setter reject as null; the mask constructor derives a default key
 * from email and isbn. writeToParcel and CREATOR.createFromParcel must use the same field order,
 * which is also the main constructor's parameter order. equals, hashCode and toString cover all
 * thirteen fields, so two records are equal only when every field matches.
 */
package uk.co.welvonia.glassboxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TapReadEventModel
implements Parcelable {
    /**
     * Factory the Android framework uses to rebuild instances from a Parcel; it is assigned once
     * in the static block below.
     */
    public static final Parcelable.Creator<TapReadEventModel> CREATOR;
    private String appVersion;
    private String bookName;
    private String date;
    private String email;
    private String isbn;
    private String make;
    private String model;
    private String os;
    private String percentCompleted;
    /**
     * Must stay non-null: hashCode calls primaryKey.hashCode() with no null check, and only the
     * constructor and setPrimaryKey guard it.
     */
    private String primaryKey;
    private String sellerId;
    private String timeSpent;
    private String type;

    static {
        final class ParcelCreator implements Parcelable.Creator<TapReadEventModel> {
            @Override
            public TapReadEventModel createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Reads the thirteen strings in exactly the order writeToParcel wrote them, which
                // is the constructor's parameter order; reading out of step would put values into
                // the wrong fields. A null primaryKey in the parcel makes the constructor's null
                // check fail.
                return new TapReadEventModel(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                        parcel.readString());
            }

            @Override
            public TapReadEventModel[] newArray(int size) {
                // Returns an empty array of the requested length for the framework to fill.
                return new TapReadEventModel[size];
            }
        }
        CREATOR = new ParcelCreator();
    }

    public TapReadEventModel() {
        // Mask 8191 is 1 + 2 + 4 + ... + 4096, so all thirteen bits are set: every field starts
        // null and primaryKey becomes the string concatenation of a null email and a null isbn,
        // which is still a non-null string.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, 8191, null);
    }

    public TapReadEventModel(String appVersion, String isbn, String make, String model, String os, String type, String date, String sellerId, String percentCompleted, String timeSpent, String bookName, String email, String primaryKey) {
        // Only this parameter is checked; every other field may be null.
        Intrinsics.checkNotNullParameter(primaryKey, "primaryKey");
        this.appVersion = appVersion;
        this.isbn = isbn;
        this.make = make;
        this.model = model;
        this.os = os;
        this.type = type;
        this.date = date;
        this.sellerId = sellerId;
        this.percentCompleted = percentCompleted;
        this.timeSpent = timeSpent;
        this.bookName = bookName;
        this.email = email;
        this.primaryKey = primaryKey;
    }

    // Each bit set in mask replaces the matching argument with its default; the default primary key is email + isbn.
    public TapReadEventModel(String appVersion, String isbn, String make, String model, String os, String type, String date, String sellerId, String percentCompleted, String timeSpent, String bookName, String email, String primaryKey, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : appVersion,
                (mask & 2) != 0 ? null : isbn,
                (mask & 4) != 0 ? null : make,
                (mask & 8) != 0 ? null : model,
                (mask & 16) != 0 ? null : os,
                (mask & 32) != 0 ? null : type,
                (mask & 64) != 0 ? null : date,
                (mask & 128) != 0 ? null : sellerId,
                (mask & 256) != 0 ? null : percentCompleted,
                (mask & 512) != 0 ? null : timeSpent,
                (mask & 1024) != 0 ? null : bookName,
                (mask & 2048) != 0 ? null : email,
                (mask & 4096) != 0 ? Intrinsics.stringPlus((mask & 2048) != 0 ? null : email, (mask & 2) != 0 ? null : isbn) : primaryKey);
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public final void setMake(String make) {
        this.make = make;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setOs(String os) {
        this.os = os;
    }

    public final void setPercentCompleted(String percentCompleted) {
        this.percentCompleted = percentCompleted;
    }

    public final void setPrimaryKey(String primaryKey) {
        // Unlike the other setters this rejects null, keeping the field non-null as hashCode
        // requires.
        Intrinsics.checkNotNullParameter(primaryKey, "<set-?>");
        this.primaryKey = primaryKey;
    }

    public final void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public final void setTimeSpent(String timeSpent) {
        this.timeSpent = timeSpent;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final String getBookName() {
        return this.bookName;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getEmail() {
        return this.email;
    }

    /**
     * Zero because the parcel holds only strings and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public final String getIsbn() {
        return this.isbn;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TapReadEventModel)) {
            return false;
        }
        TapReadEventModel that = (TapReadEventModel) other;
        // Compares each field with null-safe equality in constructor order and stops at the first
        // mismatch; it covers the same thirteen fields that hashCode folds in.
        if (!Intrinsics.areEqual(this.appVersion, that.appVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.isbn, that.isbn)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.make, that.make)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.model, that.model)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.os, that.os)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, that.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.date, that.date)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sellerId, that.sellerId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.percentCompleted, that.percentCompleted)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.timeSpent, that.timeSpent)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bookName, that.bookName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, that.email)) {
            return false;
        }
        return Intrinsics.areEqual(this.primaryKey, that.primaryKey);
    }

    public final String getMake() {
        return this.make;
    }

    public final String getModel() {
        return this.model;
    }

    public final String getOs() {
        return this.os;
    }

    /**
     * Null fields count as 0, so equal records, nulls included, always give equal hashes.
     */
    public int hashCode() {
        String value = this.appVersion;
        int emailHash = 0;
        int appVersionHash = value == null ? 0 : value.hashCode();
        value = this.isbn;
        int isbnHash = value == null ? 0 : value.hashCode();
        value = this.make;
        int makeHash = value == null ? 0 : value.hashCode();
        value = this.model;
        int modelHash = value == null ? 0 : value.hashCode();
        value = this.os;
        int osHash = value == null ? 0 : value.hashCode();
        value = this.type;
        int typeHash = value == null ? 0 : value.hashCode();
        value = this.date;
        int dateHash = value == null ? 0 : value.hashCode();
        value = this.sellerId;
        int sellerIdHash = value == null ? 0 : value.hashCode();
        value = this.percentCompleted;
        int percentCompletedHash = value == null ? 0 : value.hashCode();
        value = this.timeSpent;
        int timeSpentHash = value == null ? 0 : value.hashCode();
        value = this.bookName;
        int bookNameHash = value == null ? 0 : value.hashCode();
        value = this.email;
        if (value != null) {
            emailHash = value.hashCode();
        }
        // Each step multiplies the running value by 31 and adds the next field's hash; primaryKey
        // is hashed directly because it is kept non-null.
        return (((((((((((appVersionHash * 31 + isbnHash) * 31 + makeHash) * 31 + modelHash) * 31 + osHash) * 31 + typeHash) * 31 + dateHash) * 31 + sellerIdHash) * 31 + percentCompletedHash) * 31 + timeSpentHash) * 31 + bookNameHash) * 31 + emailHash) * 31 + this.primaryKey.hashCode();
    }

    public final String getPercentCompleted() {
        return this.percentCompleted;
    }

    public final String getPrimaryKey() {
        return this.primaryKey;
    }

    public final String getSellerId() {
        return this.sellerId;
    }

    public final String getTimeSpent() {
        return this.timeSpent;
    }

    public final String getType() {
        return this.type;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public String toString() {
        // Prints every field, email and primaryKey included, in constructor order.
        return "TapReadEventModel(appVersion=" + this.appVersion + ", isbn=" + this.isbn + ", make=" + this.make + ", model=" + this.model + ", os=" + this.os + ", type=" + this.type + ", date=" + this.date + ", sellerId=" + this.sellerId + ", percentCompleted=" + this.percentCompleted + ", timeSpent=" + this.timeSpent + ", bookName=" + this.bookName + ", email=" + this.email + ", primaryKey=" + this.primaryKey + ')';
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        // This write order must stay in step with createFromParcel's read order; adding or moving
        // a field means changing both.
        parcel.writeString(this.appVersion);
        parcel.writeString(this.isbn);
        parcel.writeString(this.make);
        parcel.writeString(this.model);
        parcel.writeString(this.os);
        parcel.writeString(this.type);
        parcel.writeString(this.date);
        parcel.writeString(this.sellerId);
        parcel.writeString(this.percentCompleted);
        parcel.writeString(this.timeSpent);
        parcel.writeString(this.bookName);
        parcel.writeString(this.email);
        parcel.writeString(this.primaryKey);
    }
}
