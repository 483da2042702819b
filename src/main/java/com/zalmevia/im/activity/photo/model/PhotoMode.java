/*
 * Picker mode, passed through the intent as a Serializable extra; showModeFragment switches on it.
 */
package com.zalmevia.im.activity.photo.model;

public enum PhotoMode {
    /**
     * 单张
     */
    SINGLE,
    /**
     * 多张
     */
    MULTI
}
