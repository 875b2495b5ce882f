/*
 * Holds the result of an OTP validation reply, with Gson binding each field to the JSON key
 * validated, token or message. Instances are built either directly or through the no-argument
 * path, which leaves every field null. They are read only through getters, and equality, hashing
 * and text form all cover the three fields.
 */
package uk.co.welvonia.glassboxx.app_screens.otp_screen.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ValidateOtpModel {

    @SerializedName("validated")
    private Integer validated;
    @SerializedName("token")
    private String token;
    @SerializedName("message")
    private String message;

    public ValidateOtpModel() {
        // Mask 7 sets bits 1, 2 and 4, so the delegated constructor turns all three arguments into
        // null.
        this((Integer) null, (String) null, (String) null, 7, (DefaultConstructorMarker) null);
    }

    public ValidateOtpModel(Integer validated, String token, String message) {
        this.validated = validated;
        this.token = token;
        this.message = message;
    }

    // Default-arguments constructor: each set bit in mask replaces the matching argument with null.
    public ValidateOtpModel(Integer validated, String token, String message, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : validated, (mask & 2) != 0 ? null : token, (mask & 4) != 0 ? null : message);
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getToken() {
        return this.token;
    }

    public final Integer getValidated() {
        return this.validated;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ValidateOtpModel)) {
            return false;
        } else {
            ValidateOtpModel that = (ValidateOtpModel) other;
            // Fields are compared in declaration order with a null-safe check, so two models whose
            // fields are all null are equal.
            if (!Intrinsics.areEqual(this.validated, that.validated)) {
                return false;
            } else if (!Intrinsics.areEqual(this.token, that.token)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.message, that.message);
            }
        }
    }

    @Override
    public int hashCode() {
        // A null field hashes as 0; for example, validated=1 with the other two null gives
        // (1*31+0)*31+0 = 961.
        int validatedHash = this.validated == null ? 0 : this.validated.hashCode();
        int tokenHash = this.token == null ? 0 : this.token.hashCode();
        int messageHash = this.message == null ? 0 : this.message.hashCode();
        return (validatedHash * 31 + tokenHash) * 31 + messageHash;
    }

    @Override
    public String toString() {
        return "ValidateOtpModel(validated=" + this.validated + ", token=" + this.token + ", message=" + this.message + ")";
    }
}
