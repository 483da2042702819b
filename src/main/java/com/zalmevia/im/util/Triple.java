package com.zalmevia.im.util;

/**
 * 三元组
 */
public final class Triple<A, B, C> {
	/**
	 * Fields are public and mutable, like Pair's.
	 */
	public A first;
	public B second;
	public C third;

	public Triple() {
	}

	public Triple(A first, B second, C third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
