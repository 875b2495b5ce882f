/*
 * Pairs an attribute code with its string value. Both are optional and are filled by Gson from the
 * JSON fields "attribute_code" and "value". Instances cannot change after construction. Equality,
 * hashing and the text form cover both fields and accept null as a value. The object round-trips
 * through a Parcel as two strings in field order.
 */
package uk.co.welvonia.glassboxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CustomAttribute implements Parcelable {
    @SerializedName("attribute_code")
    @Expose
    private final String attributeCode;
    @SerializedName("value")
    @Expose
    private final String value;

    public CustomAttribute() {
        // Mask 3 sets bits 1 and 2, so both arguments are ignored and the object holds two nulls.
        this(null, null, 3, null);
    }

    public CustomAttribute(String attributeCode, String value) {
        this.attributeCode = attributeCode;
        this.value = value;
    }

    // Arguments whose bit is set in mask fall back to null.
    public CustomAttribute(String attributeCode, String value, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : attributeCode, (mask & 2) != 0 ? null : value);
    }

    public final String getAttributeCode() {
        return this.attributeCode;
    }

    public final String getValue() {
        return this.value;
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
        if (!(other instanceof CustomAttribute)) {
            return false;
        }
        CustomAttribute customAttribute = (CustomAttribute) other;
        // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals, so two
        // attributes whose codes are both null still match on that field.
        if (!Intrinsics.areEqual(this.attributeCode, customAttribute.attributeCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.value, customAttribute.value)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null field counts as 0, so an instance with both fields null hashes to 0. One with
        // only value set hashes to value.hashCode().
        int hashCode = (this.attributeCode == null ? 0 : this.attributeCode.hashCode()) * 31;
        String str = this.value;
        return hashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CustomAttribute(attributeCode=" + this.attributeCode + ", value=" + this.value + ')';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.attributeCode);
        out.writeString(this.value);
    }

    public static final Parcelable.Creator<CustomAttribute> CREATOR = new Parcelable.Creator<CustomAttribute>() {
        @Override
        public final CustomAttribute createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Parcel.readString can return null, and this constructor accepts it, so a null field
            // written by writeToParcel comes back as null.
            return new CustomAttribute(parcel.readString(), parcel.readString());
        }

        @Override
        public final CustomAttribute[] newArray(int size) {
            return new CustomAttribute[size];
        }
    };

}
