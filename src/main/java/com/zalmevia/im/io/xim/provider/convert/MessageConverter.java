/*
 * Converts messages in both directions between the in-memory Message2 form and the stored
 * LocalMessage form. toStoredMessage copies the header fields and calls serializeContent, which
 * picks a type name by content class, builds a JSON body, and puts that name into the stored
 * sender field. fromStoredMessage copies the fields back and calls parseContent, which switches on
 * that sender string to rebuild the content. For that to work, the JSON keys written on one side
 * must match those read on the other. Image thumbnails and voice clips travel inside the JSON as
 * Base64 and are written out to cache files when read back.
 */
package com.zalmevia.im.io.xim.provider.convert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;
import com.zalmevia.im.io.xim.message.content.ImageContent;
import com.zalmevia.im.io.xim.message.content.NewsContent;
import com.zalmevia.im.io.xim.message.content.PlainTextContent;
import com.zalmevia.im.io.xim.message.content.TextContent;
import com.zalmevia.im.io.xim.message.content.UnknownContent;
import com.zalmevia.im.io.xim.message.content.VoiceContent;
import com.zalmevia.im.io.xim.provider.l.model.LocalMessage;
import com.zalmevia.im.util.BitmapUtils;
import com.zalmevia.im.util.IoUtils;
import com.zalmevia.im.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds only static helpers and no state; when a type is added, the six type names here must stay
 * the same in serializeContent, parseContent and getTypeName.
 */
public class MessageConverter {

    // Returns the stored type name and the JSON body for the given content.
    private static Pair<String, String> serializeContent(MessageContent content) {
        // The checks use instanceof in this order, so a subclass of one of these content classes
        // is stored under its parent's type name.
        if (content instanceof ImageContent) {
            final ImageContent imgContent = (ImageContent) content;
            final JSONObject object = new JSONObject();
            // A thumbnail is embedded only when its URI uses the file scheme; any other thumbnail,
            // or none, leaves the content key out, and the image is read back with no thumbnail
            // unless a cached file already exists.
            if (imgContent.getThumbnailUri() != null && "file".equals(imgContent.getThumbnailUri().getScheme())) {
                // The stored thumbnail is a re-sampled and re-compressed copy made through
                // BitmapUtils, not the original file bytes.
                final Bitmap bitmap = BitmapUtils.loadSampledBitmap(imgContent.getThumbnailUri().getPath(), 240, 240);
                final byte[] bytes = BitmapUtils.compressBitmapToLimit(bitmap, 4, 60);
                try {
                    // NO_WRAP keeps the Base64 on a single line, and parseContent decodes with the
                    // same flag.
                    object.put("content", Base64.encodeToString(bytes, Base64.NO_WRAP));
                } catch (Exception e) {
                    Log.e(MessageConverter.class.getName(), e.getMessage(), e);
                    // Failures are rethrown unchecked, so toStoredMessage fails rather than
                    // storing an image without its thumbnail.
                    throw new RuntimeException(e);
                }
            }
            object.put("imageUri", imgContent.getImageUri().toString());
            return new Pair("ImageMsg", object.toJSONString());
        } else if (content instanceof TextContent) {
            // Keys differ from the getter names: text goes under title, quote under text, format
            // under imgUrl and link under webUrl; parseContent passes them back to the constructor
            // in that same order.
            final TextContent myContent = (TextContent) content;
            final JSONObject object = new JSONObject();
            object.put("title", myContent.getText());
            object.put("text", myContent.getQuote());
            object.put("imgUrl", myContent.getFormat());
            object.put("webUrl", myContent.getLink());
            return new Pair("PsImgTxtMsg", object.toJSONString());
        } else if (content instanceof NewsContent) {
            final NewsContent myContent = (NewsContent) content;
            final JSONObject object = new JSONObject();
            // Each article becomes one JSON object with the same four keys used for TextContent;
            // an empty article list gives an empty contentList array.
            final List<JSONObject> contentList = new LinkedList();
            for (NewsContent.Article itm : myContent.getArticles()) {
                final JSONObject item = new JSONObject();
                item.put("title", itm.title);
                item.put("text", itm.digest);
                item.put("imgUrl", itm.coverUrl);
                item.put("webUrl", itm.url);
                contentList.add(item);
            }
            object.put("contentList", contentList);
            return new Pair("PsMultiImgTxtMsg", object.toJSONString());
        } else if (content instanceof PlainTextContent) {
            final PlainTextContent myContent = (PlainTextContent) content;
            final JSONObject object = new JSONObject();
            object.put("content", myContent.getText());
            return new Pair("TextMsg", object.toJSONString());
        } else if (content instanceof FriendRequestContent) {
            final FriendRequestContent myContent = (FriendRequestContent) content;
            final JSONObject object = new JSONObject();
            object.put("tip", myContent.getText());
            // Without a detail the option object is omitted, and parseContent then builds the
            // content with a null detail.
            if (myContent.getDetail() != null) {
                final JSONObject item = new JSONObject();
                item.put("start", myContent.getDetail().start);
                item.put("end", myContent.getDetail().end);
                item.put("color", myContent.getDetail().color);
                // fromUid is written under extra, and the request type is written as its numeric
                // code, which parseContent maps back through RequestType.fromCode.
                item.put("extra", myContent.getDetail().fromUid);
                item.put("type", myContent.getDetail().requestType.getCode());
                object.put("option", item);
            }
            return new Pair<String, String>("TipMsg", object.toJSONString());
        } else if (content instanceof VoiceContent) {
            final VoiceContent voiceContent = (VoiceContent) content;
            final int duration = voiceContent.getDuration();
            String base64 = null;
            // As with images, only a file URI is read; the whole clip is loaded into memory and
            // Base64-encoded into the body, which makes it about a third larger.
            if (voiceContent.getUri() != null && "file".equals(voiceContent.getUri().getScheme())) {
                FileInputStream fis = null;
                ByteArrayOutputStream bos = null;
                try {
                    fis = new FileInputStream(voiceContent.getUri().getPath());
                    bos = new ByteArrayOutputStream();
                    IoUtils.copy(fis, bos);
                    base64 = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
                } catch (Exception e) {
                    Log.e(MessageConverter.class.getName(), e.getMessage(), e);
                    // Read errors abort the conversion instead of storing a voice message without
                    // audio.
                    throw new RuntimeException(e);
                } finally {
                    IoUtils.closeQuietly(fis);
                    IoUtils.closeQuietly(bos);
                }
            }
            final JSONObject object = new JSONObject();
            // With no file URI, base64 is null, and fastjson leaves null values out by default, so
            // the stored body then holds only the duration.
            object.put("content", base64);
            object.put("duration", duration);
            return new Pair("VoiceMsg", object.toJSONString());
        }
        // Any other content class throws with its class name, which stops toStoredMessage before a
        // LocalMessage is built.
        throw new RuntimeException(String.format("不受支持的消息类型 %s", content.getClass().getName()));
    }

