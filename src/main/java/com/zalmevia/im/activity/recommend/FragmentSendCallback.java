/*
 * Reports the result of a send started by FragmentSendConfirmListener, reaching the fragment
 * through two owner links.
 */
package com.zalmevia.im.activity.recommend;

import com.zalmevia.im.R;
import com.zalmevia.im.callback.Callback;

final class FragmentSendCallback implements Callback {
	final FragmentSendConfirmListener owner;

	FragmentSendCallback(FragmentSendConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailure(Object o) {
		owner.owner.fragment.showToast(R.string.send_faild);

	}

	@Override
	public final void onSuccess(Object o) {
		owner.owner.fragment.showToast(R.string.sended);
		// Only after a successful send is the hosting listener told to close; a failure leaves the
		// screen open.
		owner.owner.fragment.listener.onClose();
	}
}
