/*
 * Describes one stored RC message with its text lines, its name and mark pairs and a read state
 * persisted as an int.
 */
package com.zalmevia.im.io.rc.model;

import java.util.LinkedList;
import java.util.List;

public final class RcMessage {

    public int id;
    public String clsId;
    public String usrId;
    public long createTime;
    public String title;
    public List<String> descList;
    public List<RcMessageItem> itemList;
    public ReadState state;

    public RcMessage(int id, String clsId, String usrId, long createTime, String title, List<String> descList, List<RcMessageItem> itemList, ReadState state) {
        this.id = id;
        this.clsId = clsId;
        this.usrId = usrId;
        this.createTime = createTime;
        this.title = title;
        // Null lists become empty LinkedLists, so onPush can append to descList and itemList
        // straight after construction.
        this.descList = descList == null ? new LinkedList<String>() : descList;
        this.itemList = itemList == null ? new LinkedList<RcMessageItem>() : itemList;
        this.state = state;
    }

    public enum ReadState {
        /**
         * These ints are what getValue and fromValue exchange with storage.
         */
        UNREAD(0), SHORT_READ(1), DETAIL_READ(2);

        int value;

        ReadState(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        /**
         * An unknown stored value, e.g. 7, maps to UNREAD instead of failing.
         */
        public static ReadState fromValue(int value) {
            for (ReadState state : ReadState.values()) {
                if (state.getValue() == value) return state;
            }
            return UNREAD;
        }
    }

    public static final class RcMessageItem {
        public String name;
        public String mark;

        public RcMessageItem(String name, String mark) {
            this.name = name;
            this.mark = mark;
        }
    }
}
