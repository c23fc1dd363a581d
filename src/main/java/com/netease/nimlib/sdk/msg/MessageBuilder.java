/*
 * Static factories build outgoing messages of each kind. Most go through initSendMessage, which
 * gives a new message a fresh uuid, the current account as sender, outgoing direction, sending
 * status, the session and the current time; the factory then sets the type code and the content or
 * attachment. File-based attachments take path, size and extension from the given File.
 * createForwardMessage copies an existing message and resets the same send fields, while
 * createEmptyMessage skips initSendMessage and sets only session and time.
 */
package com.netease.nimlib.sdk.msg;

import android.text.TextUtils;

import com.netease.nimlib.NimSdkManager;
import com.netease.nimlib.cache.MessageImpl;
import com.netease.nimlib.util.MediaUtils;
import com.netease.nimlib.util.MessageUtils;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
   public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
      MessageImpl message = initSendMessage(sessionId, sessionType);
      message.setMsgType(MsgTypeEnum.audio.getValue());
      AudioAttachment attachment = new AudioAttachment();
      attachment.setPath(file.getPath());
      attachment.setSize(file.length());
      // durations shorter than one second are rounded up to one second
      attachment.setDuration(duration > 0L && duration < 1000L?1000L:duration);
      attachment.setExtension(MessageUtils.getExtension(file.getName()));
      message.setAttachment(attachment);
      return message;
   }

   /**
    * Delegates with null content and null config.
    */
   public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
      return createCustomMessage(sessionId, sessionType, null, attachment, null);
   }

   public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
      return createCustomMessage(sessionId, sessionType, content, attachment, null);
   }

   /**
    * Content, attachment and config are stored as given, so any of them may be null.
    */
   public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment, CustomMessageConfig config) {
      MessageImpl message = initSendMessage(sessionId, sessionType);
      message.setMsgType(MsgTypeEnum.custom.getValue());
      message.setContent(content);
      message.setAttachment(attachment);
      message.setConfig(config);
      return message;
   }

   /**
    * Bypasses initSendMessage, so no uuid, sender, direction, status or type is set; only the
    * session and the given time.
    */
   public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
      MessageImpl message = new MessageImpl();
      message.setSessionId(sessionId);
      message.setSessionType(sessionType);
      message.setTime(time);
      return message;
   }

   public static IMMessage createFileMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
      MessageImpl message = initSendMessage(sessionId, sessionType);
      message.setMsgType(MsgTypeEnum.file.getValue());
      FileAttachment attachment = new FileAttachment();
      attachment.setPath(file.getPath());
      attachment.setSize(file.length());
      attachment.setDisplayName(displayName);
      attachment.setExtension(MessageUtils.getExtension(file.getName()));
      message.setAttachment(attachment);
      return message;
   }

   /**
    * Returns null for notification messages, since copy stays null, for avchat messages, and when
    * copy() returns null; the cast requires the message to be a MessageImpl, otherwise a
    * ClassCastException is thrown.
    */
   public static IMMessage createForwardMessage(IMMessage message, String sessionId, SessionTypeEnum sessionType) {
      MessageImpl copy = null;
      if(message.getMsgType() != MsgTypeEnum.notification) {
         if(message.getMsgType() == MsgTypeEnum.avchat) {
            return null;
         }

         copy = ((MessageImpl)message).copy();
         if(copy == null) {
            return copy;
         }

         copy.setSessionId(sessionId);
         copy.setSessionType(sessionType);
         // A fresh uuid and zeroed local and server ids mean the copy shares no identifiers with
         // the original.
         copy.setUuid(MessageUtils.createUuid());
         copy.setFromAccount(NimSdkManager.getAccount());
         copy.setDirect(MsgDirectionEnum.Out);
         copy.setStatus(MsgStatusEnum.sending);
         copy.setTime(System.currentTimeMillis());
         copy.setLocalId(0L);
         copy.setServerId(0L);
         MsgAttachment attachment = copy.getAttachment();
         // an already uploaded file does not need to be transferred again
         if(attachment != null && attachment instanceof FileAttachment && !TextUtils.isEmpty(((FileAttachment)attachment).getUrl())) {
            // Attachments without a url keep the attach status copied from the original.
            copy.setAttachStatus(AttachStatusEnum.def);
         }
      }

      return copy;
   }

   public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file) {
      return createImageMessage(sessionId, sessionType, file, null);
   }

   public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
      MessageImpl message = initSendMessage(sessionId, sessionType);
      message.setMsgType(MsgTypeEnum.image.getValue());
      ImageAttachment attachment = new ImageAttachment();
      attachment.setPath(file.getPath());
      attachment.setSize(file.length());
      // The returned array holds width at index 0 and height at index 1.
      int[] size = MediaUtils.getImageSize(file);
      attachment.setWidth(size[0]);
      attachment.setHeight(size[1]);
      attachment.setDisplayName(displayName);
      attachment.setExtension(MessageUtils.getExtension(file.getName()));
      message.setAttachment(attachment);
      return message;
   }

   public static IMMessage createLocationMessage(String sessionId, SessionTypeEnum sessionType, double latitude, double longitude, String address) {
      MessageImpl message = initSendMessage(sessionId, sessionType);
      message.setMsgType(MsgTypeEnum.location.getValue());
      LocationAttachment attachment = new LocationAttachment();
      attachment.setLatitude(latitude);
      attachment.setLongitude(longitude);
      attachment.setAddress(address);
      // No file has to be sent, so the status is set to transferred at once, unlike the file-based
      // factories, which set no attach status.
      message.setAttachStatus(AttachStatusEnum.transferred);
      message.setAttachment(attachment);
      return message;
   }

   public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
      MessageImpl message = initSendMessage(sessionId, sessionType);
      message.setMsgType(MsgTypeEnum.text.getValue());
      message.setContent(text);
      return message;
   }

   /**
    * Carries only the send fields and the tip type; no content is set.
    */
   public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
      MessageImpl message = initSendMessage(sessionId, sessionType);
      message.setMsgType(MsgTypeEnum.tip.getValue());
      return message;
   }

   /**
    * Duration, width and height are taken from the caller rather than read from the file, unlike
    * createImageMessage, which measures the image.
    */
   public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration, int width, int height, String displayName) {
      MessageImpl message = initSendMessage(sessionId, sessionType);
      message.setMsgType(MsgTypeEnum.video.getValue());
      VideoAttachment attachment = new VideoAttachment();
      attachment.setPath(file.getPath());
      attachment.setSize(file.length());
      attachment.setDuration(duration);
      attachment.setWidth(width);
      attachment.setHeight(height);
      attachment.setDisplayName(displayName);
      attachment.setExtension(MessageUtils.getExtension(file.getName()));
      message.setAttachment(attachment);
      // Runs before the return, so producing the thumbnail at the attachment's save path is part
      // of building the message.
      MediaUtils.createVideoThumbnail(file.getPath(), attachment.getThumbPathForSave());
      return message;
   }

   /**
    * The sender comes from NimSdkManager.getAccount at build time; the type is not set here, so
    * each caller must set it.
    */
   private static MessageImpl initSendMessage(String sessionId, SessionTypeEnum sessionType) {
      MessageImpl message = new MessageImpl();
      message.setUuid(MessageUtils.createUuid());
      message.setSessionId(sessionId);
      message.setFromAccount(NimSdkManager.getAccount());
      message.setDirect(MsgDirectionEnum.Out);
      message.setStatus(MsgStatusEnum.sending);
      message.setSessionType(sessionType);
      message.setTime(System.currentTimeMillis());
      return message;
   }
}
