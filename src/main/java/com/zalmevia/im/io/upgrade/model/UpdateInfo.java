package com.zalmevia.im.io.upgrade.model;

/**
 * The version reply: the latest version, the highest version no longer allowed to run
 * (deadVersionCode, 0 when absent) and where its APK is downloaded from.
 */
public final class UpdateInfo {
    public final Integer versionCode;
    public final String versionName;
    public final Integer deadVersionCode;
    public final String description;
    public final String downloadUrl;
    public final long createTime;

    public UpdateInfo(Integer versionCode, String versionName, Integer deadVersionCode,
                      String description, String downloadUrl, long createTime) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.deadVersionCode = deadVersionCode;
        this.description = description;
        this.downloadUrl = downloadUrl;
        this.createTime = createTime;
    }
}
