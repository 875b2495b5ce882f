/*
 * Carries one book-synchronisation exchange as a Gson-mapped object: device, account and book
 * identity, playback position (playing flag, track number, track count, duration), last opened
 * page, a list of DownloadChunk bookmarks, and a status and message. Each field is bound to a
 * snake_case JSON key by @SerializedName, so renaming a Java field leaves the wire format
 * unchanged, while editing an annotation changes it. Every field may be null except bookMarks,
 * which the constructor and setter reject as null and the no-argument constructor starts as an
 * empty list; hashCode relies on that. status has no getter or setter here, and message has only a
 * getter.
 */
package uk.co.welvonia.glassboxx.booksync;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * book synchronisation request and response
 *
 */
public final class BookSyncModel {

  @SerializedName("device_id")
  private String deviceId;

  @SerializedName("book_format")
  private String bookFormat;

  @SerializedName("email")
  private String email;

  @SerializedName("book_isbn")
  private String bookIsbn;

  /**
   * Boxed so an absent value stays null rather than false; callers of getIsPlaying must check for
   * null before unboxing, and the same holds for the Integer fields below.
   */
  @SerializedName("is_playing")
  private Boolean isPlaying;

  @SerializedName("track_number")
  private Integer trackNumber;

  @SerializedName("track_count")
  private Integer trackCount;

  @SerializedName("duration")
  private Integer duration;

  @SerializedName("last_opened_page")
  private String lastOpenedPage;

  /**
   * Holds DownloadChunk entries under the book_marks key; equality of two models compares these
   * lists element by element in order through DownloadChunk.equals.
   */
  @SerializedName("book_marks")
  private ArrayList<DownloadChunk> bookMarks;

  @SerializedName("status")
  private String status;

  @SerializedName("message")
  private String message;

  public BookSyncModel()
  {
    // 4095 is 2^12 - 1, so it sets all twelve bits from 1 to 2048 and every argument takes its
    // default; bookMarks becomes a new empty ArrayList, which passes the non-null check in the
    // full constructor.
    this(null, null, null, null, null, null, null, null, null, null, null, null, 4095, null);
  }

  public BookSyncModel(String deviceId, String bookFormat, String email, String bookIsbn, Boolean isPlaying, Integer trackNumber, Integer trackCount, Integer duration, String lastOpenedPage, ArrayList<DownloadChunk> bookMarks, String status, String message)
  {
    // Throws when bookMarks is null, before any field is assigned; every other argument may be
    // null.
    Intrinsics.checkNotNullParameter(bookMarks, "bookMarks");
    this.deviceId = deviceId;
    this.bookFormat = bookFormat;
    this.email = email;
    this.bookIsbn = bookIsbn;
    this.isPlaying = isPlaying;
    this.trackNumber = trackNumber;
    this.trackCount = trackCount;
    this.duration = duration;
    this.lastOpenedPage = lastOpenedPage;
    this.bookMarks = bookMarks;
    this.status = status;
    this.message = message;
  }

  /* Each set bit in mask leaves the matching argument at its default (null, or an empty list for bookMarks). */
  public BookSyncModel(String deviceId, String bookFormat, String email, String bookIsbn, Boolean isPlaying, Integer trackNumber, Integer trackCount, Integer duration, String lastOpenedPage, ArrayList bookMarks, String status, String message, int mask, DefaultConstructorMarker marker) {
    // For mask 513 (1 + 512), deviceId becomes null and bookMarks a new empty ArrayList whatever
    // was passed, while the other ten arguments pass through unchanged; the marker argument is
    // never read.
    this((mask & 1) != 0 ? null : deviceId, (mask & 2) != 0 ? null : bookFormat, (mask & 4) != 0 ? null : email, (mask & 8) != 0 ? null : bookIsbn, (mask & 16) != 0 ? null : isPlaying, (mask & 32) != 0 ? null : trackNumber, (mask & 64) != 0 ? null : trackCount, (mask & 128) != 0 ? null : duration, (mask & 256) != 0 ? null : lastOpenedPage, (mask & 512) != 0 ? new ArrayList() : bookMarks, (mask & 1024) != 0 ? null : status, (mask & 2048) == 0 ? message : null);
  }


  public final String getBookIsbn() {
    return this.bookIsbn;
  }


  /**
   * Returns the stored list itself, so adding to or removing from it changes this model's equals
   * and hashCode results.
   */
  public final ArrayList<DownloadChunk> getBookMarks() {
    return this.bookMarks;
  }


  public final String getDeviceId() {
    return this.deviceId;
  }


  public final Integer getDuration() {
    return this.duration;
  }


