/*
 * Two states, connected or disconnected, with no attached data.
 */
package com.zalmevia.im.event;

public enum ConnectionState {
    // 已连接
    CONNECTED,
    // 未连接
    DISCONNECT;
}
