package com.zalmevia.im.callback;

/**
 * 标记接口
 */
public interface Marker<T, K> {
}
