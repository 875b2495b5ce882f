/*
 * Represents one bookmark as a title, a locator string and a Long timestamp, each optional and
 * bound to a JSON key, and serves as the element type of BookSyncModel's bookmark list. Value
 * equality over all three fields lets two such lists compare equal when their bookmarks match in
 * order.
 */
package uk.co.welvonia.glassboxx.booksync;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A user bookmark within a book, used for synchronisation.
 *
 */
public final class DownloadChunk {
  @SerializedName("title")
  private String title;

  @SerializedName("locator")
  private String locator;

  @SerializedName("timestamp")
  private Long timestamp;

  public DownloadChunk()
  {
    // 7 sets bits 1, 2 and 4, so all three fields take their default of null.
    this(null, null, null, 7, null);
  }

  public DownloadChunk(String title, String locator, Long timestamp)
  {
    this.title = title;
    this.locator = locator;
    this.timestamp = timestamp;
  }

  /* Each set bit in mask leaves the matching argument at its default of null. */
  public DownloadChunk(String title, String locator, Long timestamp, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : locator, (mask & 4) != 0 ? null : timestamp);
  }


  public final String getLocator() {
    return this.locator;
  }


  public final Long getTimestamp() {
    return this.timestamp;
  }


  public final String getTitle() {
    return this.title;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof DownloadChunk)) {
      return false;
    }
    DownloadChunk downloadChunk = (DownloadChunk) obj;
    if (!Intrinsics.areEqual(this.title, downloadChunk.title)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.locator, downloadChunk.locator)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.timestamp, downloadChunk.timestamp)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    String title = this.title;
    // A chunk holding only timestamp 5 hashes to 5, because the null title and locator add 0 and
    // Long.hashCode(5) is 5.
    int result = (title == null ? 0 : title.hashCode()) * 31;
    String locator = this.locator;
    result = (result + (locator == null ? 0 : locator.hashCode())) * 31;
    Long timestamp = this.timestamp;
    return result + (timestamp != null ? timestamp.hashCode() : 0);
  }

  @Override
  public String toString() {
    // Output begins with the label UserBookMarks, not the class name, so log searches should use
    // that label.
    return "UserBookMarks(title=" + this.title + ", locator=" + this.locator + ", timestamp=" + this.timestamp + ")";
  }
}
