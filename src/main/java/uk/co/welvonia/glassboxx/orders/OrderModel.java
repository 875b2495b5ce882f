/*
 * Holds one entry of a user's order list as five nullable strings (order id, date, amount, vendor
 * name and a second platform-side order id), each bound to a snake_case JSON key by
 * @SerializedName. Date and amount stay as text, so callers do any parsing or formatting. equals,
 * hashCode and toString all treat the five fields together as the object's value.
 */
package uk.co.welvonia.glassboxx.orders;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * An entry in the order history.
 *
 */
public final class OrderModel {

  @SerializedName("order_id")
  private String orderId;

  @SerializedName("order_date")
  private String orderDate;

  @SerializedName("order_amount")
  private String orderAmount;

  @SerializedName("vendor_name")
  private String vendorName;

  /**
   * The JSON key differs from the field name; the annotation alone decides the binding, so
   * renaming the field leaves deserialisation unchanged.
   */
  @SerializedName("glassboxx_order_id")
  private String platformOrderId;

  public OrderModel()
  {
    // 31 sets the five low bits, so all five fields start as null.
    this(null, null, null, null, null, 31, null);
  }

  public OrderModel(String orderId, String orderDate, String orderAmount, String vendorName, String platformOrderId)
  {
    this.orderId = orderId;
    this.orderDate = orderDate;
    this.orderAmount = orderAmount;
    this.vendorName = vendorName;
    this.platformOrderId = platformOrderId;
  }

  /* Each set bit in mask leaves the matching argument at its default of null. */
  public OrderModel(String orderId, String orderDate, String orderAmount, String vendorName, String platformOrderId, int mask, DefaultConstructorMarker marker) {
    // For mask 16, platformOrderId becomes null and the other four arguments pass through; the
    // marker argument is never read.
    this((mask & 1) != 0 ? null : orderId, (mask & 2) != 0 ? null : orderDate, (mask & 4) != 0 ? null : orderAmount, (mask & 8) != 0 ? null : vendorName, (mask & 16) != 0 ? null : platformOrderId);
  }


  public final String getPlatformOrderId() {
    return this.platformOrderId;
  }


  public final String getOrderAmount() {
    return this.orderAmount;
  }


  public final String getOrderDate() {
    return this.orderDate;
  }


  public final String getOrderId() {
    return this.orderId;
  }


  public final String getVendorName() {
    return this.vendorName;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof OrderModel)) {
      return false;
    }
    OrderModel orderHistoryModel = (OrderModel) obj;
    // Fields are compared in declaration order with null-safe equality, returning false at the
    // first mismatch.
    if (!Intrinsics.areEqual(this.orderId, orderHistoryModel.orderId)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.orderDate, orderHistoryModel.orderDate)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.orderAmount, orderHistoryModel.orderAmount)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.vendorName, orderHistoryModel.vendorName)) {
      return false;
    }

    if (!Intrinsics.areEqual(this.platformOrderId, orderHistoryModel.platformOrderId)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    String orderId = this.orderId;
    // With only orderId set to "a", the hash is 97 * 31^4 = 89581537, since each later null field
    // adds 0 before the next multiplication by 31.
    int result = (orderId == null ? 0 : orderId.hashCode()) * 31;
    String orderDate = this.orderDate;
    result = (result + (orderDate == null ? 0 : orderDate.hashCode())) * 31;
    String orderAmount = this.orderAmount;
    result = (result + (orderAmount == null ? 0 : orderAmount.hashCode())) * 31;
    String vendorName = this.vendorName;
    result = (result + (vendorName == null ? 0 : vendorName.hashCode())) * 31;
    String platformOrderId = this.platformOrderId;
    return result + (platformOrderId != null ? platformOrderId.hashCode() : 0);
  }

  @Override
  public String toString() {
    // Labels the output OrderHistoryModel and prints platformOrderId under a different key, so log
    // text does not match the class or field names.
    return "OrderHistoryModel(orderId=" + this.orderId + ", orderDate=" + this.orderDate + ", orderAmount=" + this.orderAmount + ", vendorName=" + this.vendorName + ", readwellOrderId=" + this.platformOrderId + ")";
  }
}
