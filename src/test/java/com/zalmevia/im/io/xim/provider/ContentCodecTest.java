/*
 * Round-trips each kind of message content through the two converters. The RongCloud converter
 * encodes the content and then rebuilds the RongIMClient content from its bytes, as a receiver
 * would. The local converter turns a Message2 into a LocalMessage row and back. The test runs
 * under a plain Application, so the app's own startup class is not used. Texts, URIs, durations
 * and tip details must come back equal, and a voice recording is stored inline only when its URI
 * has the file scheme.
 */
package com.zalmevia.im.io.xim.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;
import com.zalmevia.im.io.xim.message.content.ImageContent;
import com.zalmevia.im.io.xim.message.content.PlainTextContent;
import com.zalmevia.im.io.xim.message.content.SystemContent;
import com.zalmevia.im.io.xim.message.content.VoiceContent;
import com.zalmevia.im.io.xim.provider.convert.MessageConverter;
import com.zalmevia.im.io.xim.provider.l.model.LocalMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import io.rong.imlib.RongIMClient;

/**
 * Message contents as they travel: over the IM service (encode, then the (byte[]) constructor,
 * as a receiver decodes them) and into the local public-service store (lim.db rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentCodecTest {

    /**
     * Calls the content class's public byte[] constructor reflectively on the encoded bytes, which
     * is how a received message is decoded, then converts the result back to the app's content
     * type.
     */
    private static MessageContent overTheWire(MessageContent content) throws Exception {
        RongIMClient.MessageContent sent = com.zalmevia.im.io.xim.provider.rc.convert.MessageConverter.toRongContent(content);
        RongIMClient.MessageContent received = sent.getClass().getConstructor(byte[].class).newInstance((Object) sent.encode());
        return com.zalmevia.im.io.xim.provider.rc.convert.MessageConverter.toXimContent(received);
    }

    /**
     * Wraps the content in a received public-service message with flag bits 2, converts it to a
     * stored row and back, and checks that flags and direction survive before returning the
     * content; id also shifts the second timestamp.
     */
    private static MessageContent throughLocalStore(MessageContent content, int id) {
        Message2 message = new Message2(id, SessionType.PS, "ps01", Message2.Direction.RECEIVE, new Message2.Flags(2),
                1000L, 2000L + id, content, Message2.SendState.SENT, "ps01");
        LocalMessage row = MessageConverter.toStoredMessage(message);
        Message2 back = MessageConverter.fromStoredMessage(RuntimeEnvironment.getApplication(), row);
        assertEquals(2, back.getFlags().bits);
        assertEquals(Message2.Direction.RECEIVE, back.getDirection());
        return back.getContent();
    }

    @Test
    public void textImageVoiceAndTipSurviveTheImService() throws Exception {
        // The text mixes Chinese, an emoji outside the Basic Multilingual Plane and a web address,
        // so the encoding must keep all three.
        assertEquals("你好 😀 www.example.com", ((PlainTextContent) overTheWire(new PlainTextContent("你好 😀 www.example.com"))).getText());

        ImageContent image = (ImageContent) overTheWire(new ImageContent(Uri.parse("file:///c/t.jpg"), Uri.parse("file:///c/i.jpg")));
        assertEquals("file:///c/t.jpg", image.getThumbnailUri().toString());
        assertEquals("file:///c/i.jpg", image.getImageUri().toString());

        VoiceContent voice = (VoiceContent) overTheWire(new VoiceContent(Uri.parse("file:///c/Vxd1"), 7));
        assertEquals("file:///c/Vxd1", voice.getUri().toString());
        assertEquals(7, voice.getDuration());

        // The friend-request tip carries a detail that marks characters 8 to 13 as a coloured
        // link, with the sender id and request type; every field must survive.
        FriendRequestContent tip = (FriendRequestContent) overTheWire(new FriendRequestContent("你们还不是好友，加为好友后才能继续聊天",
                new FriendRequestContent.RequestDetail(8, 13, "#ff5858", "u42", FriendRequestContent.RequestDetail.RequestType.NEW_FRIEND)));
        assertEquals("你们还不是好友，加为好友后才能继续聊天", tip.getText());
        assertEquals(8, tip.getDetail().start);
        assertEquals(13, tip.getDetail().end);
        assertEquals("#ff5858", tip.getDetail().color);
        assertEquals("u42", tip.getDetail().fromUid);
        assertEquals(FriendRequestContent.RequestDetail.RequestType.NEW_FRIEND, tip.getDetail().requestType);

        // A plain tip (class renamed, member added...) carries no link.
        assertNull(((FriendRequestContent) overTheWire(new FriendRequestContent("班级名称已修改"))).getDetail());
        // SystemContent text, here a JSON string, must come back verbatim.
        assertEquals("{\"version\":1}", ((SystemContent) overTheWire(new SystemContent("{\"version\":1}"))).getText());
    }

    @Test
    public void aRecordingIsStoredInlineOnlyFromAFileUri() throws Exception {
        // The recording is written into the app cache so the stored row can take its bytes inline.
        File recording = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Vxd123");
        byte[] bytes = {1, 2, 3, 4, 5};
        FileOutputStream out = new FileOutputStream(recording);
        out.write(bytes);
        out.close();

        // After the round trip the URI points at a file that exists and holds the same five bytes,
        // and the duration of 60 is kept.
        VoiceContent back = (VoiceContent) throughLocalStore(new VoiceContent(Uri.parse("file://" + recording.getPath()), 60), 5);
        assertEquals(60, back.getDuration());
        assertTrue(new File(back.getUri().getPath()).exists());
        assertArrayEquals(bytes, Files.readAllBytes(new File(back.getUri().getPath()).toPath()));

        // A bare path (no scheme) carries only the duration.
        LocalMessage row = MessageConverter.toStoredMessage(new Message2(6, SessionType.PS, "ps01", Message2.Direction.SEND,
                new Message2.Flags(1), 1L, 1L, new VoiceContent(Uri.parse(recording.getPath()), 60), Message2.SendState.SENDING, "me"));
        // The check reads the row's serialized text directly; no "content" key may appear in it.
        assertFalse(row.content.contains("\"content\""));
    }
}
