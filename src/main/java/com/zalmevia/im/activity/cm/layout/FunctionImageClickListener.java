/*
 * Turns a tap on a cell of a topic's image grid into a TOPIC_EXTRA_FUNCTION_IMAGE action, passing
 * the tag given at construction plus the tapped cell's position.
 */
package com.zalmevia.im.activity.cm.layout;

import static com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener.TopicAction.TOPIC_EXTRA_FUNCTION_IMAGE;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.cm.layout.TopicItemViews.TopicActionListener;

final class FunctionImageClickListener implements AdapterView.OnItemClickListener {

	final TopicActionListener listener;
	final Object tag;

	FunctionImageClickListener(TopicActionListener listener, Object tag) {
		this.listener = listener;
		this.tag = tag;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is the adapter index of the tapped cell, so it lines up with the Uri order in
		// the grid's adapter.
		if (listener != null)
			listener.onAction(TOPIC_EXTRA_FUNCTION_IMAGE, tag, position);
	}
}
