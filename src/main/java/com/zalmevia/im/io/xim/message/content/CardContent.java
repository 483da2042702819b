/*
 * Carries a shared contact card made of a name, user id, avatar URL and card kind, all set in the
 * constructor and read through getters.
 */
package com.zalmevia.im.io.xim.message.content;

import com.zalmevia.im.io.xim.message.MessageContent;

public class CardContent extends MessageContent {
    private String name;
    private String userId;
    private String avatarUrl;
    private CardType cardType;

    public CardContent(String name, String userId, String avatarUrl, CardType cardType) {
        this.name = name;
        this.userId = userId;
        this.avatarUrl = avatarUrl;
        this.cardType = cardType;
    }

    /**
     * Every card gets the same fixed literal summary, whatever its fields or kind.
     */
    @Override
    public final String getSummary() {
        return "[名片]";
    }

    public final String getName() {
        return name;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final CardType getCardType() {
        return cardType;
    }

    /**
     * Card kinds with codes 0 to 3, each with a label; this enum has no getters for the code or
     * the label.
     */
    public enum CardType {
        UNKNOWN_CARD(0, "未知类型"),
        PRI_CARD(1, "个人名片"),
        CLS_CARD(2, "班级名片"),
        PS_CARD(3, "公众号名片");

        int code;
        String label;

        CardType(int code, String label) {
            this.code = code;
            this.label = label;
        }
    }
}
