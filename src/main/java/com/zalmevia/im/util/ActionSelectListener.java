/*
 * Handles a choice from an operator dialog for a link span: position 0 dials the text, 1 opens
 * contact options, 2 copies it, and the dialog is dismissed after any position.
 */
package com.zalmevia.im.util;

import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;

/**
 * 操作项选择事件
 */
final class ActionSelectListener implements OperatorDialog.OperatorListener {
	// 输入状态
	final TextLinkUtils.LinkSpan input;
	final OperatorDialog dialog;

	ActionSelectListener(TextLinkUtils.LinkSpan input, OperatorDialog dialog) {
		this.input = input;
		this.dialog = dialog;
	}

	@Override
	public final void onOperationSelected(int pos) {
		switch (pos) {
		case 0: // 拨打
			// Dialing and contact actions use trimmed text, while the clipboard copy keeps it
			// untrimmed.
			IntentHelper.dialPhone(input.context, input.text.trim());
			break;
		case 1: // 添加联系人
			IntentHelper.showContactOptions(input.context, input.text.trim());
			break;
		case 2: // 复制到剪贴板
			IntentHelper.copyToClipboard(input.context, input.text);
			break;
		default:
			break;
		}
		dialog.dismiss();
	}
}
