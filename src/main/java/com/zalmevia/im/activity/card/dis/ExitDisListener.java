/*
 * Handles the choice made in the exit-discussion operator dialog. Choosing option 0 shows a
 * loading dialog and posts the exit request with the token and discussion id. ExitDisCallback then
 * handles the reply.
 */
package com.zalmevia.im.activity.card.dis;

import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog.OperatorListener;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;
import com.loopj.android.http.RequestParams;

//退出群聊操作
final class ExitDisListener implements OperatorListener {
	final DisCardActivity activity;
	final OperatorDialog dialog;

	ExitDisListener(DisCardActivity activity, OperatorDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onOperationSelected(int operationIndex) {
		switch (operationIndex) {
		// Index 0 is the only option that acts; any other index just closes the dialog.
		case 0:
			final LoadingDialog progressDialog = new LoadingDialog(activity);
			progressDialog.show();
			// 处理数据，准备请求
			RequestParams params = new RequestParams();
			AppEnvironment env = AppEnvironment.getInstance(activity);
			params.put("token", env.getLogicToken());
			params.put("disId", activity.disId);
			ApiClient.getInstance(activity).postRequest("/dis/DisCtrl/exitDis.do", params, new ExitDisCallback(this, progressDialog));
			break;
		default:
			break;
		}
		// The operator dialog closes for every index, including 0 while the request is still in
		// flight.
		this.dialog.dismiss();
	}
}