  public final String getEmail() {
    return this.email;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof BookSyncModel)) {
      return false;
    }
    BookSyncModel bookSyncModel = (BookSyncModel) obj;
    // Fields are compared in declaration order with null-safe equality, stopping at the first
    // difference; two nulls count as equal.
    if (!Intrinsics.areEqual(this.deviceId, bookSyncModel.deviceId)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.bookFormat, bookSyncModel.bookFormat)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.email, bookSyncModel.email)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.bookIsbn, bookSyncModel.bookIsbn)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.isPlaying, bookSyncModel.isPlaying)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.trackNumber, bookSyncModel.trackNumber)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.trackCount, bookSyncModel.trackCount)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.duration, bookSyncModel.duration)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.lastOpenedPage, bookSyncModel.lastOpenedPage)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.bookMarks, bookSyncModel.bookMarks)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.status, bookSyncModel.status)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.message, bookSyncModel.message)) {
      return false;
    }
    return true;
  }


  public final String getLastOpenedPage() {
    return this.lastOpenedPage;
  }

  public final String getMessage() {
    return this.message;
  }


  public final Integer getTrackCount() {
    return this.trackCount;
  }


  public final Integer getTrackNumber() {
    return this.trackNumber;
  }

  @Override
  public int hashCode() {
    String deviceId = this.deviceId;
    // Builds the hash as (result + next field) * 31, with null fields adding 0; a
    // default-constructed model hashes to 961 (the empty list adds 1, later multiplied by 31
    // twice), and setting only message to "a" gives 961 + 97 = 1058.
    int result = (deviceId == null ? 0 : deviceId.hashCode()) * 31;
    String bookFormat = this.bookFormat;
    result = (result + (bookFormat == null ? 0 : bookFormat.hashCode())) * 31;
    String email = this.email;
    result = (result + (email == null ? 0 : email.hashCode())) * 31;
    String bookIsbn = this.bookIsbn;
    result = (result + (bookIsbn == null ? 0 : bookIsbn.hashCode())) * 31;
    Boolean isPlaying = this.isPlaying;
    result = (result + (isPlaying == null ? 0 : isPlaying.hashCode())) * 31;
    Integer trackNumber = this.trackNumber;
    result = (result + (trackNumber == null ? 0 : trackNumber.hashCode())) * 31;
    Integer trackCount = this.trackCount;
    result = (result + (trackCount == null ? 0 : trackCount.hashCode())) * 31;
    Integer duration = this.duration;
    result = (result + (duration == null ? 0 : duration.hashCode())) * 31;
    String lastOpenedPage = this.lastOpenedPage;
    // Folds two fields in one step: lastOpenedPage, then bookMarks with no null check, which is
    // why bookMarks must never be null.
    result = ((result + (lastOpenedPage == null ? 0 : lastOpenedPage.hashCode())) * 31 + this.bookMarks.hashCode()) * 31;
    String status = this.status;
    result = (result + (status == null ? 0 : status.hashCode())) * 31;
    String message = this.message;
    return result + (message != null ? message.hashCode() : 0);
  }


  public final Boolean getIsPlaying() {
    return this.isPlaying;
  }


  public final void setBookFormat(String bookFormat) {
    this.bookFormat = bookFormat;
  }


  public final void setBookIsbn(String bookIsbn) {
    this.bookIsbn = bookIsbn;
  }


  /**
   * Rejects null with the same check as the constructor, keeping bookMarks non-null after
   * construction.
   */
  public final void setBookMarks(ArrayList<DownloadChunk> bookMarks) {
    Intrinsics.checkNotNullParameter(bookMarks, "<set-?>");
    this.bookMarks = bookMarks;
  }


  public final void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }


  public final void setDuration(Integer duration) {
    this.duration = duration;
  }


  public final void setEmail(String email) {
    this.email = email;
  }


  public final void setLastOpenedPage(String lastOpenedPage) {
    this.lastOpenedPage = lastOpenedPage;
  }


  public final void setIsPlaying(Boolean isPlaying) {
    this.isPlaying = isPlaying;
  }


  public final void setTrackCount(Integer trackCount) {
    this.trackCount = trackCount;
  }


  public final void setTrackNumber(Integer trackNumber) {
    this.trackNumber = trackNumber;
  }

  @Override
  public String toString() {
    // Prints every field, including the full bookMarks list through each DownloadChunk's toString.
    return "BookSyncModel(deviceId=" + this.deviceId + ", bookFormat=" + this.bookFormat + ", email=" + this.email + ", bookIsbn=" + this.bookIsbn + ", isPlaying=" + this.isPlaying + ", trackNumber=" + this.trackNumber + ", trackCount=" + this.trackCount + ", duration=" + this.duration + ", lastOpenedPage=" + this.lastOpenedPage + ", bookMarks=" + this.bookMarks + ", status=" + this.status + ", message=" + this.message + ")";
  }
}
