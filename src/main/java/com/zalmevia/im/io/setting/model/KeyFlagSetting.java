/*
 * Mutable holder pairing a string key with one boolean flag, set by its constructor.
 */
package com.zalmevia.im.io.setting.model;

/**
 * 键值标识对设置
 */
public final class KeyFlagSetting {

    /** 键 */
    public String key;

    /** 标识 */
    public boolean enabled;

    public KeyFlagSetting(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }
}
