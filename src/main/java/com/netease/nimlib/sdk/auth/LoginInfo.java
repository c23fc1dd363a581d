/*
 * Login credentials of account, token and optional app key, passed between Android components as a
 * Parcelable and also Serializable. The public constructors lowercase the account, while the
 * parcel constructor restores the fields exactly as they were written.
 */
package com.netease.nimlib.sdk.auth;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class LoginInfo implements Parcelable, Serializable {
   public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
      @Override
      public final LoginInfo createFromParcel(Parcel parcel) {
         return new LoginInfo(parcel);
      }

      @Override
      public final LoginInfo[] newArray(int size) {
         return new LoginInfo[size];
      }
   };
   private String account;
   private String token;
   private String appKey;

   /**
    * Reads in the same order writeToParcel writes (account, token, appKey); changing one order
    * without the other would swap fields.
    */
   protected LoginInfo(Parcel parcel) {
      this.account = parcel.readString();
      this.token = parcel.readString();
      this.appKey = parcel.readString();
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public String getAccount() {
      return this.account;
   }

   public String getAppKey() {
      return this.appKey;
   }

   public String getToken() {
      return this.token;
   }

   /**
    * True only when both account and token are non-null and non-empty; the app key is not checked.
    */
   public boolean valid() {
      return !TextUtils.isEmpty(this.account) && !TextUtils.isEmpty(this.token);
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.account);
      parcel.writeString(this.token);
      parcel.writeString(this.appKey);
   }

   public LoginInfo(String account, String token) {
      // Lowercasing makes "Alice" and "alice" give the same account; a null account stays null.
      this.account = account != null ? account.toLowerCase() : null;
      this.token = token;
   }

   public LoginInfo(String account, String token, String appKey) {
      this(account, token);
      this.appKey = appKey;
   }
}