    public static Message2 fromStoredMessage(Context context, LocalMessage message) {
        final int localId = message.id;
        final SessionType sessionType = SessionTypeConverter.toSessionType(message.type);
        final String sessionId = message.targetId;
        // A null stored direction stays null, and any direction other than SEND or RECEIVE becomes
        // SEND.
        Message2.Direction direction = null;
        if (message.direction != null) {
            switch (message.direction) {
                case SEND:
                    direction = Message2.Direction.SEND;
                    break;
                case RECEIVE:
                    direction = Message2.Direction.RECEIVE;
                    break;
                default:
                    direction = Message2.Direction.SEND;
            }
        }
        // The read state's value passes through unchanged as the flag bits; toStoredMessage does
        // the reverse with Flags.bits.
        final Message2.Flags flags = new Message2.Flags(message.readState.value);
        final long createTime = message.timestamp;
        // The stored seq becomes the update time, mirroring toStoredMessage, which saves
        // getUpdateTime as seq.
        final long updateTime = message.seq;
        // As with direction, a null state stays null and an unlisted state falls back to FAILED.
        Message2.SendState sendState = null;
        if (message.sendState != null) {
            switch (message.sendState) {
                case SENDING:
                    sendState = Message2.SendState.SENDING;
                    break;
                case FAILED:
                    sendState = Message2.SendState.FAILED;
                    break;
                case SENT:
                    sendState = Message2.SendState.SENT;
                    break;
                default:
                    sendState = Message2.SendState.FAILED;
            }
        }
        // The extra column carries the peer id and is also part of the cache file names built in
        // parseContent.
        final String peerId = message.extra;
        // The sender column holds the type name written by serializeContent rather than a user,
        // and it selects how the content is parsed.
        final MessageContent content = parseContent(context, message.seq, message.id, message.extra, message.sender, message.content);
        return new Message2(localId, sessionType, sessionId, direction, flags, createTime, updateTime, content, sendState, peerId);
    }

