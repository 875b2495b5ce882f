/*
 * Holds the single content string that Gson reads from a JSON response; since there is no setter,
 * Gson fills the field by reflection.
 */
package uk.co.welvonia.glassboxx.model.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ContentModel {
    @Expose
    @SerializedName("content")
    private String content;

    public final String getContent() {
        return this.content;
    }
}
