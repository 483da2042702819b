package com.zalmevia.im.io.app.model;

/**
 * The one settings row of system.db. The constructor takes the values in the order of the
 * table's columns (see SystemSQLite). What each account field holds is set by the login
 * (AppEnvironment.saveSettings).
 */
public final class AppSettings {
    public boolean clearFlag;
    public String logicToken;
    public String callToken;
    public String psToken;
    public String accountId;
    public String imToken;
    public String cmToken;
    public int settingsLevel;

    public AppSettings(boolean clearFlag, String logicToken, String callToken, String psToken,
                       String accountId, String imToken, String cmToken, int settingsLevel) {
        this.clearFlag = clearFlag;
        this.logicToken = logicToken;
        this.callToken = callToken;
        this.psToken = psToken;
        this.accountId = accountId;
        this.imToken = imToken;
        this.cmToken = cmToken;
        this.settingsLevel = settingsLevel;
    }
}
