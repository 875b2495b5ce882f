package uk.co.welvonia.glassboxx.data.content.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model holding a piece of content text.
 *
 */
public final class ContentModel {
  /**
   * There is no setter, so only reflection such as Gson fills this; it stays null otherwise.
   */
  @SerializedName("content")
  @Expose
  private String content;


  public final String getContent() {
    return this.content;
  }
}
