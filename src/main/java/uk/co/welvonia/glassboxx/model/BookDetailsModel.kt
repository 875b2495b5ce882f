/*
 * Carries one catalogue product between screens as a Parcelable, writing and reading its three
 * fields in the same order.
 */
package uk.co.welvonia.glassboxx.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A catalogue product with its attributes (author, format, description, image ...). */
data class BookDetailsModel(
    @SerializedName("sku") val sku: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("custom_attributes") val customAttributes: List<CustomAttribute>? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(sku)
        out.writeString(name)
        // A null list is written as a marker that createTypedArrayList reads back as null, so null
        // and empty stay distinct.
        out.writeTypedList(customAttributes)
    }

    companion object CREATOR : Parcelable.Creator<BookDetailsModel> {
        override fun createFromParcel(parcel: Parcel) = BookDetailsModel(
            parcel.readString(), parcel.readString(), parcel.createTypedArrayList(CustomAttribute.CREATOR)
        )

        override fun newArray(size: Int) = arrayOfNulls<BookDetailsModel>(size)
    }
}
