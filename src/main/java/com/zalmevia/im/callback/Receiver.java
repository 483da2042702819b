/*
 * Single-method sink that accepts one value of type T pushed to it.
 */
package com.zalmevia.im.callback;

/**
 * 接收器
 */
public interface Receiver<T> {
    public void receive(T t);
}