    // Image and voice payloads are cached as files named by type, seq, id and extra.
    private static MessageContent parseContent(Context context, long seq, int id, String extra, String sender, String content) {
        MessageContent result;
        // The thumbnail is decoded and written only when no cache file exists yet, so a later load
        // of the same message reuses the file and ignores the JSON thumbnail.
        if ("ImageMsg".equals(sender)) {
            final JSONObject object = JSON.parseObject(content);
            final String base64Thumb = object.getString("content");
            final String imageUrl = object.getString("imageUri");
            final String cacheDir = AppEnvironment.getInstance(context).getCachePath();
            // The parts are joined as text with no separator: seq 12, id 3 and extra u1 give
            // image123u1, and a null extra adds the word null.
            File thumbFile = new File(cacheDir, "image" + seq + id + extra);
            if (!thumbFile.exists()) {
                if (!TextUtils.isEmpty(base64Thumb)) {
                    byte[] data = Base64.decode(base64Thumb, Base64.NO_WRAP);
                    // The bytes are decoded to a bitmap only to check that they form an image; the
                    // raw bytes, not the bitmap, are what gets written to the file.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        ByteArrayInputStream bis = null;
                        FileOutputStream fos = null;
                        try {
                            bis = new ByteArrayInputStream(data);
                            fos = new FileOutputStream(thumbFile);
                            IoUtils.copy(bis, fos);
                        } catch (Exception e) {
                            Log.e(MessageConverter.class.getName(), e.getMessage(), e);
                            // The stream is closed before deleting so that no partial thumbnail
                            // stays behind to pass the exists check on a later load.
                            IoUtils.closeQuietly(fos);
                            thumbFile.delete();
                        } finally {
                            IoUtils.closeQuietly(fos);
                        }
                    }
                }
            }
            Uri thumbUri = null;
            // The file is checked again because the write above may have been skipped or may have
            // failed; in that case the content gets a null thumbnail URI.
            if (thumbFile.exists()) {
                thumbUri = Uri.fromFile(thumbFile);
            } else {
                Log.e("ImageMessageHandler", "Thumb file is not exit!");
            }
            result = new ImageContent(thumbUri, Uri.parse(imageUrl));
        } else if ("PsImgTxtMsg".equals(sender)) {
            final JSONObject object = JSON.parseObject(content);
            final String title = object.getString("title");
            final String text = object.getString("text");
            final String thumbUrl = object.getString("imgUrl");
            final String linkUrl = object.getString("webUrl");
            // The positional arguments follow the key mapping used for TextContent in
            // serializeContent.
            result = new TextContent(title, text, thumbUrl, linkUrl);
        } else if ("PsMultiImgTxtMsg".equals(sender)) {
            final JSONObject object = JSON.parseObject(content);
            final NewsContent newsContent = new NewsContent();
            final JSONArray articles = object.getJSONArray("contentList");
            // Each element is cast to JSONObject, so the array must hold objects, as
            // serializeContent writes them.
            for (Object article : articles) {
                final JSONObject itm = (JSONObject) article;
                final String title = itm.getString("title");
                final String digest = itm.getString("text");
                final String thumbUrl = itm.getString("imgUrl");
                final String linkUrl = itm.getString("webUrl");
                newsContent.addArticle(new NewsContent.Article(title, digest, thumbUrl, linkUrl));
            }
            result = newsContent;
        } else if ("TextMsg".equals(sender)) {
            final JSONObject object = JSON.parseObject(content);
            final String text = object.getString("content");
            result = new PlainTextContent(text);
        } else if ("TipMsg".equals(sender)) {
            final JSONObject object = JSON.parseObject(content);
            final String text = object.getString("tip");
            // getIntValue yields 0 for a missing key, so an option without a type passes 0 to
            // RequestType.fromCode.
            final JSONObject option = object.getJSONObject("option");
            FriendRequestContent.RequestDetail detail = null;
            if (option != null) {
                detail = new FriendRequestContent.RequestDetail(
                        option.getIntValue("start"),
                        option.getIntValue("end"),
                        option.getString("color"),
                        option.getString("extra"),
                        FriendRequestContent.RequestDetail.RequestType.fromCode(option.getIntValue("type")));
            }
            result = new FriendRequestContent(text, detail);
        } else if ("VoiceMsg".equals(sender)) {
            final JSONObject object = JSON.parseObject(content);
            final String base64Voice = object.getString("content");
            // A missing duration reads as 0.
            final int duration = object.getIntValue("duration");
            final String cacheDir = AppEnvironment.getInstance(context).getCachePath();
            File voiceFile = new File(cacheDir, "voice" + seq + id + extra);
            if (!voiceFile.exists()) {
                if (!TextUtils.isEmpty(base64Voice)) {
                    byte[] data = null;
                    try {
                        // Malformed Base64 is swallowed here and leaves data null, so no file is
                        // written and the voice URI stays null unless a cached file exists.
                        data = Base64.decode(base64Voice, Base64.NO_WRAP);
                    } catch (IllegalArgumentException ignored) {
                    }
                    if (data != null) {
                        ByteArrayInputStream bis = null;
                        FileOutputStream fos = null;
                        try {
                            bis = new ByteArrayInputStream(data);
                            fos = new FileOutputStream(voiceFile);
                            IoUtils.copy(bis, fos);
                        } catch (Exception e) {
                            Log.e(MessageConverter.class.getName(), e.getMessage(), e);
                            IoUtils.closeQuietly(fos);
                            // As with thumbnails, a failed write removes the partial file.
                            voiceFile.delete();
                        } finally {
                            IoUtils.closeQuietly(fos);
                        }
                    }
                }
            }
            Uri voiceUri = null;
            if (voiceFile.exists()) {
                voiceUri = Uri.fromFile(voiceFile);
            }
            // A voice content can therefore carry a null URI alongside a valid duration.
            result = new VoiceContent(voiceUri, duration);
        } else {
            // Any unrecognised or null sender becomes UnknownContent, whereas serializeContent
            // throws for unknown types.
            result = new UnknownContent();
        }
        return result;
    }

    /**
     * Builds the row for storage; it throws before building anything if the session type is not PS
     * or the content class is unsupported.
     */
    public static LocalMessage toStoredMessage(Message2 message) {
        final int localId = message.getLocalId();
        SessionType sessionType = SessionTypeConverter.toProviderSessionType(message.getSessionType());
        String sessionId = message.getSessionId();
        LocalMessage.Direction direction = null;
        // The same rules as in fromStoredMessage apply: null stays null, unknown directions become
        // SEND and unknown states become FAILED.
        if (message.getDirection() != null) {
            switch (message.getDirection()) {
                case SEND:
                    direction = LocalMessage.Direction.SEND;
                    break;
                case RECEIVE:
                    direction = LocalMessage.Direction.RECEIVE;
                    break;
                default:
                    direction = LocalMessage.Direction.SEND;
            }
        }
        LocalMessage.ReadState readState = new LocalMessage.ReadState(message.getFlags().bits);
        final long timestamp = message.getCreateTime();
        // The update time is stored as seq, which fromStoredMessage turns back into the update
        // time and parseContent uses in cache file names.
        final long seq = message.getUpdateTime();
        LocalMessage.SendState sendState = null;
        if (message.getState() != null) {
            switch (message.getState()) {
                case SENDING:
                    sendState = LocalMessage.SendState.SENDING;
                    break;
                case FAILED:
                    sendState = LocalMessage.SendState.FAILED;
                    break;
                case SENT:
                    sendState = LocalMessage.SendState.SENT;
                    break;
                default:
                    sendState = LocalMessage.SendState.FAILED;
            }
        }
        // The peer id is stored in extra, which fromStoredMessage reads back as peerId.
        final String extra = message.getPeerId();
        // Serializing may read thumbnail and voice files from disk, so this call can do file I/O
        // and throw on read errors.
        final Pair<String, String> senderAndContent = serializeContent(message.getContent());
        final String sender = senderAndContent.first;
        final String content = senderAndContent.second;
        return new LocalMessage(localId, sessionType, sessionId, direction, readState, timestamp, seq, sender, content, sendState, extra);
    }

    /**
     * Classes are matched exactly with ==, so unlike serializeContent this throws for a subclass;
     * the names must stay equal to those serializeContent writes and parseContent reads.
     */
    public static String getTypeName(Class<? extends MessageContent> clazz) {
        if (clazz == ImageContent.class) {
            return "ImageMsg";
        } else if (clazz == TextContent.class) {
            return "PsImgTxtMsg";
        } else if (clazz == NewsContent.class) {
            return "PsMultiImgTxtMsg";
        } else if (clazz == PlainTextContent.class) {
            return "TextMsg";
        } else if (clazz == FriendRequestContent.class) {
            return "TipMsg";
        } else if (clazz == VoiceContent.class) {
            return "VoiceMsg";
        } else {
            throw new RuntimeException(String.format("不能识别该类型:%s", clazz.getName()));
        }
    }
}
