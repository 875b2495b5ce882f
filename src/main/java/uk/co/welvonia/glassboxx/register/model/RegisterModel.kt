package uk.co.welvonia.glassboxx.register.model

import com.google.gson.annotations.SerializedName

/** Registration reply: status is OK, EXISTS or ERROR; on OK the message is the session token. */
data class RegisterModel(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null
)
