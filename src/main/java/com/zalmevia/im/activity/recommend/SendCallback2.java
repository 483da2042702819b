/*
 * Reports the result of a send started by SendConfirmListener2, reaching the GroupListFragment
 * through three owner links.
 */
package com.zalmevia.im.activity.recommend;

import com.zalmevia.im.R;
import com.zalmevia.im.callback.Callback;

final class SendCallback2 implements Callback {
	final SendConfirmListener2 owner;

	SendCallback2(SendConfirmListener2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailure(Object o) {
		owner.owner.owner.fragment.showToast(R.string.send_faild);
	}

	@Override
	public final void onSuccess(Object o) {
		owner.owner.owner.fragment.showToast(R.string.sended);
		// The hosting listener is closed only on success; a failure only shows the failed toast.
		owner.owner.owner.fragment.listener.onClose();
	}
}
