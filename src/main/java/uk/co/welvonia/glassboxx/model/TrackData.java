/*
 * Describes one track entry as four nullable strings that Gson maps from the JSON keys filename,
 * sequence, filesize and duration, and that can also travel between Android components as a
 * Parcelable. Values come only from the constructors or from deserialisation, since the class has
 * getters but no setters. equals and hashCode cover all four fields.
 */
package uk.co.welvonia.glassboxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TrackData
implements Parcelable {
    public static final Parcelable.Creator<TrackData> CREATOR;
    @Expose
    @SerializedName(value="duration")
    private String duration;
    /**
     * The JSON key is the lower-case "filename", not the field name; the same holds for "filesize"
     * below.
     */
    @Expose
    @SerializedName(value="filename")
    private String fileName;
    @Expose
    @SerializedName(value="filesize")
    private String fileSize;
    @Expose
    @SerializedName(value="sequence")
    private String sequence;

    static {
        final class ParcelCreator implements Parcelable.Creator<TrackData> {
            @Override
            public TrackData createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Reads in the order writeToParcel writes, fileName, sequence, fileSize, duration,
                // which matches the constructor's parameter order.
                return new TrackData(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
            }

            @Override
            public TrackData[] newArray(int size) {
                return new TrackData[size];
            }
        }
        CREATOR = new ParcelCreator();
    }

    public TrackData() {
        // Mask 15 sets all four bits (1 + 2 + 4 + 8), so every field starts null.
        this(null, null, null, null, 15, null);
    }

    public TrackData(String fileName, String sequence, String fileSize, String duration) {
        this.fileName = fileName;
        this.sequence = sequence;
        this.fileSize = fileSize;
        this.duration = duration;
    }

    // Each bit set in mask replaces the matching argument with null.
    public TrackData(String fileName, String sequence, String fileSize, String duration, int mask, DefaultConstructorMarker marker) {
        // Bit 1 is fileName, 2 sequence, 4 fileSize and 8 duration; for example mask 6 keeps
        // fileName and duration and nulls the other two.
        this((mask & 1) != 0 ? null : fileName,
                (mask & 2) != 0 ? null : sequence,
                (mask & 4) != 0 ? null : fileSize,
                (mask & 8) != 0 ? null : duration);
    }

    public final String getDuration() {
        return this.duration;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getFileSize() {
        return this.fileSize;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrackData)) {
            return false;
        }
        TrackData that = (TrackData) other;
        if (!Intrinsics.areEqual(this.fileName, that.fileName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sequence, that.sequence)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileSize, that.fileSize)) {
            return false;
        }
        return Intrinsics.areEqual(this.duration, that.duration);
    }

    public int hashCode() {
        String value = this.fileName;
        int durationHash = 0;
        int fileNameHash = value == null ? 0 : value.hashCode();
        value = this.sequence;
        int sequenceHash = value == null ? 0 : value.hashCode();
        value = this.fileSize;
        int fileSizeHash = value == null ? 0 : value.hashCode();
        value = this.duration;
        if (value != null) {
            durationHash = value.hashCode();
        }
        // A 31-based fold in constructor order with null fields counting as 0, consistent with
        // equals.
        return ((fileNameHash * 31 + sequenceHash) * 31 + fileSizeHash) * 31 + durationHash;
    }

    public String toString() {
        return "TrackData(fileName=" + this.fileName + ", sequence=" + this.sequence + ", fileSize=" + this.fileSize + ", duration=" + this.duration + ')';
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        // Keep this order in step with createFromParcel.
        parcel.writeString(this.fileName);
        parcel.writeString(this.sequence);
        parcel.writeString(this.fileSize);
        parcel.writeString(this.duration);
    }
}
