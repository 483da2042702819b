/*
 * Reports a picture download's result as a toast on the browser activity, with a save-failed or
 * save-succeeded message.
 */
package com.zalmevia.im.activity.notice.image;

import com.zalmevia.im.callback.Callback;

final class SaveResultCallback implements Callback<Void, Void> {

	final SavePictureListener parent;

	SaveResultCallback(SavePictureListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void onFailure(Void value) {
		parent.activity.showToast("保存失败");
	}

	@Override
	public final void onSuccess(Void value) {
		parent.activity.showToast("保存成功");
	}
}
