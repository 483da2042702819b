/*
 * Converts messages and their content between Rong client objects and the app's Message2 and
 * MessageContent model. toXimMessage copies a Rong message field by field and passes its content
 * to toXimContent, which picks a branch with instanceof; toRongContent runs the reverse chain for
 * outgoing content. Enums are mapped through explicit switches, and most of them fall back to an
 * unknown or failed value. The two content methods are not exact inverses: unrecognised Rong
 * content becomes UnknownContent, which toRongContent rejects.
 */
package com.zalmevia.im.io.xim.provider.rc.convert;

import android.net.Uri;

import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.CardContent;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;
import com.zalmevia.im.io.xim.message.content.ImageContent;
import com.zalmevia.im.io.xim.message.content.PlainTextContent;
import com.zalmevia.im.io.xim.message.content.SystemContent;
import com.zalmevia.im.io.xim.message.content.UnknownContent;
import com.zalmevia.im.io.xim.message.content.VoiceContent;
import com.zalmevia.im.io.xim.provider.rc.message.CardMessage;
import com.zalmevia.im.io.xim.provider.rc.message.SysMessage;
import com.zalmevia.im.io.xim.provider.rc.message.TipMessage;

import io.rong.imlib.RongIMClient;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public final class MessageConverter {

    public static Message2 toXimMessage(RongIMClient.Message message) {

        int mid = message.getMessageId();
        // Throws for conversation types that ConversationTypes does not support, so such messages
        // cannot be converted at all.
        SessionType xct = ConversationTypes.toXimType(message.getConversationType(), message.getTargetId());
        String did = message.getTargetId();
        // Only SEND counts as outgoing; every other direction is treated as received.
        Message2.Direction xdir = message.getMessageDirection() == RongIMClient
                .MessageDirection.SEND ? Message2.Direction.SEND : Message2.Direction.RECEIVE;
        // Wraps the raw integer flag of the received status unchanged.
        Message2.Flags flags = new Message2.Flags(message.getReceivedStatus().getFlag());
        long receivedTime = message.getReceivedTime();
        long sendTime = message.getSentTime();
        // A null content yields UnknownContent, because every instanceof test there is false for
        // null.
        MessageContent content = MessageConverter.toXimContent(message.getContent());
        Message2.SendState state;
        switch (message.getSentStatus()) {

            case SENDING:
                state = Message2.SendState.SENDING;
                break;
            case SENT:
                state = Message2.SendState.SENT;
                break;
            case FAILED:
                state = Message2.SendState.FAILED;
                break;
            // Any sent status other than SENDING, SENT or FAILED is reported as FAILED.
            default:
                state = Message2.SendState.FAILED;
        }
        String sid = message.getSenderUserId();

        return new Message2(mid, xct, did, xdir, flags, receivedTime, sendTime, content, state, sid);
    }


    /**
     * Tries each known Rong content class in turn and maps the first match; anything else,
     * including null, becomes UnknownContent.
     */
    public static MessageContent toXimContent(RongIMClient.MessageContent content) {

        MessageContent xc;
        if (content instanceof CardMessage) {
            CardMessage cm = (CardMessage) content;
            CardContent.CardType type;
            switch (cm.getType()) {
                case UNKNOWN_CARD:
                    type = CardContent.CardType.UNKNOWN_CARD;
                    break;
                case PRI_CARD:
                    type = CardContent.CardType.PRI_CARD;
                    break;
                case CLS_CARD:
                    type = CardContent.CardType.CLS_CARD;
                    break;
                case PS_CARD:
                    type = CardContent.CardType.PS_CARD;
                    break;
                // Card types outside the four listed collapse to UNKNOWN_CARD.
                default:
                    type = CardContent.CardType.UNKNOWN_CARD;
                    break;
            }
            // Arguments go in as id, name, image, while toRongContent passes the name first, so
            // each call must follow its own method's parameter order.
            xc = new CardContent(cm.getId(), cm.getName(), cm.getImg(), type);
        } else if (content instanceof ImageMessage) {
            ImageMessage im = (ImageMessage) content;
            // Prefers the remote URI, then the local one, then the thumbnail; for example, with
            // the remote URI null and a local URI set, raw is the local URI, and with both null,
            // raw equals thumb.
            Uri thumb = im.getThumUri(), raw = im.getRemoteUri() != null ? im.getRemoteUri() : im.getLocalUri();
            if (raw == null) {
                raw = thumb;
            }
            xc = new ImageContent(thumb, raw);
        } else if (content instanceof SysMessage) {
            SysMessage sm = (SysMessage) content;
            xc = new SystemContent(sm.getContent());
        } else if (content instanceof TextMessage) {
            TextMessage tm = (TextMessage) content;
            xc = new PlainTextContent(tm.getContent());
        } else if (content instanceof TipMessage) {
            TipMessage tm = (TipMessage) content;
            // Stays null when the tip carries no option, which gives a friend request without
            // detail.
            FriendRequestContent.RequestDetail detail = null;
            if (tm.getOption() != null) {
                FriendRequestContent.RequestDetail.RequestType type;
                switch (tm.getOption().getType()) {
                    case NEW_FRIEND:
                        type = FriendRequestContent.RequestDetail.RequestType.NEW_FRIEND;
                        break;
                    // Every option type other than NEW_FRIEND becomes UNKNOWN.
                    default:
                        type = FriendRequestContent.RequestDetail.RequestType.UNKNOWN;
                        break;
                }
                // The four option values go in by position; toRongContent reads the same slots
                // back as start, end, color and fromUid, so reorder both sides
                // together.
                detail = new FriendRequestContent.RequestDetail(
                        tm.getOption().getStart(),
                        tm.getOption().getEnd(),
                        tm.getOption().getColor(),
                        tm.getOption().getExtra(),
                        type
                );
            }
            xc = new FriendRequestContent(
                    tm.getTip(),
                    detail);
        } else if (content instanceof VoiceMessage) {
            VoiceMessage vm = (VoiceMessage) content;
            xc = new VoiceContent(vm.getUri(), vm.getDuration());
        } else {
            xc = new UnknownContent();
        }
        return xc;
    }

    /**
     * Works in reverse of toXimContent for the content kinds that can be sent; the checks run in
     * order and the first matching class wins. Throws for UnknownContent or any other class, and a
     * null argument throws NullPointerException from getClass.
     */
    public static RongIMClient.MessageContent toRongContent(MessageContent content) {

        RongIMClient.MessageContent rm;
        if (content instanceof CardContent) {
            CardContent cc = (CardContent) content;
            CardMessage.Type type;
            // A null card type would make this switch throw NullPointerException; UNKNOWN_CARD and
            // any unlisted type fall to the default.
            switch (cc.getCardType()) {
                case PRI_CARD:
                    type = CardMessage.Type.PRI_CARD;
                    break;
                case PS_CARD:
                    type = CardMessage.Type.PS_CARD;
                    break;
                case CLS_CARD:
                    type = CardMessage.Type.CLS_CARD;
                    break;
                default:
                    type = CardMessage.Type.UNKNOWN_CARD;
                    break;
            }
            rm = CardMessage.obtain(cc.getName(), cc.getUserId(), cc.getAvatarUrl(), type);
        } else if (content instanceof ImageContent) {
            ImageContent ic = (ImageContent) content;
            // Takes the thumbnail and image URIs as stored; because toXimContent may have filled
            // the image URI from a local file or the thumbnail, it need not be a remote address
            // here.
            rm = ImageMessage.obtain(ic.getThumbnailUri(), ic.getImageUri());

        } else if (content instanceof SystemContent) {
            SystemContent sc = (SystemContent) content;
            rm = SysMessage.obtain(sc.getText());
        } else if (content instanceof PlainTextContent) {
            PlainTextContent ptc = (PlainTextContent) content;
            rm = TextMessage.obtain(ptc.getText());
        } else if (content instanceof FriendRequestContent) {
            FriendRequestContent frc = (FriendRequestContent) content;
            TipMessage.Option option = null;
            // Without detail the tip is built with a null option, matching the null detail
            // produced on the way in.
            if (frc.getDetail() != null) {
                TipMessage.Option.Type type;
                // requestType is read as a field, and a null value makes this switch throw
                // NullPointerException.
                switch (frc.getDetail().requestType) {
                    case NEW_FRIEND:
                        type = TipMessage.Option.Type.NEW_FRIEND;
                        break;
                    default:
                        type = TipMessage.Option.Type.UNKNOWN;
                }
                option = new TipMessage.Option(
                        frc.getDetail().start,
                        frc.getDetail().end,
                        frc.getDetail().color,
                        frc.getDetail().fromUid,
                        type
                );
            }
            rm = TipMessage.obtain(
                    frc.getText(),
                    option
            );
        } else if (content instanceof VoiceContent) {
            VoiceContent vc = (VoiceContent) content;
            rm = VoiceMessage.obtain(vc.getUri(), vc.getDuration());
        } else {
            // The message text carries the content's class name for diagnosis.
            throw new RuntimeException(String.format("不支持该类型的消息 %s", content.getClass().getName()));
        }
        return rm;
    }
}
