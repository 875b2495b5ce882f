/*
 * Describes one book line of an order (sku, title, price, author, format) as nullable strings
 * filled from JSON through @SerializedName keys. It implements Parcelable so instances can be put
 * in an Android Bundle or Intent: writeToParcel writes the five strings and CREATOR reads them
 * back in the same order to rebuild an equal object. equals and hashCode cover all five fields, so
 * a parcel round trip keeps equality. Price is held as text, not as a number.
 */
package uk.co.welvonia.glassboxx.orders;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A book entry in an order's details.
 *
 */
public final class OrderDetailModel
  implements Parcelable
{

  /**
   * Android finds this public static field by its name when unparcelling, so it must keep the name
   * CREATOR and stay non-null.
   */
  public static final Parcelable.Creator<OrderDetailModel> CREATOR = new Parcelable.Creator<OrderDetailModel>() {
    @Override // android.os.Parcelable.Creator
    public final OrderDetailModel createFromParcel(Parcel parcel)
    {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // Reads sku, title, price, author, format in that order, matching writeToParcel; Java
      // evaluates the arguments left to right, so inserting or swapping a read shifts every later
      // field.
      return new OrderDetailModel(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
    }

    @Override // android.os.Parcelable.Creator
    public final OrderDetailModel[] newArray(int size)
    {
      // Returns an array of the requested size with every slot null.
      return new OrderDetailModel[size];
    }
  };


  @SerializedName("sku")
  private String sku;

  @SerializedName("title")
  private String title;

  @SerializedName("price")
  private String price;

  @SerializedName("author")
  private String author;

  @SerializedName("format")
  private String format;

  public OrderDetailModel()
  {
    // 31 sets the five low bits, so every field starts as null.
    this(null, null, null, null, null, 31, null);
  }

  public OrderDetailModel(String sku, String title, String price, String author, String format)
  {
    this.sku = sku;
    this.title = title;
    this.price = price;
    this.author = author;
    this.format = format;
  }

  /* Each set bit in mask leaves the matching argument at its default of null. */
  public OrderDetailModel(String sku, String title, String price, String author, String format, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? null : sku, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : price, (mask & 8) != 0 ? null : author, (mask & 16) != 0 ? null : format);
  }


  public final String getAuthor() {
    return this.author;
  }


  public final String getFormat() {
    return this.format;
  }


  public final String getPrice() {
    return this.price;
  }


  public final String getSku() {
    return this.sku;
  }

  @Override // android.os.Parcelable
  public int describeContents()
  {
    // 0 because the object holds only strings and no file descriptors.
    return 0;
  }


  public final String getTitle() {
    return this.title;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof OrderDetailModel)) {
      return false;
    }
    OrderDetailModel orderDetailModel = (OrderDetailModel) obj;
    if (!Intrinsics.areEqual(this.sku, orderDetailModel.sku)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.title, orderDetailModel.title)) {
      return false;
    }

    if (!Intrinsics.areEqual(this.price, orderDetailModel.price)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.author, orderDetailModel.author)) {
      return false;
    }

    if (!Intrinsics.areEqual(this.format, orderDetailModel.format)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    String sku = this.sku;
    // Same fold as the other models: each step multiplies by 31 and null fields add 0.
    int result = (sku == null ? 0 : sku.hashCode()) * 31;
    String title = this.title;
    result = (result + (title == null ? 0 : title.hashCode())) * 31;
    String price = this.price;
    result = (result + (price == null ? 0 : price.hashCode())) * 31;
    String author = this.author;
    result = (result + (author == null ? 0 : author.hashCode())) * 31;
    String format = this.format;
    return result + (format != null ? format.hashCode() : 0);
  }

  @Override
  public String toString() {
    // Output is labelled OrderDetailBooksModel rather than the class name.
    return "OrderDetailBooksModel(sku=" + this.sku + ", title=" + this.title + ", price=" + this.price + ", author=" + this.author + ", format=" + this.format + ")";
  }

  @Override // android.os.Parcelable
  public void writeToParcel(Parcel parcel, int flags)
  {
    // Throws if the parcel is null; the message names the parameter out.
    Intrinsics.checkNotNullParameter(parcel, "out");
    // This write order is the contract with createFromParcel; a null field is written as null and
    // read back as null, so nulls survive the round trip.
    parcel.writeString(this.sku);
    parcel.writeString(this.title);
    parcel.writeString(this.price);
    parcel.writeString(this.author);
    parcel.writeString(this.format);
  }
}
