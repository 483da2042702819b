/*
 * Lists the five session kinds, each with a numeric code and a display label.
 */
package com.zalmevia.im.io.xim.message;

import java.io.Serializable;

public enum SessionType implements Serializable {
    SYS(1000, "系统会话"),
    PRI(1001, "个人会话"),
    CLS(1002, "班级会话"),
    DIS(1003, "讨论组会话"),
    PS(1004, "公众号会话");

    int code;
    String label;

    private SessionType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    /**
     * Returns the label rather than the constant name, so string concatenation and logging show
     * the label.
     */
    @Override
    public final String toString() {
        return label;
    }
}
