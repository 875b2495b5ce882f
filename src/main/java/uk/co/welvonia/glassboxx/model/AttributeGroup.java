/*
 * Holds a key and an optional list of MyBookResponseModel entries, which Gson fills from the JSON
 * fields "key" and "value" and which Android can pass between components through a Parcel.
 * writeToParcel and CREATOR must agree on one layout: the key string, a presence flag, then the
 * count and each element in list order.
 */
package uk.co.welvonia.glassboxx.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class AttributeGroup implements Parcelable {
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("value")
    @Expose
    private List<MyBookResponseModel> values;

    public AttributeGroup(String key, List<MyBookResponseModel> list) {
        this.key = key;
        this.values = list;
    }

    public final String getKey() {
        return this.key;
    }

    public final List<MyBookResponseModel> getValues() {
        return this.values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.key);
        List<MyBookResponseModel> list = this.values;
        // A null list writes only the flag 0, so the reader rebuilds null rather than an empty
        // list; an empty list writes 1 and then a count of 0.
        if (list == null) {
            out.writeInt(0);
            return;
        }
        out.writeInt(1);
        out.writeInt(list.size());
        Iterator<MyBookResponseModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            // Each element writes its own fields inline, so MyBookResponseModel.CREATOR must read
            // them back in the same order for the next element to line up.
            iterator.next().writeToParcel(out, flags);
        }
    }

    public static final Parcelable.Creator<AttributeGroup> CREATOR = new Parcelable.Creator<AttributeGroup>() {
        @Override
        public final AttributeGroup createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String readString = parcel.readString();
            ArrayList arrayList = null;
            // Values are read in the order writeToParcel wrote them: key, flag, then count. A flag
            // of 0 leaves the list null.
            if (parcel.readInt() != 0) {
                int readInt = parcel.readInt();
                ArrayList arrayList2 = new ArrayList(readInt);
                for (int index = 0; index != readInt; index++) {
                    arrayList2.add(MyBookResponseModel.CREATOR.createFromParcel(parcel));
                }
                arrayList = arrayList2;
            }
            return new AttributeGroup(readString, arrayList);
        }

        @Override
        public final AttributeGroup[] newArray(int size) {
            return new AttributeGroup[size];
        }
    };

}
