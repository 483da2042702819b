/*
 * Two-outcome callback: onSuccess receives a T result and onFailure receives a K value.
 */
package com.zalmevia.im.callback;

/**
 * 回调
 */
public interface Callback<T, K> {
    public void onSuccess(T data);

    public void onFailure(K data);
}
