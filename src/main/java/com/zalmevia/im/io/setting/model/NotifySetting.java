/*
 * Holds four public boolean notification switches that either constructor fills in and callers may
 * change afterwards.
 */
package com.zalmevia.im.io.setting.model;

/**
 * 通知设置
 */
public final class NotifySetting {

    /** 开启信息提醒 */
    public boolean alertEnabled;

    /** 开启信息声音提醒 */
    public boolean soundEnabled;

    /** 开启信息震动提醒 */
    public boolean vibrateEnabled;

    /** 是否显示信息预览 */
    public boolean previewEnabled;

    /**
     * The no-argument form starts with every switch on, so a fresh object means alert, sound,
     * vibrate and preview are all enabled.
     */
    public NotifySetting() {
        alertEnabled = true;
        soundEnabled = true;
        vibrateEnabled = true;
        previewEnabled = true;
    }

    public NotifySetting(boolean alertEnabled, boolean soundEnabled, boolean vibrateEnabled, boolean previewEnabled) {
        this.alertEnabled = alertEnabled;
        this.soundEnabled = soundEnabled;
        this.vibrateEnabled = vibrateEnabled;
        this.previewEnabled = previewEnabled;
    }
}
