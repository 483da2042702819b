/*
 * Groups dialog and toast variants that each inflate their own layout and size or place their
 * window from the default display. The operator dialog builds its list and window only inside
 * show, so its setters must be called first; row taps go through a separate listener back to its
 * OperatorListener. The alert dialog is assembled by its builder, whose create wires button
 * handlers that call the builder's stored DialogInterface listeners. The delayed toast posts a
 * dismisser on the main looper when it is shown.
 */
package com.zalmevia.im.activity.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevia.im.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class Dialogs {
	/**
	 * List of string-resource operations in a centred, lightly dimmed window three quarters of the
	 * display wide; tapping outside cancels it.
	 */
	public static final class OperatorDialog extends Dialog {

		/**
		 * Read in show: true keeps the title visible, false hides it and its bottom divider line.
		 */
		private Boolean showTitle = true;
		private String title;
		/**
		 * String resource ids; each becomes one list row labelled with that resource's text, in
		 * list order.
		 */
		private List<Integer> operations = null;
		private ListView listView;

		/**
		 * Package-visible so the item click listener can reach it; when null, taps do nothing.
		 */
		OperatorListener listener;

		@Override
		public void show() {
			// The content is rebuilt on each call, so a title or operation list set between two
			// calls appears on the next one.
			final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
			final View view = layoutInflater.inflate(R.layout.dialog_operator, null);
			setContentView(view);
			// A null title leaves whatever text the layout defines.
			if (title != null) {
				TextView titleTextView = (TextView) view.findViewById(R.id.tv_title);
				titleTextView.setText(title);
			}

			if (showTitle) {
				view.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.tv_title).setVisibility(View.GONE);
				view.findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
				
			}

			// The dialog is only shown when there are operations to list
			if (operations == null || operations.size() == 0) {
				return;
			}

			// SimpleAdapter needs a list of maps; each row is a single entry keyed "operation",
			// which from and to below bind to the row's text view.
			List<Map<String, String>> operationsTextList = new LinkedList<Map<String, String>>();

			for (int i = 0; i < operations.size(); i++) {
				Map<String, String> operationMap = new HashMap<String, String>();
				operationMap.put("operation", getContext().getResources().getString(operations.get(i)));
				operationsTextList.add(operationMap);
			}

			String[] from = new String[] { "operation" };
			int[] to = new int[] { R.id.operation };

			listView = (ListView) view.findViewById(R.id.lv_content);
			SimpleAdapter simpleAdapter = new SimpleAdapter(getContext(), operationsTextList, R.layout.item_operator, from, to);
			listView.setAdapter(simpleAdapter);
			listView.setFooterDividersEnabled(false);

			// The listener passes on the tapped row position, which equals the index into
			// operations because this code adds no header rows.
			listView.setOnItemClickListener(new OperatorItemClickListener(this));

			Window window = this.getWindow();
			window.getAttributes().gravity = Gravity.CENTER;
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			// Dims the screen behind by only 0.2 on the 0 to 1 scale.
			layoutParams.dimAmount = 0.2f;

			WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// Three quarters of the display width, so a 1080-pixel display gives an 810-pixel
			// dialog.
			layoutParams.width = (int) (display.getWidth() * 0.75);

			window.setAttributes(layoutParams);
			setCanceledOnTouchOutside(true);
			super.show();
		}

		/**
		 * Receives the zero-based position of the tapped operation.
		 */
		static public interface OperatorListener {
			void onOperationSelected(int index);
		}

		/**
		 * Stores only the context; create returns a bare dialog whose setters must still be called
		 * before show.
		 */
		static public final class Builder {
			Context context;

			public Builder(Context context) {
				this.context = context;
			}

			public OperatorDialog create() {
				return new OperatorDialog(context);
			}
		}

		public OperatorDialog(Context context) {
			super(context, R.style.Dialog_Operator);
		}

		public void hideTitle() {
			this.showTitle = false;
		}

		public void setOperatorListener(OperatorListener listener) {
			this.listener = listener;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setOperations(List<Integer> operations) {
			this.operations = operations;
		}

	}

	/**
	 * Progress dialog with an optional message; layout and window are set up once in the
	 * constructor, so the same instance can be shown again.
	 */
	static public final class LoadingDialog extends Dialog {

		Context context;
		ProgressBar progressBar;
		TextView messageText;

		public LoadingDialog(Context context) {
			super(context, R.style.Dialog_Progress);
			this.context = context;
			LayoutInflater inflate = LayoutInflater.from(this.context);
			View view = inflate.inflate(R.layout.dialog_progress, null);
			this.setContentView(view);
			messageText = (TextView) findViewById(R.id.tv_msg);
			progressBar = (ProgressBar) findViewById(R.id.pb_img);
			// The back key cannot dismiss it, so the caller must call dismiss.
			this.setCancelable(false);
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.gravity = Gravity.CENTER;
			params = getWindow().getAttributes();
			params.dimAmount = 0.2f;
			getWindow().setAttributes(params);

		}

		/**
		 * Null or empty text hides the message view and leaves only the progress bar; for example,
		 * setMessage("") collapses the label.
		 */
		public void setMessage(CharSequence message) {
			if (message != null && message.length() > 0) {
				messageText.setVisibility(View.VISIBLE);
				messageText.setText(message);
				messageText.invalidate();
			} else {
				messageText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Dialog with a custom background whose single text view shows the remaining time.
	 */
	static public final class RemainTimeDialog extends Dialog {

		Context context;
		TextView timeLeftText;
		View view;

		public RemainTimeDialog(Context context) {
			super(context, R.style.Dialog_Remaintime);
			this.context = context;
			LayoutInflater inflate = LayoutInflater.from(this.context);
			view = inflate.inflate(R.layout.dialog_remaintime, null);
			this.setContentView(view);
			timeLeftText = (TextView) view.findViewById(R.id.id_free_call_time_left);

			// 设置window属性
			WindowManager.LayoutParams params = getWindow().getAttributes();
			Window window = getWindow();

			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();

			// Both sides use the display width, so a 1080-pixel-wide display gives a 972 by 972
			// window.
			params.height = (int) (display.getWidth() * 0.9);
			params.width = (int) (display.getWidth() * 0.9);
			params.gravity = Gravity.CENTER;
			// Dims the screen behind by half.
			params.dimAmount = 0.5f;
			window.setBackgroundDrawableResource(R.drawable.bg_custom_dialog);
			window.setAttributes(params);
		}

		/**
		 * Null or empty input is ignored and keeps the previous text rather than clearing it.
		 */
		public void setTimeLeft(CharSequence timeleft) {
			if (null != timeleft && timeleft.length() > 0) {
				timeLeftText.setText(timeleft);
			}
		}
	}

	/**
	 * Inflates its layout once; callers reach its views through getContentView to fill them in or
	 * attach handlers.
	 */
	public static final class RecommendDialog extends Dialog {

		Context context;
		View view;

		public RecommendDialog(Context context) {
			super(context, R.style.Invaite_Dialog_Progress);
			this.context = context;
			LayoutInflater inflate = LayoutInflater.from(this.context);
			view = inflate.inflate(R.layout.dialog_recomend, null);
			this.setContentView(view);
			Window window = getWindow();
			WindowManager.LayoutParams params = getWindow().getAttributes();
			this.setCanceledOnTouchOutside(true);
			params.gravity = Gravity.CENTER;
			window.setBackgroundDrawableResource(R.drawable.bg_custom_dialog);
			window.setAttributes(params);
		}

		public View getContentView() {
			return view;
		}

	}

	/**
	 * Toast with a custom centred view, cancelled showTimeMillis after show is called.
	 */
	public static final class ToastWithDelay extends Toast {
		Handler handler;
		long duration;

		public ToastWithDelay(Context context, int iconID, String msg, long showTimeMillis) {
			super(context);
			LayoutInflater inflate = LayoutInflater.from(context);
			View dialogView = inflate.inflate(R.layout.dialog_toast, null);
			this.setView(dialogView);
			this.setGravity(Gravity.CENTER, 0, 0);
			this.setDuration(Toast.LENGTH_SHORT);
			// An id of zero means no icon; the icon view is made visible only when an id is given.
			if (iconID != 0) {
				ImageView iconImageView = (ImageView) dialogView.findViewById(R.id.iv_icon);
				iconImageView.setImageResource(iconID);
				iconImageView.setVisibility(View.VISIBLE);
			}

			TextView textView = (TextView) dialogView.findViewById(R.id.tv_msg);
			if (msg != null && msg.length() > 0) {
				textView.setText(msg);
				textView.setVisibility(View.VISIBLE);
			}

			// Bound to the main looper, so the cancel runs on the main thread.
			handler = new Handler(Looper.getMainLooper());
			duration = showTimeMillis;
		}

		public ToastWithDelay(Context context, String msg, long showTimeMillis) {
			this(context, 0, msg, showTimeMillis);
		}

		@Override
		public void show() {
			super.show();
			// The delay starts at show, and each call posts another cancel.
			handler.postDelayed(new ToastDismisser(this), duration); // 参数（Runnable，时间毫秒）
		}

	}

	/**
	 * Alert dialog with an optional message and optional positive and negative buttons, built
	 * through AlertDialogBuilder.
	 */
	public static final class SimpleAlertDialog extends Dialog {
		public SimpleAlertDialog(Context context) {
			super(context, R.style.Dialog_Alert);
		}

		/**
		 * Collects texts and listeners that create reads; creating again after changing a field
		 * yields a new dialog with the new values.
		 */
		static public final class AlertDialogBuilder {
			private Context context;
			private View customView;

			private String positiveText;
			private String negativeText;
			/**
			 * Public, so callers can also set it directly; a non-null value takes precedence over
			 * customView in create.
			 */
			public String message;

			DialogInterface.OnClickListener positiveListener;
			DialogInterface.OnClickListener negativeListener;

			public AlertDialogBuilder(Context context) {
				this.context = context;
			}

			/**
			 * getText returns a CharSequence, and the cast expects the resource to resolve to a
			 * plain String.
			 */
			public AlertDialogBuilder setMessage(int reourceId) {
				message = (String) this.context.getText(reourceId);
				return this;
			}

			public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
				this.positiveText = text;
				this.positiveListener = listener;
				return this;
			}

			public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
				this.negativeText = text;
				this.negativeListener = listener;
				return this;
			}

			public AlertDialogBuilder setNegativeButton(int resourceId, DialogInterface.OnClickListener listener) {
				this.negativeText = (String) this.context.getText(resourceId);
				this.negativeListener = listener;
				return this;
			}

			public AlertDialogBuilder setPositiveButton(int resourceId, DialogInterface.OnClickListener listener) {
				this.positiveText = (String) this.context.getText(resourceId);
				this.positiveListener = listener;
				return this;
			}

			/**
			 * Each button is hidden when its text is null, and gets a click handler only when it
			 * also has a listener.
			 */
			public SimpleAlertDialog create() {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final SimpleAlertDialog dialog = new SimpleAlertDialog(context);
				// Tapping outside does not dismiss this dialog, unlike the operator dialog.
				dialog.setCanceledOnTouchOutside(false);
				View layout = inflater.inflate(R.layout.dialog_alert, null);

				dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				if (positiveText != null) {
					((Button) layout.findViewById(R.id.positiveButton)).setText(this.positiveText);
					// A click calls the stored listener with BUTTON_POSITIVE; the handler does not
					// dismiss the dialog, so the listener must do that if needed.
					if (this.positiveListener != null) {
						((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new PositiveButtonListener(this, dialog));

					}
				} else {
					layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
				}

				if (negativeText != null) {
					((Button) layout.findViewById(R.id.negativeButton)).setText(this.negativeText);
					if (this.negativeListener != null) {
						((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new NegativeButtonListener(this, dialog));
					}
				} else {
					layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
				}

				// A message takes precedence over a custom view; with neither, the layout's
				// default content stays.
				if (message != null) {
					((TextView) layout.findViewById(R.id.message)).setText(message);
				} else if (customView != null) {
					((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
					((LinearLayout) layout.findViewById(R.id.content)).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}

				dialog.setContentView(layout);

				// 设置window属性
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				Window window = dialog.getWindow();

				WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				Display display = windowManager.getDefaultDisplay();

				// Height is 40 percent of the display height and width is 75 percent of the
				// display width, so a 1920 by 1080 display gives 768 by 810.
				params.height = (int) (display.getHeight() * 0.4);
				params.width = (int) (display.getWidth() * 0.75);
				params.gravity = Gravity.CENTER_VERTICAL;
				window.setAttributes(params);

				return dialog;
			}

		}

	}

}
