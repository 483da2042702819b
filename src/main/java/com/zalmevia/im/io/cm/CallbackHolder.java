/*
 * Holds a TopicManager in a final field and has no other behavior.
 */
package com.zalmevia.im.io.cm;

final class CallbackHolder {
	final TopicManager callback;
	CallbackHolder(TopicManager callback) {
		this.callback = callback;
	}

}
