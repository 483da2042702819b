package com.zalmevia.im.io.self.model;

public final class SelfInfo {
    public String name; // 姓名
    /**
     * Holds the account id when SelfManager builds a default.
     */
    public String token;
    public int level; // 等级
    public boolean enabled; // 是否可用

    public SelfInfo(String name, String token, int level, boolean enabled) {
        this.name = name;
        this.token = token;
        this.level = level;
        this.enabled = enabled;
    }
}
