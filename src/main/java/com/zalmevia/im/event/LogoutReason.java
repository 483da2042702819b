package com.zalmevia.im.event;

/**
 * ordinal() follows declaration order, so add new reasons at the end if ordinals are ever stored.
 */
public enum LogoutReason {
    // 正常注销
    NORMAL,

    // token失效
    TOKEN_INVALID,

    // 需要强制更新
    FORCE_UPGRADE,

    // IM连接失败
    IM_CONNECT_INVALID;

}
