/*
 * Mutable holder pairing a string key with one boolean flag; no checks are made.
 */
package com.zalmevia.im.io.setting.model;

/**
 * 隐私设置
 */
public final class PrivacySetting {

    /** 键 */
    public String key;

    /** 标识 */
    public boolean enabled;

    public PrivacySetting(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }
}
