package com.zalmevia.im.io.app;

/**
 * 存储不可用异常
 */
public final class StorageUnavailableException extends Exception {
}
