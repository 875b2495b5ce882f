/*
 * Carries an order and its books to another screen as a Parcelable. writeToParcel and CREATOR must
 * agree exactly on field order.
 */
package uk.co.welvonia.glassboxx.orders

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** One order with its books, payment and billing address; travels to the details screen as an extra. */
data class OrderDetail(
    @SerializedName("date") val date: String? = null,
    @SerializedName("order_number") val orderNumber: String? = null,
    @SerializedName("date_text") val dateText: String? = null,
    @SerializedName("total") val total: String? = null,
    @SerializedName("books") val books: List<OrderDetailModel>? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("payment_method") val paymentMethod: String = "",
    @SerializedName("address_line1") val addressLine1: String? = null,
    @SerializedName("address_line2") val addressLine2: String? = null,
    @SerializedName("address_line3") val addressLine3: String? = null,
    @SerializedName("address_line4") val addressLine4: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The order is date, orderNumber, dateText and total, then the books list, then token,
        // paymentMethod and the four address lines. createFromParcel reads in exactly this
        // sequence.
        listOf(date, orderNumber, dateText, total).forEach(out::writeString)
        // A null books list comes back null, not empty.
        out.writeTypedList(books)
        listOf(token, paymentMethod, addressLine1, addressLine2, addressLine3, addressLine4).forEach(out::writeString)
    }

    companion object CREATOR : Parcelable.Creator<OrderDetail> {
        /**
         * paymentMethod is non-null, so a null read back is replaced by the empty string, matching
         * the constructor default.
         */
        override fun createFromParcel(parcel: Parcel) = OrderDetail(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.createTypedArrayList(OrderDetailModel.CREATOR), parcel.readString(), parcel.readString() ?: "",
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<OrderDetail>(size)
    }
}
