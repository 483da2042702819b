/*
 * Holds one PS record as PsSQLite stores and reads it, with a type kept in the database as its int
 * value; every field is public and mutable.
 */
package com.zalmevia.im.io.ps.model;

public final class PsInfo {

    public String id;
    public String title;
    public String subtitle;
    public String icon;
    public String url;
    public long attentionTime;
    public PsType type;

    /**
     * Any nonzero attentionTime counts, a negative one included.
     */
    public final boolean isAttention() {
        return attentionTime != 0;
    }

    public PsInfo(String id, PsType type, String title, String subtitle, String icon, String url, long attentionTime) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.url = url;
        this.attentionTime = attentionTime;
    }

    public enum PsType {

        DEFAULT(0),
        IM_APP_ASSISTANT(1),
        ;

        int value;

        PsType(int value) {
            this.value = value;
        }


        /**
         * Maps a stored int back to a type by linear scan; an unknown value such as 5 falls back
         * to DEFAULT rather than failing.
         */
        public static PsType fromValue(int value) {
            for (PsType type : PsType.values()) {
                if (type.getValue() == value) return type;
            }
            return DEFAULT;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Matches case-insensitively, so "im_app_assistant" gives IM_APP_ASSISTANT; any other
         * name, null included, throws with the name as message.
         */
        public static PsType fromName(String name) throws Exception{
            if ("DEFAULT".equalsIgnoreCase(name)) return DEFAULT;
            if ("IM_APP_ASSISTANT".equalsIgnoreCase(name)) return IM_APP_ASSISTANT;
            throw new Exception(name);
        }
    }
}
