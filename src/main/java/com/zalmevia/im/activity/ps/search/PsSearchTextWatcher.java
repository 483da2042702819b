/*
 * Keeps the input fragment's search button in step with the edit box. Empty text hides the button;
 * any other text shows it and copies the text into keywordView, which the button's handler reads
 * as the keyword.
 */
package com.zalmevia.im.activity.ps.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PsSearchTextWatcher implements TextWatcher {
	final PsSearchInputFragment fragment;

	PsSearchTextWatcher(PsSearchInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * TextWatcher.
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String keyword = s.toString();
		// Clearing the box leaves the label at its last text, but the hidden button keeps that
		// text from being used.
		if (keyword.isEmpty()) {
			fragment.searchButton.setVisibility(View.GONE);
		} else {
			fragment.searchButton.setVisibility(View.VISIBLE);
			fragment.keywordView.setText(keyword);
		}
	}
}
