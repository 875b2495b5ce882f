/*
 * Holds one book record read from JSON by Gson, with each field's SerializedName giving the JSON
 * key it maps to, and carries the record between Android components as a Parcelable. Values come
 * in through the constructors or Gson and are read back through getters; the only setter is
 * setChecked. writeToParcel and the CREATOR's createFromParcel share one fixed field order, with
 * presence flags ahead of the nullable track list and price, so the two must change together.
 * equals, hashCode and toString all cover the same 27 fields.
 */
package uk.co.welvonia.glassboxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MyBookResponseModel implements Parcelable {
    /**
     * Android rebuilds instances through this public static field; it is assigned once, in the
     * static block at the end of the class.
     */
    public static final Parcelable.Creator<MyBookResponseModel> CREATOR;
    @Expose
    @SerializedName("author")
    private String author;
    @Expose
    @SerializedName("category_id")
    private String categoryId;
    @Expose
    @SerializedName("category_image")
    private String categoryImage;
    @Expose
    @SerializedName("category_names")
    private String categoryNames;
    @Expose
    @SerializedName("cover_image")
    private String coverImage;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("custom_seller_logo")
    private String customSellerLogo;
    @Expose
    @SerializedName("custom_seller_website")
    private String customSellerWebsite;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("copy")
    private String copy;

    @Expose
    @SerializedName("print")
    private String print;

    @Expose
    @SerializedName("expiry_date")
    private String expiryDate;

    @Expose
    @SerializedName("filesize")
    private String fileSize;

    @Expose
    @SerializedName("format")
    private String format;

    /**
     * The only field with a setter; it takes part in equals and hashCode, so toggling it changes
     * both.
     */
    @Expose
    @SerializedName("is_checked")
    private boolean isChecked;

    @Expose
    @SerializedName("license")
    private String license;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("passcode")
    private String passcode;

    /**
     * A primitive int, so a record without this key keeps 0 rather than null.
     */
    @Expose
    @SerializedName("preorder")
    private int preorder;

    /**
     * Boxed Double, so a missing price stays null instead of 0.0; writeToParcel marks that case
     * with a flag ahead of the value.
     */
    @Expose
    @SerializedName("price")
    private final Double price;

    @Expose
    @SerializedName("pubdate")
    private String pubdate;

    @Expose
    @SerializedName("seller_id")
    private String sellerId;

    @Expose
    @SerializedName("seller_logo")
    private String sellerLogo;

    @Expose
    @SerializedName("seller_name")
    private String sellerName;

    @Expose
    @SerializedName("sku")
    private String sku;

    @Expose
    @SerializedName("track1")
    private String track1;

    /**
     * May be null; the parcel format keeps a null list apart from an empty one.
     */
    @Expose
    @SerializedName("tracks")
    private ArrayList<TrackData> tracks;

    /**
     * The mask 134217727 has all 27 low bits set, so every parameter takes its default: null for
     * objects, false for isChecked and 0 for preorder. Gson uses a no-argument constructor when
     * one exists, so keys missing from the JSON keep these defaults.
     */
    public MyBookResponseModel() {
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, 0, null, null, null, null, null, null, null, null, 134217727, null);
    }

    /**
     * Stores every argument as given, with no null checks; the tracks list kept is the caller's
     * own list, so later changes to that list show through getTracks.
     */
    public MyBookResponseModel(String fileSize, String track1, String customSellerWebsite, String coverImage, String categoryNames, String sku, String name, String author, String format, String sellerName, String sellerLogo, String createdAt, String license, String passcode, String customSellerLogo, String description, ArrayList<TrackData> tracks, boolean isChecked, int preorder, String pubdate, String categoryId, Double price, String categoryImage, String sellerId, String expiryDate, String copy, String print) {
        this.fileSize = fileSize;
        this.track1 = track1;
        this.customSellerWebsite = customSellerWebsite;
        this.coverImage = coverImage;
        this.categoryNames = categoryNames;
        this.sku = sku;
        this.name = name;
        this.author = author;
        this.format = format;
        this.sellerName = sellerName;
        this.sellerLogo = sellerLogo;
        this.createdAt = createdAt;
        this.license = license;
        this.passcode = passcode;
        this.customSellerLogo = customSellerLogo;
        this.description = description;
        this.tracks = tracks;
        this.isChecked = isChecked;
        this.preorder = preorder;
        this.pubdate = pubdate;
        this.categoryId = categoryId;
        this.price = price;
        this.categoryImage = categoryImage;
        this.sellerId = sellerId;
        this.expiryDate = expiryDate;
        this.copy = copy;
        this.print = print;
    }

    // Kotlin default-arguments constructor: each set bit in mask selects the default for that parameter.
    public MyBookResponseModel(String fileSize, String track1, String customSellerWebsite, String coverImage, String categoryNames, String sku, String name, String author, String format, String sellerName, String sellerLogo, String createdAt, String license, String passcode, String customSellerLogo, String description, ArrayList tracks, boolean isChecked, int preorder, String pubdate, String categoryId, Double price, String categoryImage, String sellerId, String expiryDate, String copy, String print, int mask, DefaultConstructorMarker marker) {
        // Bit values double per parameter in declaration order, from 1 for fileSize to 67108864
        // for print. For example, mask 3 sets bits 1 and 2, so fileSize and track1 become null and
        // every other argument passes through unchanged; the marker argument is never read.
        this((mask & 1) != 0 ? null : fileSize, (mask & 2) != 0 ? null : track1, (mask & 4) != 0 ? null : customSellerWebsite, (mask & 8) != 0 ? null : coverImage, (mask & 16) != 0 ? null : categoryNames, (mask & 32) != 0 ? null : sku, (mask & 64) != 0 ? null : name, (mask & 128) != 0 ? null : author, (mask & 256) != 0 ? null : format, (mask & 512) != 0 ? null : sellerName, (mask & 1024) != 0 ? null : sellerLogo, (mask & 2048) != 0 ? null : createdAt, (mask & 4096) != 0 ? null : license, (mask & 8192) != 0 ? null : passcode, (mask & 16384) != 0 ? null : customSellerLogo, (32768 & mask) != 0 ? null : description, (65536 & mask) != 0 ? null : tracks, (131072 & mask) != 0 ? false : isChecked, (mask & 262144) != 0 ? 0 : preorder, (mask & 524288) != 0 ? null : pubdate, (1048576 & mask) != 0 ? null : categoryId, (2097152 & mask) != 0 ? null : price, (4194304 & mask) != 0 ? null : categoryImage, (8388608 & mask) != 0 ? null : sellerId, (16777216 & mask) != 0 ? null : expiryDate, (33554432 & mask) != 0 ? null : copy, (67108864 & mask) != 0 ? null : print);
    }

    public final String getAuthor() {
        return this.author;
    }

    public final String getCategoryId() {
        return this.categoryId;
    }

    public final String getCategoryImage() {
        return this.categoryImage;
    }

    public final String getCoverImage() {
        return this.coverImage;
    }

    @Override
    public int describeContents() {
        // 0 tells Android that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public final String getCustomSellerLogo() {
        return this.customSellerLogo;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is always equal, so the field checks are skipped.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so a null argument returns false here.
        if (!(obj instanceof MyBookResponseModel)) {
            return false;
        }
        MyBookResponseModel myBookResponseModel = (MyBookResponseModel) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals. The tracks
        // lists compare element by element in order, and isChecked and preorder compare by value.
        return Intrinsics.areEqual(this.fileSize, myBookResponseModel.fileSize) && Intrinsics.areEqual(this.track1, myBookResponseModel.track1) && Intrinsics.areEqual(this.customSellerWebsite, myBookResponseModel.customSellerWebsite) && Intrinsics.areEqual(this.coverImage, myBookResponseModel.coverImage) && Intrinsics.areEqual(this.categoryNames, myBookResponseModel.categoryNames) && Intrinsics.areEqual(this.sku, myBookResponseModel.sku) && Intrinsics.areEqual(this.name, myBookResponseModel.name) && Intrinsics.areEqual(this.author, myBookResponseModel.author) && Intrinsics.areEqual(this.format, myBookResponseModel.format) && Intrinsics.areEqual(this.sellerName, myBookResponseModel.sellerName) && Intrinsics.areEqual(this.sellerLogo, myBookResponseModel.sellerLogo) && Intrinsics.areEqual(this.createdAt, myBookResponseModel.createdAt) && Intrinsics.areEqual(this.license, myBookResponseModel.license) && Intrinsics.areEqual(this.passcode, myBookResponseModel.passcode) && Intrinsics.areEqual(this.customSellerLogo, myBookResponseModel.customSellerLogo) && Intrinsics.areEqual(this.description, myBookResponseModel.description) && Intrinsics.areEqual(this.tracks, myBookResponseModel.tracks) && this.isChecked == myBookResponseModel.isChecked && this.preorder == myBookResponseModel.preorder && Intrinsics.areEqual(this.pubdate, myBookResponseModel.pubdate) && Intrinsics.areEqual(this.categoryId, myBookResponseModel.categoryId) && Intrinsics.areEqual(this.price, myBookResponseModel.price) && Intrinsics.areEqual(this.categoryImage, myBookResponseModel.categoryImage) && Intrinsics.areEqual(this.sellerId, myBookResponseModel.sellerId) && Intrinsics.areEqual(this.expiryDate, myBookResponseModel.expiryDate) && Intrinsics.areEqual(this.copy, myBookResponseModel.copy) && Intrinsics.areEqual(this.print, myBookResponseModel.print);
    }

    public final String getExpiryDate() {
        return this.expiryDate;
    }

    public final String getFileSize() {
        return this.fileSize;
    }

    public final String getFormat() {
        return this.format;
    }

    @Override
    public int hashCode() {
        String fileSize = this.fileSize;
        // Starts at 0 so that a null print adds nothing at the last step.
        int printHash = 0;
        // Each step adds a field's hash, or 0 for null, and multiplies by 31, in constructor
        // order, so swapping fields changes the result. An all-default instance hashes to 0
        // because every term stays 0. Overflow wraps as int arithmetic does.
        int fileSizeHash = (fileSize == null ? 0 : fileSize.hashCode()) * 31;
        String track1 = this.track1;
        int track1Hash = (fileSizeHash + (track1 == null ? 0 : track1.hashCode())) * 31;
        String customSellerWebsite = this.customSellerWebsite;
        int customSellerWebsiteHash = (track1Hash + (customSellerWebsite == null ? 0 : customSellerWebsite.hashCode())) * 31;
        String coverImage = this.coverImage;
        int coverImageHash = (customSellerWebsiteHash + (coverImage == null ? 0 : coverImage.hashCode())) * 31;
        String categoryNames = this.categoryNames;
        int categoryNamesHash = (coverImageHash + (categoryNames == null ? 0 : categoryNames.hashCode())) * 31;
        String sku = this.sku;
        int skuHash = (categoryNamesHash + (sku == null ? 0 : sku.hashCode())) * 31;
        String name = this.name;
        int nameHash = (skuHash + (name == null ? 0 : name.hashCode())) * 31;
        String author = this.author;
        int authorHash = (nameHash + (author == null ? 0 : author.hashCode())) * 31;
        String format = this.format;
        int formatHash = (authorHash + (format == null ? 0 : format.hashCode())) * 31;
        String sellerName = this.sellerName;
        int sellerNameHash = (formatHash + (sellerName == null ? 0 : sellerName.hashCode())) * 31;
        String sellerLogo = this.sellerLogo;
        int sellerLogoHash = (sellerNameHash + (sellerLogo == null ? 0 : sellerLogo.hashCode())) * 31;
        String createdAt = this.createdAt;
        int createdAtHash = (sellerLogoHash + (createdAt == null ? 0 : createdAt.hashCode())) * 31;
        String license = this.license;
        int licenseHash = (createdAtHash + (license == null ? 0 : license.hashCode())) * 31;
        String passcode = this.passcode;
        int passcodeHash = (licenseHash + (passcode == null ? 0 : passcode.hashCode())) * 31;
        String customSellerLogo = this.customSellerLogo;
        int customSellerLogoHash = (passcodeHash + (customSellerLogo == null ? 0 : customSellerLogo.hashCode())) * 31;
        String description = this.description;
        int descriptionHash = (customSellerLogoHash + (description == null ? 0 : description.hashCode())) * 31;
        ArrayList<TrackData> tracks = this.tracks;
        int tracksHash = (descriptionHash + (tracks == null ? 0 : tracks.hashCode())) * 31;
        // isChecked adds 1 or 0, and preorder adds its own int value directly.
        int checkedHash = this.isChecked ? 1 : 0;
        int preorderHash = (((tracksHash + checkedHash) * 31) + this.preorder) * 31;
        String pubdate = this.pubdate;
        int pubdateHash = (preorderHash + (pubdate == null ? 0 : pubdate.hashCode())) * 31;
        String categoryId = this.categoryId;
        int categoryIdHash = (pubdateHash + (categoryId == null ? 0 : categoryId.hashCode())) * 31;
        Double price = this.price;
        // Double.hashCode depends on the value's bit pattern, so 0.0 and -0.0 hash differently.
        int priceHash = (categoryIdHash + (price == null ? 0 : price.hashCode())) * 31;
        String categoryImage = this.categoryImage;
        int categoryImageHash = (priceHash + (categoryImage == null ? 0 : categoryImage.hashCode())) * 31;
        String sellerId = this.sellerId;
        int sellerIdHash = (categoryImageHash + (sellerId == null ? 0 : sellerId.hashCode())) * 31;
        String expiryDate = this.expiryDate;
        int expiryDateHash = (sellerIdHash + (expiryDate == null ? 0 : expiryDate.hashCode())) * 31;
        String copy = this.copy;
        int copyHash = (expiryDateHash + (copy == null ? 0 : copy.hashCode())) * 31;
        String print = this.print;
        // print is added last without a further multiplication by 31.
        if (print != null) {
            printHash = print.hashCode();
        }
        return copyHash + printHash;
    }

    public final String getLicense() {
        return this.license;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPasscode() {
        return this.passcode;
    }

    public final int getPreorder() {
        return this.preorder;
    }

    public final Double getPrice() {
        return this.price;
    }

    public final String getPubdate() {
        return this.pubdate;
    }

    public final String getSellerId() {
        return this.sellerId;
    }

    @Override
    public String toString() {
        // Some labels differ from the field names: fileSize prints as filesize, description as
        // desc and tracks as trackData.
        return "MyBookResponseModel(filesize=" + this.fileSize + ", track1=" + this.track1 + ", customSellerWebsite=" + this.customSellerWebsite + ", coverImage=" + this.coverImage + ", categoryNames=" + this.categoryNames + ", sku=" + this.sku + ", name=" + this.name + ", author=" + this.author + ", format=" + this.format + ", sellerName=" + this.sellerName + ", sellerLogo=" + this.sellerLogo + ", createdAt=" + this.createdAt + ", license=" + this.license + ", passcode=" + this.passcode + ", customSellerLogo=" + this.customSellerLogo + ", desc=" + this.description + ", trackData=" + this.tracks + ", isChecked=" + this.isChecked + ", preorder=" + this.preorder + ", pubdate=" + this.pubdate + ", categoryId=" + this.categoryId + ", price=" + this.price + ", categoryImage=" + this.categoryImage + ", sellerId=" + this.sellerId + ", expiryDate=" + this.expiryDate + ", copy=" + this.copy + ", print=" + this.print + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Throws if the parcel is null; the message names the parameter "out".
        Intrinsics.checkNotNullParameter(parcel, "out");
        // Each write here has a matching read in createFromParcel, in the same order; adding,
        // removing or reordering a field on only one side shifts every later read.
        parcel.writeString(this.fileSize);
        parcel.writeString(this.track1);
        parcel.writeString(this.customSellerWebsite);
        parcel.writeString(this.coverImage);
        parcel.writeString(this.categoryNames);
        parcel.writeString(this.sku);
        parcel.writeString(this.name);
        parcel.writeString(this.author);
        parcel.writeString(this.format);
        parcel.writeString(this.sellerName);
        parcel.writeString(this.sellerLogo);
        parcel.writeString(this.createdAt);
        parcel.writeString(this.license);
        parcel.writeString(this.passcode);
        parcel.writeString(this.customSellerLogo);
        parcel.writeString(this.description);
        ArrayList<TrackData> tracks = this.tracks;
        // A null list writes only the flag 0. Any other list writes 1, then its size, then each
        // track's own record. For example, two tracks give 1, 2 and then two TrackData records. An
        // empty list writes 1, 0, so after a round trip it stays empty rather than turning null.
        if (tracks == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(tracks.size());
            for (TrackData trackData : tracks) {
                trackData.writeToParcel(parcel, flags);
            }
        }
        // The boolean goes out as the int 1 or 0.
        parcel.writeInt(this.isChecked ? 1 : 0);
        parcel.writeInt(this.preorder);
        parcel.writeString(this.pubdate);
        parcel.writeString(this.categoryId);
        Double price = this.price;
        // Flag 0 means null with no double following; flag 1 is followed by the value.
        if (price == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeDouble(price.doubleValue());
        }
        parcel.writeString(this.categoryImage);
        parcel.writeString(this.sellerId);
        parcel.writeString(this.expiryDate);
        parcel.writeString(this.copy);
        parcel.writeString(this.print);
    }

    public final String getSellerLogo() {
        return this.sellerLogo;
    }

    public final String getSku() {
        return this.sku;
    }

    /**
     * Returns the stored list itself, so changes through it alter this object and its equals and
     * hashCode.
     */
    public final ArrayList<TrackData> getTracks() {
        return this.tracks;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    /**
     * Changing this alters equals and hashCode, so an instance should not be changed while it is
     * held in a hash-based set or map.
     */
    public final void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    static {
        // Local class created once in the static initializer and exposed through CREATOR.
        final class ParcelCreator implements Parcelable.Creator<MyBookResponseModel> {
            @Override // android.os.Parcelable.Creator
            public final MyBookResponseModel createFromParcel(Parcel parcel) {
                // Reads fields in exactly the order writeToParcel wrote them.
                ArrayList tracks;
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                String fileSize = parcel.readString();
                String track1 = parcel.readString();
                String customSellerWebsite = parcel.readString();
                String coverImage = parcel.readString();
                String categoryNames = parcel.readString();
                String sku = parcel.readString();
                String name = parcel.readString();
                String author = parcel.readString();
                String format = parcel.readString();
                String sellerName = parcel.readString();
                String sellerLogo = parcel.readString();
                String createdAt = parcel.readString();
                String license = parcel.readString();
                String passcode = parcel.readString();
                String customSellerLogo = parcel.readString();
                String description = parcel.readString();
                // A 0 flag means the writer had a null list and wrote no size or records after it.
                if (parcel.readInt() == 0) {
                    tracks = null;
                } else {
                    int trackCount = parcel.readInt();
                    // Sized for trackCount entries, and the loop reads exactly that many records
                    // with TrackData.CREATOR, which consumes each record's bytes in turn.
                    ArrayList trackList = new ArrayList(trackCount);
                    for (int i = 0; i != trackCount; i++) {
                        trackList.add(TrackData.CREATOR.createFromParcel(parcel));
                    }
                    tracks = trackList;
                }
                // Any nonzero int reads as true, matching the 1 that writeToParcel writes for
                // true.
                boolean isChecked = parcel.readInt() != 0;
                int preorder = parcel.readInt();
                String pubdate = parcel.readString();
                String categoryId = parcel.readString();
                // The flag is read first; only when it is nonzero is the double read, mirroring
                // the write side.
                Double price = parcel.readInt() == 0 ? null : Double.valueOf(parcel.readDouble());
                String categoryImage = parcel.readString();
                String sellerId = parcel.readString();
                String expiryDate = parcel.readString();
                String copy = parcel.readString();
                String print = parcel.readString();
                // Passes the values through the full constructor in its parameter order, which
                // differs from the field declaration order.
                return new MyBookResponseModel(fileSize, track1, customSellerWebsite, coverImage, categoryNames, sku, name, author, format, sellerName, sellerLogo, createdAt, license, passcode, customSellerLogo, description, tracks, isChecked, preorder, pubdate, categoryId, price, categoryImage, sellerId, expiryDate, copy, print);
            }

            @Override // android.os.Parcelable.Creator
            public final MyBookResponseModel[] newArray(int size) {
                // Returns an array of the requested size with every slot null.
                return new MyBookResponseModel[size];
            }
        }

        // Runs once when the class initializes, so CREATOR is set before any parcel read.
        CREATOR = new ParcelCreator();
    }
}
