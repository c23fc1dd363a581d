/*
 * Public mutable option fields with defaults of attachment preloading on, thumbnail size 350 and
 * session read acks off; DEFAULT is one shared instance whose field changes every user sees.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
   public static final SDKOptions DEFAULT = new SDKOptions();
   public String appKey;
   public StatusBarNotificationConfig statusBarNotificationConfig;
   public String sdkStorageRootPath;
   public String databaseEncryptKey;
   public boolean preloadAttach = true;
   public int thumbnailSize = 350;
   public boolean sessionReadAck = false;
   public MessageNotifierCustomization messageNotifierCustomization;
   public UserInfoProvider userInfoProvider;
}
