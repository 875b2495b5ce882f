/*
 * Keeps one user's playback position in a book — time, track number and count, playing state and
 * whether the first track finished — under a key made by joining the user name, the book ISBN and
 * "audiobook". It moves between Android components as a Parcelable. The full constructor rejects
 * null strings, which lets hashCode call hashCode on them directly. The shorter constructors
 * derive the key, and the shortest also sets firstTrackCompleted to false. writeToParcel and
 * createFromParcel share one field order and must change together.
 */
package uk.co.welvonia.glassboxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SavedTrackModel implements Parcelable {
    public static final Parcelable.Creator<SavedTrackModel> CREATOR;
    @SerializedName("BookIsbn")
    private String bookIsbn;
    @SerializedName("CurrentPlayingTime")
    private long currentPlayingTime;
    @SerializedName("firstTrackCompleted")
    private boolean firstTrackCompleted;
    @SerializedName("IsPlaying")
    private boolean isPlaying;
    /**
     * Has no SerializedName, so Gson maps it under its field name. Built by default from userName
     * and bookIsbn; for example "u1" and "123" give "u1123audiobook".
     */
    private String primaryKey;
    @SerializedName("TrackCount")
    private int trackCount;
    @SerializedName("TrackNumber")
    private int trackNumber;
    @SerializedName("userName")
    private String userName;

    public SavedTrackModel() {
        // Mask 255 sets all 8 bits, so userName and bookIsbn are "", the numbers are 0, the
        // booleans are false, and the key is "" + "" + "audiobook", that is "audiobook".
        this(null, null, 0L, 0, 0, false, false, null, 255, null);
    }

    /**
     * Throws if userName, bookIsbn or primaryKey is null; equals and hashCode rely on these three
     * never being null.
     */
    public SavedTrackModel(String userName, String bookIsbn, long currentPlayingTime, int trackNumber, int trackCount, boolean isPlaying, boolean firstTrackCompleted, String primaryKey) {
        Intrinsics.checkNotNullParameter(userName, "userName");
        Intrinsics.checkNotNullParameter(bookIsbn, "bookIsbn");
        Intrinsics.checkNotNullParameter(primaryKey, "primaryKey");
        this.userName = userName;
        this.bookIsbn = bookIsbn;
        this.currentPlayingTime = currentPlayingTime;
        this.trackNumber = trackNumber;
        this.trackCount = trackCount;
        this.isPlaying = isPlaying;
        this.firstTrackCompleted = firstTrackCompleted;
        this.primaryKey = primaryKey;
    }

    // Kotlin default-arguments constructor; the default primary key is userName + bookIsbn + "audiobook".
    public SavedTrackModel(String userName, String bookIsbn, long currentPlayingTime, int trackNumber, int trackCount, boolean isPlaying, boolean firstTrackCompleted, String primaryKey, int mask, DefaultConstructorMarker marker) {
        // Bits run from 1 for userName to 128 for primaryKey. The default key uses the
        // already-masked name and ISBN, so mask 129 builds it from "" plus the given bookIsbn plus
        // "audiobook".
        this((mask & 1) != 0 ? "" : userName, (mask & 2) == 0 ? bookIsbn : "", (mask & 4) != 0 ? 0L : currentPlayingTime, (mask & 8) != 0 ? 0 : trackNumber, (mask & 16) != 0 ? 0 : trackCount, (mask & 32) != 0 ? false : isPlaying, (mask & 64) == 0 ? firstTrackCompleted : false, (mask & 128) != 0 ? ((mask & 1) != 0 ? "" : userName) + ((mask & 2) == 0 ? bookIsbn : "") + "audiobook" : primaryKey);
    }

    public final String getBookIsbn() {
        return this.bookIsbn;
    }

    public final long getCurrentPlayingTime() {
        return this.currentPlayingTime;
    }

    public final boolean getFirstTrackCompleted() {
        return this.firstTrackCompleted;
    }

    public final String getPrimaryKey() {
        return this.primaryKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final int getTrackCount() {
        return this.trackCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SavedTrackModel)) {
            return false;
        }
        SavedTrackModel savedTrackModel = (SavedTrackModel) obj;
        // Strings compare through Intrinsics.areEqual; the long, ints and booleans compare by
        // value.
        return Intrinsics.areEqual(this.userName, savedTrackModel.userName) && Intrinsics.areEqual(this.bookIsbn, savedTrackModel.bookIsbn) && this.currentPlayingTime == savedTrackModel.currentPlayingTime && this.trackNumber == savedTrackModel.trackNumber && this.trackCount == savedTrackModel.trackCount && this.isPlaying == savedTrackModel.isPlaying && this.firstTrackCompleted == savedTrackModel.firstTrackCompleted && Intrinsics.areEqual(this.primaryKey, savedTrackModel.primaryKey);
    }

    public final int getTrackNumber() {
        return this.trackNumber;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final boolean isPlaying() {
        return this.isPlaying;
    }

    @Override
    public int hashCode() {
        // Multiplies by 31 between fields, in constructor order; Long.hashCode folds the 64-bit
        // time into an int by XOR-ing its high and low halves.
        int hashCode = ((((((((this.userName.hashCode() * 31) + this.bookIsbn.hashCode()) * 31) + Long.hashCode(this.currentPlayingTime)) * 31) + this.trackNumber) * 31) + this.trackCount) * 31;
        int playingHash = this.isPlaying ? 1 : 0;
        int withPlaying = (hashCode + playingHash) * 31;
        int completedHash = this.firstTrackCompleted ? 1 : 0;

        int withCompleted = (withPlaying + completedHash) * 31;
        // Needs no null check because the constructor rejects a null key.
        int primaryKeyHash = this.primaryKey.hashCode();
        return withCompleted + primaryKeyHash;
    }

    @Override
    public String toString() {
        return "SavedTrackModel(userName=" + this.userName + ", bookIsbn=" + this.bookIsbn + ", currentPlayingTime=" + this.currentPlayingTime + ", trackNumber=" + this.trackNumber + ", trackCount=" + this.trackCount + ", isPlaying=" + this.isPlaying + ", firstTrackCompleted=" + this.firstTrackCompleted + ", primaryKey=" + this.primaryKey + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Throws if the parcel is null, before anything is written.
        Intrinsics.checkNotNullParameter(parcel, "out");
        // Order here must match the reads in createFromParcel exactly.
        parcel.writeString(this.userName);
        parcel.writeString(this.bookIsbn);
        parcel.writeLong(this.currentPlayingTime);
        parcel.writeInt(this.trackNumber);
        parcel.writeInt(this.trackCount);
        // Booleans go out as the int 1 or 0, isPlaying first.
        parcel.writeInt(this.isPlaying ? 1 : 0);
        parcel.writeInt(this.firstTrackCompleted ? 1 : 0);
        parcel.writeString(this.primaryKey);
    }

    static {
        final class ParcelCreator implements Parcelable.Creator<SavedTrackModel> {
            @Override // android.os.Parcelable.Creator
            public final SavedTrackModel createFromParcel(Parcel parcel) {
                // Reads in the same order writeToParcel wrote.
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                String userName = parcel.readString();
                String bookIsbn = parcel.readString();
                long currentPlayingTime = parcel.readLong();
                int trackNumber = parcel.readInt();
                int trackCount = parcel.readInt();
                boolean firstTrackCompleted = false;
                // isPlaying is read before firstTrackCompleted, matching the write order; any
                // nonzero int means true.
                boolean isPlaying = parcel.readInt() != 0;
                if (parcel.readInt() != 0) {
                    firstTrackCompleted = true;
                }
                // The last string read becomes the key; if any of the three strings reads back
                // null, the constructor's null check throws.
                return new SavedTrackModel(userName, bookIsbn, currentPlayingTime, trackNumber, trackCount, isPlaying, firstTrackCompleted, parcel.readString());
            }

            @Override // android.os.Parcelable.Creator
            public final SavedTrackModel[] newArray(int size) {
                return new SavedTrackModel[size];
            }
        }

        CREATOR = new ParcelCreator();
    }

    // Kotlin callers leave out the key (and firstTrackCompleted): the default key is userName + bookIsbn + "audiobook".
    public SavedTrackModel(String userName, String bookIsbn, long currentPlayingTime, int trackNumber, int trackCount, boolean isPlaying, boolean firstTrackCompleted) {
        // Derives the key from the given name and ISBN; for example "u1" and "123" give
        // "u1123audiobook".
        this(userName, bookIsbn, currentPlayingTime, trackNumber, trackCount, isPlaying, firstTrackCompleted, userName + bookIsbn + "audiobook");
    }

    public SavedTrackModel(String userName, String bookIsbn, long currentPlayingTime, int trackNumber, int trackCount, boolean isPlaying) {
        // Fixes firstTrackCompleted to false and lets the next constructor derive the key.
        this(userName, bookIsbn, currentPlayingTime, trackNumber, trackCount, isPlaying, false);
    }
}
