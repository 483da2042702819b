package com.zalmevia.im.io.self.model;

public final class SelfInfo {
    public String avatar; // 头像
    /**
     * 姓名; holds the account id when SelfManager builds a default.
     */
    public String name;
    public int loc; // 地区
    public boolean male; // 性别

    public SelfInfo(String avatar, String name, int loc, boolean male) {
        this.avatar = avatar;
        this.name = name;
        this.loc = loc;
        this.male = male;
    }
}
