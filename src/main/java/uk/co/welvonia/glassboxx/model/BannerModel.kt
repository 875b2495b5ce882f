package uk.co.welvonia.glassboxx.model

import com.google.gson.annotations.SerializedName

/** A CMS banner block: image paths under pub/media/, and the book or category a tap opens. */
data class BannerModel(
    @SerializedName("title") val title: String? = null,
    @SerializedName("content") val content: List<String>? = null,
    @SerializedName("is_gif") val isGif: Boolean? = null,
    @SerializedName("is_image") val isImage: Boolean? = null,
    @SerializedName("active") val active: Boolean? = null,
    @SerializedName("sku") val sku: String? = null,
    @SerializedName("category_id") val categoryId: String? = null
)
