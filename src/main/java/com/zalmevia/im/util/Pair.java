package com.zalmevia.im.util;

/**
 * 键值对
 */
public final class Pair<T, K> {
	/**
	 * Fields are public and mutable. equals is not overridden, so pairs compare by identity.
	 */
	public T first;
	public K second;

	public Pair() {
	}

	public Pair(T first, K second) {
		this.first = first;
		this.second = second;
	}
}
