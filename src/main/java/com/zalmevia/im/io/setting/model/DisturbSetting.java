package com.zalmevia.im.io.setting.model;

/**
 * 免打扰设置
 */
public final class DisturbSetting {

    /** 免打扰标识 */
    public String disId;

    /** 不提醒 */
    public boolean silenced;

    /** 已保存 */
    public boolean saved;

    /**
     * No validation here; silenced and saved are independent flags, stored as separate columns.
     */
    public DisturbSetting(String disId, boolean silenced, boolean saved) {
        this.disId = disId;
        this.silenced = silenced;
        this.saved = saved;
    }
}
