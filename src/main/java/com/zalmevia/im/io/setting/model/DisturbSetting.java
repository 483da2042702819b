package com.zalmevia.im.io.setting.model;

/**
 * 免打扰设置
 */
public final class DisturbSetting {

    /** 免打扰标识 */
    public String disId;

    /** 提醒 */
    public boolean notify;

    /** 已保存 */
    public boolean saved;

    /**
     * No validation here; notify and saved are independent flags, stored as separate columns.
     */
    public DisturbSetting(String disId, boolean notify, boolean saved) {
        this.disId = disId;
        this.notify = notify;
        this.saved = saved;
    }
}
