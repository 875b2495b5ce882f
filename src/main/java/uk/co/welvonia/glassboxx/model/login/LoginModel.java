/*
 * Gson model for a login check reply, carrying whether the user exists and a message. Both fields
 * are boxed or reference types, so a missing key stays null. Equality, hashing and toString all
 * use both fields.
 */
package uk.co.welvonia.glassboxx.model.login;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LoginModel {

   @SerializedName(value= "user_exists")
   private Integer userExists;
   @SerializedName(value= "message")
   private String message;

   public final Integer getUserExists() {
      return this.userExists;
   }

   public final String getMessage() {
      return this.message;
   }

   public LoginModel(Integer userExists, String message) {
      this.userExists = userExists;
      this.message = message;
   }

   // Bits in defaults mark which arguments fall back to null.
   public LoginModel(Integer userExists, String message, int defaults, DefaultConstructorMarker marker) {
      // Example: defaults 3 makes both null, 1 makes only userExists null, and 2 makes only
      // message null.
      this((defaults & 1) != 0 ? null : userExists, (defaults & 2) != 0 ? null : message);
   }

   public LoginModel() {
      // No-argument constructor, which Gson can use before filling the fields from JSON.
      this(null, null, 3, null);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof LoginModel)) {
         return false;
      }
      LoginModel model = (LoginModel) other;
      if (!Objects.equals(this.userExists, model.userExists)) {
         return false;
      }
      if (!Objects.equals(this.message, model.message)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      Integer userExists = this.userExists;
      // Example: userExists 1 and message null give 1 * 31 + 0 = 31. Equal models get equal hashes
      // because both methods use the same two fields.
      int result = (userExists == null ? 0 : userExists.hashCode()) * 31;
      String message = this.message;
      return result + (message != null ? message.hashCode() : 0);
   }

   @Override
   public String toString() {
      // The labels use the JSON key names rather than the field names.
      return "LoginModel(user_exists=" + this.userExists + ", message=" + this.message + ")";
   }
}
