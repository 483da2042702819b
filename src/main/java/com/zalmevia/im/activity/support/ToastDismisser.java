/*
 * Runnable posted by the delayed toast that cancels that toast when it runs.
 */
package com.zalmevia.im.activity.support;

final  class ToastDismisser implements Runnable {
	final  Dialogs.ToastWithDelay toast;
	
	ToastDismisser(final Dialogs.ToastWithDelay toast){
		this.toast = toast;
	}
	
	@Override
	public void run() {
		toast.cancel();
	}

}
