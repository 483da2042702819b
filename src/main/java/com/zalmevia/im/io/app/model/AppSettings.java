package com.zalmevia.im.io.app.model;

/**
 * The one settings row of system.db. The constructor takes the values in the order of the
 * table's columns (see SystemSQLite). What each account field holds is set by the login
 * (AppEnvironment.saveSettings).
 */
public final class AppSettings {
    public boolean clearFlag;
    public String phone;
    public String secret;
    public String nickname;
    public String accountId;
    public String token;
    public String avatar;
    public int settingsLevel;

    public AppSettings(boolean clearFlag, String phone, String secret, String nickname,
                       String accountId, String token, String avatar, int settingsLevel) {
        this.clearFlag = clearFlag;
        this.phone = phone;
        this.secret = secret;
        this.nickname = nickname;
        this.accountId = accountId;
        this.token = token;
        this.avatar = avatar;
        this.settingsLevel = settingsLevel;
    }
}
